/*
 * Response bean for the user home page, holding profile strings, two Integer counters, and lists
 * of area history and dynamics. Its AreaHistoryInfo comes from bean.common and only shares its
 * simple name with the class in querydrinkedarealist, so the two cannot be swapped without
 * conversion. Each setter stores what it receives, and each getter hands back that same reference.
 */
package huawei.mossel.winenotetest.bean.queryforuserhome;

import huawei.mossel.winenotetest.bean.common.AreaHistoryInfo;
import huawei.mossel.winenotetest.bean.common.DynamicInfo;
import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.util.List;

/**
 * 查询朋友（自己）首页响应
 **/

public class QueryForUserHomeResponse extends BaseResponse {


    private String memberid;
    private String nickName;
    private String gender;
    /**
     * Counters are boxed Integers that stay null until set, and unboxing an unset one to int
     * throws NullPointerException.
     */
    private Integer dynamicAmount;
    private Integer wantDrinkAmount;
    private String face;
    /**
     * Kept beside face as its own string; nothing here derives one from the other.
     */
    private String faceLittle;
    /**
     * Stores the caller's list reference as is, so later changes to that list show through the
     * getter.
     */
    private List<AreaHistoryInfo> areaHistoryList;
    private List<DynamicInfo> dynamics;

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Integer getDynamicAmount() {
        return dynamicAmount;
    }

    public void setDynamicAmount(Integer dynamicAmount) {
        this.dynamicAmount = dynamicAmount;
    }

    public Integer getWantDrinkAmount() {
        return wantDrinkAmount;
    }

    public void setWantDrinkAmount(Integer wantDrinkAmount) {
        this.wantDrinkAmount = wantDrinkAmount;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public List<AreaHistoryInfo> getAreaHistoryList() {
        return areaHistoryList;
    }

    public void setAreaHistoryList(List<AreaHistoryInfo> areaHistoryList) {
        this.areaHistoryList = areaHistoryList;
    }

    public List<DynamicInfo> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<DynamicInfo> dynamics) {
        this.dynamics = dynamics;
    }

    public String getFaceLittle() {
        return faceLittle;
    }

    public void setFaceLittle(String faceLittle) {
        this.faceLittle = faceLittle;
    }

    @Override
    public String toString() {
        // Starts with super.toString(), then adds the labelled fields. Both lists print through
        // their elements' toString, so output length grows with them.
        return "QueryForUserHomeResponse ( " +
                super.toString() +
                "    nickName = " + nickName +
                "    gender = " + gender +
                "    dynamicAmount = " + dynamicAmount +
                "    wantDrinkAmount = " + wantDrinkAmount +
                "    face = " + face +
                "    faceLittle = " + faceLittle +
                "    areaHistoryList = " + areaHistoryList +
                "    dynamics = " + dynamics +

                "     )";
    }
}
