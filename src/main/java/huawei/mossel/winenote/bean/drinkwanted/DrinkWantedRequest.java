/*
 * Request for the drink-wanted action: it names the member being asked, the dynamic that carries
 * the request, and a want or don't-want flag. All three are plain strings with plain getters and
 * setters. Nothing here validates or defaults them, so any may still be null when the request is
 * handed on.
 */
package huawei.mossel.winenote.bean.drinkwanted;

import huawei.mossel.winenote.common.bean.BaseRequest;

/**
 * 操作向用户要酒信息
 *
 */
public class DrinkWantedRequest extends BaseRequest {

    //向某个用户要酒
    private String memberid;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    //某个用户发布的要酒动态id
    private String dynamicid;

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    //想喝还是不想喝
    private String wantType;

    public String getWantType() {
        return wantType;
    }

    public void setWantType(String wantType) {
        this.wantType = wantType;
    }

    @Override
    public String toString() {
        // Prints the parent's text first, then the three fields in declaration order; an unset
        // field prints as null.
        return "DrinkWantedRequest" +
                " ( " +
                super.toString() +
                "    memberid = " + memberid +
                "    dynamicid = " + dynamicid +
                "    wantType = " + wantType +
                "     )";
    }
}
