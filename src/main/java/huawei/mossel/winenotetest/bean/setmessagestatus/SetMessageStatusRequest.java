/*
 * Holds two member ids, a nickname and a timestamp for a message status update. Every field is a
 * plain string and no checks run here. The class extends BaseRequest, which supplies any shared
 * request fields.
 */
package huawei.mossel.winenotetest.bean.setmessagestatus;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 设置消息状态请求
 */
public class SetMessageStatusRequest extends BaseRequest {

    private String memberid;
    private String nickName;
    /**
     * A second member id, kept separately from memberid. Nothing here requires the two to differ
     * or to match.
     */
    private String messageMemberid;
    /**
     * Held as text with no format enforced or parsed by this class. The value is sent exactly as
     * the caller set it.
     */
    private String timeStamp;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMessageMemberid() {
        return messageMemberid;
    }

    public void setMessageMemberid(String messageMemberid) {
        this.messageMemberid = messageMemberid;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // All four fields are quoted, then the base request's string follows after a space.
        return "SetMessageStatusRequest{" +
                "memberid='" + memberid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", messageMemberid='" + messageMemberid + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                '}' + " " + super.toString();
    }
}
