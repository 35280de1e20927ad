/*
 * Names the member asking to delete and the answer to delete, on top of the common request fields;
 * both are unchecked strings, and toString appends the parent's string after the closing brace.
 */
package huawei.mossel.winenotetest.bean.deleteanswer;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 删除回答请求
 */
public class DeleteAnswerRequest extends BaseRequest {

    private String memberid;
    private String answerid;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getAnswerid() {
        return answerid;
    }

    public void setAnswerid(String answerid) {
        this.answerid = answerid;
    }

    @Override
    public String toString() {
        return "DeleteAnswerRequest{" +
                "memberid='" + memberid + '\'' +
                ", answerid='" + answerid + '\'' +
                '}' + " " + super.toString();
    }
}
