/*
 * Returns the result of a login: the member id, a token, profile display fields and an unread
 * count, on top of the BaseResponse fields. All of these stay null until set, including the boxed
 * count.
 */
package huawei.mossel.winenotetest.bean.userlogin;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

/**
 * 用户登录返回
 */
public class UserLoginResponse extends BaseResponse {

    private String memberid;
    private String token;
    private String nickName;
    private String gender;
    private String location;
    private String face;
    /**
     * Boxed, so a response that never sets it leaves null rather than 0. Callers that unbox it
     * must check for null first.
     */
    private Integer unreadPeople;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public Integer getUnreadPeople() {
        return unreadPeople;
    }

    public void setUnreadPeople(Integer unreadPeople) {
        this.unreadPeople = unreadPeople;
    }

    @Override
    public String toString() {
        // unreadPeople is not quoted, because it is a number. The base response's string follows
        // after a space.
        return "UserLoginResponse{" +
                "memberid='" + memberid + '\'' +
                ", token='" + token + '\'' +
                ", nickName='" + nickName + '\'' +
                ", gender='" + gender + '\'' +
                ", location='" + location + '\'' +
                ", face='" + face + '\'' +
                ", unreadPeople=" + unreadPeople +
                '}' + " " + super.toString();
    }
}
