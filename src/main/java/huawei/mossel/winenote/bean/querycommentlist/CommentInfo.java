/*
 * Plain holder for one comment in a comment list. It keeps the comment id, the commenter's id,
 * avatar, nickname and gender, the comment text and time, and the nickname of the owner of the
 * dynamic that was commented on. Every value is an unchecked string with a getter and setter.
 * There is no parent class, so it depends on nothing else in the program.
 */
package huawei.mossel.winenote.bean.querycommentlist;

public class CommentInfo {
    //该评论的标识
    private String commentid;

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    //评论者的用户id
    private String cmtMemberid;

    /**
     * The commenter's id sits next to the display fields, so a client can link the comment to a
     * member without another lookup.
     */
    public String getCmtMemberid() {
        return cmtMemberid;
    }

    public void setCmtMemberid(String cmtMemberid) {
        this.cmtMemberid = cmtMemberid;
    }

    //评论者的头像信息
    private String cmtFace;

    public String getCmtFace() {
        return cmtFace;
    }

    public void setCmtFace(String cmtFace) {
        this.cmtFace = cmtFace;
    }

    //评论者的昵称
    private String cmtNickName;

    public String getCmtNickName() {
        return cmtNickName;
    }

    public void setCmtNickName(String cmtNickName) {
        this.cmtNickName = cmtNickName;
    }

    //评论者的性别
    private String cmtGender;

    /**
     * Gender is free text; no set of allowed values is enforced here.
     */
    public String getCmtGender() {
        return cmtGender;
    }

    public void setCmtGender(String cmtGender) {
        this.cmtGender = cmtGender;
    }

    //评论的内容
    private String comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    //评论的时间
    private String cmtTime;

    /**
     * Time is stored as text, so ordering comments by it depends on the format whoever fills it
     * uses.
     */
    public String getCmtTime() {
        return cmtTime;
    }

    public void setCmtTime(String cmtTime) {
        this.cmtTime = cmtTime;
    }

    //被评论的动态所属者的昵称
    private String cmtedNickName;

    /**
     * This names the owner of the commented dynamic, not the commenter; the cmt fields above all
     * describe the commenter.
     */
    public String getCmtedNickName() {
        return cmtedNickName;
    }

    public void setCmtedNickName(String cmtedNickName) {
        this.cmtedNickName = cmtedNickName;
    }

    @Override
    public String toString() {
        // super here is Object, so the text includes the class name plus an @ and the hash code in
        // hex, ahead of the field values.
        return "CommentInfo" +
                " ( " +
                super.toString() +
                "    commentid = " + commentid +
                "    cmtFace = " + cmtFace +
                "    cmtNickName = " + cmtNickName +
                "    cmtGender = " + cmtGender +
                "    comment = " + comment +
                "    cmtTime = " + cmtTime +
                "    cmtedNickName = " + cmtedNickName +
                "     )";
    }
}
