/*
 * Names a member and a talk by id for a detail query request built on BaseRequest. Both ids are
 * kept as unchecked strings.
 */
package huawei.mossel.winenotetest.bean.drunktalkdetailquery;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

public class DrunkTalkDetailQueryRequest extends BaseRequest {
    private String memberid;
    private String talkid;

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

    @Override
    public String toString() {
        // Prints only the two ids, each in single quotes. The BaseRequest part is not included.
        return "DrunkTalkDetailQueryRequest{" +
                "memberid='" + memberid + '\'' +
                ", talkid='" + talkid + '\'' +
                '}';
    }
}
