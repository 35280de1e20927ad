/*
 * Carries a member id, a dynamic id and a want type for a request built on BaseRequest. All three
 * are stored as strings with no checks.
 */
package huawei.mossel.winenotetest.bean.drinkwanted;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

public class DrinkWantedRequest extends BaseRequest {
    private String memberid;
    private String dynamicid;
    private String wantType;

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

    public String getWantType() {
        return wantType;
    }

    public void setWantType(String wantType) {
        this.wantType = wantType;
    }

    @Override
    public String toString() {
        // Puts the BaseRequest text first, then each field as name = value. Values are not quoted,
        // so a null field shows as a bare null.
        return "DrinkWantedRequest ( "+super.toString()+"    memberid = " + memberid + "    dynamicid = " + dynamicid + "    wantType = " + wantType + "    "+" )";
    }
}
