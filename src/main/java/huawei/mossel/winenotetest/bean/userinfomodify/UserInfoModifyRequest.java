/*
 * Holds the member id plus the profile fields to change: nickname, gender, location and two face
 * strings. Every field starts null, and no rule here says which must be set. Any shared request
 * fields come from BaseRequest.
 */
package huawei.mossel.winenotetest.bean.userinfomodify;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 修改用户信息请求
 */
public class UserInfoModifyRequest extends BaseRequest {

    private String memberid;
    private String nickName;
    private String gender;
    private String location;
    private String face;
    /**
     * A separate string from face. This class does not derive it from face or check it against
     * face.
     */
    private String faceLittle;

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

    public String getFaceLittle() {
        return faceLittle;
    }

    public void setFaceLittle(String faceLittle) {
        this.faceLittle = faceLittle;
    }

    @Override
    public String toString() {
        // Prints all six fields in quotes, then the base request's string after a space.
        return "UserInfoModifyRequest{" +
                "memberid='" + memberid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", gender='" + gender + '\'' +
                ", location='" + location + '\'' +
                ", face='" + face + '\'' +
                ", faceLittle='" + faceLittle + '\'' +
                '}' + " " + super.toString();
    }
}
