/*
 * Carries a user's profile summary back to the caller, on top of the shared BaseResponse fields:
 * nickname, gender, avatar and three counts. The counts are boxed Integers, so a count that was
 * never set stays null rather than zero. The unread count is reached through accessors whose name
 * differs from the field's name.
 */
package huawei.mossel.winenotetest.bean.queryuserinfo;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

/**
 * @Description : 查询用户信息响应
 */
public class QueryUserInfoResponse extends BaseResponse {

    /** 用户昵称 */
    private String nickName;
    /** 性别 */
    private String gender;
    /** 发布动态数量  */
    private Integer dynamicAmount;
    /** 想喝名单数量  */
    private Integer wantDrinkAmount;
    /** 头像  */
    private String face;
    /** 未读人数  */
    private Integer unreadPeople;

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

    /**
     * This accessor pair reads and writes the unreadPeople field. No getter or setter exists under
     * the field's own name, while toString labels the value unreadPeople.
     */
    public Integer getUnreadMessages() {
        return unreadPeople;
    }

    public void setUnreadMessages(Integer unreadMessages) {
        this.unreadPeople = unreadMessages;
    }
    
    @Override
    public String toString()
    {
        // Starts with the inherited BaseResponse text and then appends each field, so unset counts
        // print as null.
        return "QueryUserInfoResponse ( " + super.toString() +
                "    nickName = " + this.nickName +
                "    gender = " + this.gender +
                "    dynamicAmount = " + this.dynamicAmount +
                "    wantDrinkAmount = " + this.wantDrinkAmount +
                "    face = " + this.face +
                "    unreadPeople = " + this.unreadPeople +
                "     )";
    }
}
