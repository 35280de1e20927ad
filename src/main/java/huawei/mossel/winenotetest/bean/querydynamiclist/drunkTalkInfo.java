/*
 * Holds one talk entry with talkid, question, onLookNum and isNew as Strings behind plain getters
 * and setters. QueryDynamicListResponse uses it for topDrunkTalk.
 */
package huawei.mossel.winenotetest.bean.querydynamiclist;

/**
 * 醉谈信息
 **/

public class drunkTalkInfo {
    private String talkid;
    private String question;
    /**
     * Text, not a number, so callers must parse it and handle null or non-numeric values
     * themselves.
     */
    private String onLookNum;
    /**
     * Also text, so its meaning as a flag depends on the string the caller sets.
     */
    private String isNew;

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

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

    public String getOnLookNum() {
        return onLookNum;
    }

    public void setOnLookNum(String onLookNum) {
        this.onLookNum = onLookNum;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so leading or trailing spaces stay visible in logs.
        return "drunkTalkInfo{" +
                "talkid='" + talkid + '\'' +
                ", question='" + question + '\'' +
                ", onLookNum='" + onLookNum + '\'' +
                ", isNew='" + isNew + '\'' +
                '}';
    }
}
