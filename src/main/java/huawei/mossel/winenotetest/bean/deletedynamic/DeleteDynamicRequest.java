/*
 * Pairs the requesting member id with the dynamicid of the dynamic to delete, extending the common
 * request fields; setters store values unchecked, and toString prints both before the parent's
 * string.
 */
package huawei.mossel.winenotetest.bean.deletedynamic;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 删除动态请求
 */
public class DeleteDynamicRequest extends BaseRequest {

    private String memberid;
    private String dynamicid;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    @Override
    public String toString() {
        return "DeleteDynamicRequest{" +
                "memberid='" + memberid + '\'' +
                ", dynamicid='" + dynamicid + '\'' +
                '}' + " " + super.toString();
    }
}
