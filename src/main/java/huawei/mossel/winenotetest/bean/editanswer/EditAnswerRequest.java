/*
 * Carries an edit to an answer on top of BaseRequest. It holds member, talk and answer ids, the
 * new content text and a list of answerInfo entries, all stored as given with no checks.
 */
package huawei.mossel.winenotetest.bean.editanswer;

import huawei.mossel.winenotetest.bean.common.answerInfo;
import huawei.mossel.winenotetest.common.bean.BaseRequest;

import java.util.ArrayList;

public class EditAnswerRequest extends BaseRequest {
    private String memberid;
    private String talkid;
    private String answerid;
    private String content;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances. The
     * getter hands back the same list object, so edits a caller makes to it show here.
     */
    private ArrayList<answerInfo> answerInfos;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<answerInfo> getAnswerInfos() {
        return answerInfos;
    }

    public void setAnswerInfos(ArrayList<answerInfo> answerInfos) {
        this.answerInfos = answerInfos;
    }

    @Override
    public String toString() {
        // Prints the four string fields in single quotes and the list through its own toString,
        // then the BaseRequest text after a space. A null list prints as null.
        return "EditAnswerRequest{" +
                "memberid='" + memberid + '\'' +
                ", talkid='" + talkid + '\'' +
                ", answerid='" + answerid + '\'' +
                ", content='" + content + '\'' +
                ", answerInfos=" + answerInfos +
                '}' + " " + super.toString();
    }
}
