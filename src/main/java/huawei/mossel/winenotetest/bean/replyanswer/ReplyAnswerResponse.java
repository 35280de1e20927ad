/*
 * Returns the id of a newly created reply, on top of the status fields that BaseResponse holds.
 */
package huawei.mossel.winenotetest.bean.replyanswer;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

/**
 * 回复回答返回
 */
public class ReplyAnswerResponse extends BaseResponse {

    private String replyid;

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    @Override
    public String toString() {
        // Prints replyid in quotes, then the base response's string after a space.
        return "ReplyAnswerResponse{" +
                "replyid='" + replyid + '\'' +
                '}' + " " + super.toString();
    }
}
