/*
 * Request for one drunk-talk detail. The publishing member and the talk id are carried as strings,
 * together with whatever BaseRequest holds.
 */
package huawei.mossel.winenote.bean.drunktalkdetailquery;

import huawei.mossel.winenote.common.bean.BaseRequest;

/**
 * 醉聊详情查询请求要素
 *
 */
public class DrunkTalkDetailQueryRequest extends BaseRequest {

    //发布该醉聊的用户ID
    private String memberid;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    //醉聊ID
    private String talkid;

    public String getTalkid() {
        return talkid;
    }

    public void setTalkid(String talkid) {
        this.talkid = talkid;
    }

    @Override
    public String toString() {
        // Unlike most toString methods here, this one does not call super.toString(), so inherited
        // request fields do not show in the log text.
        return "DrunkTalkDetailQueryRequest{" +
                "memberid='" + memberid + '\'' +
                ", talkid='" + talkid + '\'' +
                '}';
    }
}
