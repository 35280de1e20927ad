/*
 * Response body for a user profile query: it adds nickname, gender, dynamic and want-to-drink
 * counts, avatar address and an unread count to the base response fields, and toString puts the
 * base class output before those fields.
 */
package huawei.mossel.winenote.bean.queryuserinfo;

import huawei.mossel.winenote.common.bean.BaseResponse;

public class QueryUserInfoResponse extends BaseResponse {

    /**
     * "nickName":"昵称"
     */
    private String nickName;
    
    /**
     * "gender":"性别"
     */
    private String gender;
    
    /**
     * "dynamicAmount":"用户的动态数量
     */
    private Integer dynamicAmount;
    
    /**
     * "wantDrinkAmount":"用户想喝的数量"
     */
    private Integer wantDrinkAmount;
    
    /**
     * "face":"头像地址"
     */
    private String face;

    /**
     * 未读消息数
     */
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

    /**
     * Integer rather than int, so an absent count stays null and callers that unbox it must check
     * for null first.
     */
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
     * The accessor pair is named for unread messages while the field is unreadPeople, so callers
     * use getUnreadMessages but toString and any field-based mapping use the name unreadPeople.
     */
    public Integer getUnreadMessages() {
        return unreadPeople;
    }

    public void setUnreadMessages(Integer unreadMessages) {
        this.unreadPeople = unreadMessages;
    }

    @Override
    public String toString() {
        return "QueryUserInfoResponse ( "
                + super.toString()
                + "    nickName = " + nickName
                + "    gender = " + gender
                + "    dynamicAmount = " + dynamicAmount
                + "    wantDrinkAmount = " + wantDrinkAmount
                + "    face = " + face
                + "    unreadPeople = " + unreadPeople
                + "     )";
    }
}
