/*
 * Posts a comment on a dynamic. It names the commenting member, the member being commented on and
 * that member's nickname, the dynamic's ID and the comment text, on top of BaseRequest. All fields
 * are plain strings stored without any checks.
 */
package huawei.mossel.winenotetest.bean.submitcomment;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * @Description : 发表评论请求
 */
public class SubmitCommentRequest extends BaseRequest {

    /** 用户ID */
    private String memberid;

    /** 被评论人的ID */
    private String cmtedMemberid;
    /** 被评论文章ID */
    private String dynamicid;
    /** 被评论人昵称 */
    private String cmtedNickName;
    /** 评论文章内容 */
    private String comment;

    /**
     * This ID belongs to the member who receives the comment. It is separate from memberid, which
     * identifies the commenter.
     */
    public String getCmtedMemberid() {
        return cmtedMemberid;
    }

    public void setCmtedMemberid(String cmtedMemberid) {
        this.cmtedMemberid = cmtedMemberid;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    public String getCmtedNickName() {
        return cmtedNickName;
    }

    public void setCmtedNickName(String cmtedNickName) {
        this.cmtedNickName = cmtedNickName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
    
    @Override
    public String toString()
    {
        // Prints the BaseRequest text followed by memberid, dynamicid, cmtedNickName and comment.
        // cmtedMemberid does not appear in this output.
        return "SubmitCommentRequest ( " + super.toString() +
                "    memberid = " + this.memberid +
                "    dynamicid = " + this.dynamicid +
                "    cmtedNickName = " + this.cmtedNickName +
                "    comment = " + this.comment +
                "     )";
    }
}
