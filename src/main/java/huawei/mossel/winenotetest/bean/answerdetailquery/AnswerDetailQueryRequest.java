/*
 * Carries the two identifiers for an answer detail lookup, the requesting member and the answer,
 * on top of the common request fields; both are plain strings stored unchecked, and toString lists
 * them and then appends the parent's string after a space.
 */
package huawei.mossel.winenotetest.bean.answerdetailquery;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 回答详情查询请求
 */
public class AnswerDetailQueryRequest extends BaseRequest {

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
        return "AnswerDetailQueryRequest{" +
                "memberid='" + memberid + '\'' +
                ", answerid='" + answerid + '\'' +
                '}' + " " + super.toString();
    }
}
