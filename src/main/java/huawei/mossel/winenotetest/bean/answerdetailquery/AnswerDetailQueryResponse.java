/*
 * Holds the result of an answer detail lookup on top of the common response fields: the question
 * the answer belongs to, the answering member's profile data, the answer time, a like flag and the
 * answer body as an ordered list of answerInfo segments. Every value is a string except the
 * segment list, and all fields are plain get/set pairs with no checks, so any of them may be null
 * until set.
 */
package huawei.mossel.winenotetest.bean.answerdetailquery;

import huawei.mossel.winenotetest.bean.common.answerInfo;
import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 回答详情查询返回：所属问题、答主信息和正文段落
 */
public class AnswerDetailQueryResponse extends BaseResponse {

    private String talkid;
    private String question;
    private String memberid;
    private String nickname;
    private String face;
    private String gender;
    private String answerTime;
    /**
     * Kept as a String rather than a boolean, so callers compare text instead of testing a flag.
     */
    private String isLiked;
    /**
     * Declared as ArrayList and stored by reference: setAnswerInfos keeps the caller's list, and
     * later changes to that list show through getAnswerInfos.
     */
    private ArrayList<answerInfo> answerInfos;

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

    public ArrayList<answerInfo> getAnswerInfos() {
        return answerInfos;
    }

    public void setAnswerInfos(ArrayList<answerInfo> answerInfos) {
        this.answerInfos = answerInfos;
    }

    @Override
    public String toString() {
        // answerInfos is printed through ArrayList.toString, which calls each answerInfo.toString;
        // the parent's string follows after a space.
        return "AnswerDetailQueryResponse{" +
                "talkid='" + talkid + '\'' +
                ", question='" + question + '\'' +
                ", memberid='" + memberid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", face='" + face + '\'' +
                ", gender='" + gender + '\'' +
                ", answerTime='" + answerTime + '\'' +
                ", isLiked='" + isLiked + '\'' +
                ", answerInfos=" + answerInfos +
                '}' + " " + super.toString();
    }
}
