/*
 * Holds everything a registration request sends: the mobile number, password and verification
 * code, plus the initial profile fields and two face strings. Every field is a plain string and
 * starts null, and no field is checked or cross-checked here, so the verification code and the
 * mobile number are not linked by this class. The class extends BaseRequest for any shared fields.
 */
package huawei.mossel.winenotetest.bean.userregister;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 用户注册请求
 */
public class UserRegisterRequest extends BaseRequest {

    private String mobile;
    private String password;
    private String verifyCode;
    private String nickName;
    private String gender;
    private String location;
    private String face;
    /**
     * Stored independently of face. Nothing in this class derives one from the other.
     */
    private String faceLittle;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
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
        // Lists all eight fields in quotes in declaration order, then appends the base request's
        // string after a space.
        return "UserRegisterRequest{" +
                "mobile='" + mobile + '\'' +
                ", password='" + password + '\'' +
                ", verifyCode='" + verifyCode + '\'' +
                ", nickName='" + nickName + '\'' +
                ", gender='" + gender + '\'' +
                ", location='" + location + '\'' +
                ", face='" + face + '\'' +
                ", faceLittle='" + faceLittle + '\'' +
                '}' + " " + super.toString();
    }
}
