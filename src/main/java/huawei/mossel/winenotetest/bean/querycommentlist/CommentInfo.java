/*
 * Holds one comment as a plain bean: every field is a String stored by its setter and returned by
 * its getter with no checks, defaults or conversions, so any field stays null until set. cmtTime
 * is kept as text, so parsing or ordering by time is left to callers.
 */
package huawei.mossel.winenotetest.bean.querycommentlist;

/**
 * 评论详情
 **/
public class CommentInfo {
    private String cmtMemberid;
    private String cmtGender;
    private String commentid;
    private String cmtFace;
    private String cmtNickName;
    private String comment;
    /**
     * Stored exactly as given; no date format is enforced here.
     */
    private String cmtTime;
    private String cmtedNickName;

    public String getCmtMemberid() {
        return cmtMemberid;
    }

    public void setCmtMemberid(String cmtMemberid) {
        this.cmtMemberid = cmtMemberid;
    }

    public String getCmtGender() {
        return cmtGender;
    }

    public void setCmtGender(String cmtGender) {
        this.cmtGender = cmtGender;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getCmtFace() {
        return cmtFace;
    }

    public void setCmtFace(String cmtFace) {
        this.cmtFace = cmtFace;
    }

    public String getCmtNickName() {
        return cmtNickName;
    }

    public void setCmtNickName(String cmtNickName) {
        this.cmtNickName = cmtNickName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCmtTime() {
        return cmtTime;
    }

    public void setCmtTime(String cmtTime) {
        this.cmtTime = cmtTime;
    }

    public String getCmtedNickName() {
        return cmtedNickName;
    }

    public void setCmtedNickName(String cmtedNickName) {
        this.cmtedNickName = cmtedNickName;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string from super.toString() followed by labelled fields, and a
        // null field prints as the word null instead of throwing. For example, commentid "c1" with
        // comment unset gives "... commentid = c1 ... comment = null ...".
        return "CommentInfo ( " +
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
