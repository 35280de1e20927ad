/*
 * Describes one talk in a list: its id, question text, picture URL and the onLookNum value, all as
 * strings. Unlike the answer beans it is not Serializable and extends nothing, so toString has no
 * parent part.
 */
package huawei.mossel.winenotetest.bean.drunktalklistquery;

/**
 * 醉谈信息
 */
public class drunkTalkInfo {

    private String talkid;
    private String question;
    private String picUrl;
    /**
     * A String, not an Integer like the counts in answer, so any numeric use needs parsing.
     */
    private String onLookNum;

    public String getTalkid() {
        return talkid;
    }

    public void setTalkid(String talkid) {
        this.talkid = talkid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getOnLookNum() {
        return onLookNum;
    }

    public void setOnLookNum(String onLookNum) {
        this.onLookNum = onLookNum;
    }

    @Override
    public String toString() {
        return "drunkTalkInfo{" +
                "talkid='" + talkid + '\'' +
                ", question='" + question + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", onLookNum='" + onLookNum + '\'' +
                '}';
    }
}
