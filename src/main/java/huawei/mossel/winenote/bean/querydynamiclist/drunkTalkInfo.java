/*
 * Describes one drunk-talk entry: its id, question text, an on-look count and an isNew marker, all
 * held as strings. QueryDynamicListResponse holds one of these as its top entry.
 */
package huawei.mossel.winenote.bean.querydynamiclist;

public class drunkTalkInfo {
    private String talkid;
    private String question;
    /**
     * onLookNum and isNew are Strings rather than a number and a boolean, so callers must parse
     * them, and nothing here checks their format.
     */
    private String onLookNum;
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

    /**
     * Each string field is wrapped in single quotes, so a null value prints as 'null'.
     */
    @Override
    public String toString() {
        return "drunkTalkInfo{" +
                "talkid='" + talkid + '\'' +
                ", question='" + question + '\'' +
                ", onLookNum='" + onLookNum + '\'' +
                ", isNew='" + isNew + '\'' +
                '}';
    }
}
