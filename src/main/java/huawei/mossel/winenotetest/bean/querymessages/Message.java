/*
 * Carries one entry of a message query result as a plain bean with sixteen String fields, each
 * with a getter and setter, and a toString that prints them all. Nothing is validated or derived.
 * Every value, including ids, read state and both time fields, is held exactly as its setter
 * received it, and any field never set stays null.
 */
package huawei.mossel.winenotetest.bean.querymessages;

/**
 * 返回数据实体
 *
 */
public class Message {

    /**
     * 消息类型
     */
    private String messageType;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 用户id
     */
    private String memberid;
    /**
     * 圈子或者自己的酒记的时候用于头像
     */
    private String face;


    /**
     * 性别
     */
    private String gender;

    /**
     * 动态内容
     */
    private String messageInfo;


    /**
     * 用于跳转具体页面的id
     */
    private String dynamicid;

    /**
     * Kept beside dynamicid, but nothing ties the two together, so either can be set without the
     * other.
     */
    private String dynamicWords;

    /**
     * talkid, question, answerContent and answerid are independent Strings; setting one neither
     * sets nor clears the others.
     */
    private String talkid;

    private String question;

    private String answerContent;

    /**
     * Stored as a String rather than a boolean, so whatever encoding the caller uses is kept as
     * is; null means it was never set.
     */
    private String isRead;


    /**
     * Both time and timeStamp are free-form Strings; neither is parsed here or kept consistent
     * with the other.
     */
    private String time;

    /**
     * Held as given; no URL format is checked.
     */
    private String picUrl;

    private String answerid;

    private String timeStamp;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public String getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    public String getDynamicWords() {
        return dynamicWords;
    }

    public void setDynamicWords(String dynamicWords) {
        this.dynamicWords = dynamicWords;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTalkid() {
        return talkid;
    }

    public void setTalkid(String talkid) {
        this.talkid = talkid;
    }

    public String getAnswerid() {
        return answerid;
    }

    public void setAnswerid(String answerid) {
        this.answerid = answerid;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    @Override
    public String toString() {
        // Prints every field as name='value'; a null field appears as 'null' inside the quotes,
        // because string concatenation turns null into that text. The order follows declaration
        // except that answerid is printed just before answerContent.
        return "Message{" +
                "messageType='" + messageType + '\'' +
                ", nickName='" + nickName + '\'' +
                ", memberid='" + memberid + '\'' +
                ", face='" + face + '\'' +
                ", gender='" + gender + '\'' +
                ", messageInfo='" + messageInfo + '\'' +
                ", dynamicid='" + dynamicid + '\'' +
                ", dynamicWords='" + dynamicWords + '\'' +
                ", talkid='" + talkid + '\'' +
                ", question='" + question + '\'' +
                ", answerid='" + answerid + '\'' +
                ", answerContent='" + answerContent + '\'' +
                ", isRead='" + isRead + '\'' +
                ", time='" + time + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                '}';
    }
}
