/*
 * Carries the requesting member id and the id of the comment to remove, on top of the common
 * request fields; neither value is checked here, and toString adds the parent's string after a
 * space.
 */
package huawei.mossel.winenotetest.bean.deletecomment;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 删除评论请求
 */
public class DeleteCommentRequest extends BaseRequest {

    private String memberid;
    private String commentid;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    @Override
    public String toString() {
        return "DeleteCommentRequest{" +
                "memberid='" + memberid + '\'' +
                ", commentid='" + commentid + '\'' +
                '}' + " " + super.toString();
    }
}
