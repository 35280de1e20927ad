/*
 * Holds who is replying, which answer the reply targets, and the reply text. No checks are made
 * here, so any of the three may be null or empty when sent.
 */
package huawei.mossel.winenotetest.bean.replyanswer;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 回复回答请求
 */
public class ReplyAnswerRequest extends BaseRequest {

    private String memberid;
    /**
     * Holds the answer's id as text. It is not checked or parsed here.
     */
    private String answerid;
    private String content;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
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

    @Override
    public String toString() {
        // Each string is wrapped in quotes. An unset field therefore shows as 'null', and an empty
        // one shows as ''.
        return "ReplyAnswerRequest{" +
                "memberid='" + memberid + '\'' +
                ", answerid='" + answerid + '\'' +
                ", content='" + content + '\'' +
                '}' + " " + super.toString();
    }
}
