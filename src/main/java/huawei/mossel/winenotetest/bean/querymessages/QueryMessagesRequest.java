/*
 * Request bean for a message query that adds a member id, a last query time and an isDrunkTalk
 * value to the fields of BaseRequest.
 */
package huawei.mossel.winenotetest.bean.querymessages;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 查询消息请求
 *
 */
public class QueryMessagesRequest extends BaseRequest{
    private String memberid;
    /**
     * Kept as a String, so its time format is neither checked nor parsed here and callers must
     * agree on it.
     */
    private String lastQueryTime ;
    private String isDrunkTalk;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getLastQueryTime() {
        return lastQueryTime;
    }

    public void setLastQueryTime(String lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }

    public String getIsDrunkTalk() {
        return isDrunkTalk;
    }

    public void setIsDrunkTalk(String isDrunkTalk) {
        this.isDrunkTalk = isDrunkTalk;
    }

    @Override
    public String toString() {
        // Prints only the three fields declared here; unlike the tag request classes, it does not
        // include super.toString().
        return "QueryMessagesRequest{" +
                "memberid='" + memberid + '\'' +
                ", lastQueryTime='" + lastQueryTime + '\'' +
                ", isDrunkTalk='" + isDrunkTalk + '\'' +
                '}';
    }
}
