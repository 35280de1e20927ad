/*
 * Carries the requesting member id and the replyid to delete, on top of the common request fields;
 * values are stored as given, and toString prints both ids followed by a space and the parent's
 * string.
 */
package huawei.mossel.winenotetest.bean.deletereply;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 删除回复请求
 */
public class DeleteReplyRequest extends BaseRequest {

    private String memberid;
    private String replyid;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    @Override
    public String toString() {
        return "DeleteReplyRequest{" +
                "memberid='" + memberid + '\'' +
                ", replyid='" + replyid + '\'' +
                '}' + " " + super.toString();
    }
}
