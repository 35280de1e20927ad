/*
 * One entry in an answer list: the answer id, the answering member's id, nickname, face and
 * gender, the text content, the time, a like flag and like and reply counts. It is Serializable
 * with a fixed serialVersionUID, and its toString prints every field with no parent part because
 * it extends only Object.
 */
package huawei.mossel.winenotetest.bean.answerlistquery;

import java.io.Serializable;

/**
 * 回答信息
 */
public class answer implements Serializable {

    /**
     * Fixed so instances serialized before and after a compatible change still deserialize;
     * without it the JVM computes one from the class shape, which changes whenever fields change.
     */
    private static final long serialVersionUID = 7544584747072301378L;

    private String answerid;
    private String memberid;
    private String nickname;
    private String face;
    private String gender;
    private String content;
    private String answerTime;
    private String isLiked;
    /**
     * The counts are boxed Integers while isLiked is a String, so a missing count reads as null,
     * not 0.
     */
    private Integer likeNum;
    private Integer repliesNum;

    public String getAnswerid() {
        return answerid;
    }

    public void setAnswerid(String answerid) {
        this.answerid = answerid;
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

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public Integer getRepliesNum() {
        return repliesNum;
    }

    public void setRepliesNum(Integer repliesNum) {
        this.repliesNum = repliesNum;
    }

    /**
     * Unlike the request and response beans, this does not call super.toString(), since the parent
     * is Object.
     */
    @Override
    public String toString() {
        return "answer{" +
                "answerid='" + answerid + '\'' +
                ", memberid='" + memberid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", face='" + face + '\'' +
                ", gender='" + gender + '\'' +
                ", content='" + content + '\'' +
                ", answerTime='" + answerTime + '\'' +
                ", isLiked='" + isLiked + '\'' +
                ", likeNum=" + likeNum +
                ", repliesNum=" + repliesNum +
                '}';
    }
}
