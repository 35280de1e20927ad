/*
 * Describes a single reply in a reply list: its id, its author's id and display fields, the text,
 * and the time. Every field is a string, and nothing is checked or converted here. The class
 * extends only Object, so it carries no BaseResponse fields.
 */
package huawei.mossel.winenotetest.bean.replylistquery;

/**
 * 回复信息
 */
public class reply {

    private String replyid;
    private String memberid;
    private String nickname;
    private String face;
    private String gender;
    private String content;
    /**
     * Kept as raw text. No date parsing or formatting happens in this class, so any comparison or
     * display formatting must happen where it is read.
     */
    private String replyTime;

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    @Override
    public String toString() {
        // No super.toString() is appended, because the class has no base bean. A null field prints
        // as 'null' inside the quotes.
        return "reply{" +
                "replyid='" + replyid + '\'' +
                ", memberid='" + memberid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", face='" + face + '\'' +
                ", gender='" + gender + '\'' +
                ", content='" + content + '\'' +
                ", replyTime='" + replyTime + '\'' +
                '}';
    }
}
