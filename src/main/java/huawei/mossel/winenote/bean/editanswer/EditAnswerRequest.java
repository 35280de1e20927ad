/*
 * Request to edit an answer on a drunk-talk activity, or to add text, picture or voice content to
 * one. It names the member, the talk and, if one exists, the answer being edited. It then carries
 * the text part and a list of answerInfo items. When answerid is null the request refers to no
 * existing answer.
 */
package huawei.mossel.winenote.bean.editanswer;

import huawei.mossel.winenote.bean.common.answerInfo;
import huawei.mossel.winenote.common.bean.BaseRequest;

import java.util.ArrayList;

/**
 * 编辑某个醉聊活动的某个回答，或者增加某个回答中的内容，可以有文字，图片，语音
 */
public class EditAnswerRequest extends BaseRequest {

    //谁发布该回答
    private String memberid;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    //参与总活动的哪个活动
    private String talkid;

    public String getTalkid() {
        return talkid;
    }

    public void setTalkid(String talkid) {
        this.talkid = talkid;
    }

    //（如果存在）回答的哪个内容
    private String answerid;

    public String getAnswerid() {
        return answerid;
    }

    public void setAnswerid(String answerid) {
        this.answerid = answerid;
    }

    //（如果存在），回答内容中的文字部分
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    //回答信息
    private ArrayList<answerInfo> answerInfos;

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it also changes this
     * request.
     */
    public ArrayList<answerInfo> getAnswerInfos() {
        return answerInfos;
    }

    /**
     * Keeps the caller's list reference as it is; later changes to that list show through this
     * request.
     */
    public void setAnswerInfos(ArrayList<answerInfo> answerInfos) {
        this.answerInfos = answerInfos;
    }

    @Override
    public String toString() {
        // answerInfos prints through ArrayList.toString, and the parent's text is added after the
        // closing brace.
        return "EditAnswerRequest{" +
                "memberid='" + memberid + '\'' +
                ", talkid='" + talkid + '\'' +
                ", answerid='" + answerid + '\'' +
                ", content='" + content + '\'' +
                ", answerInfos=" + answerInfos +
                "} " + super.toString();
    }
}
