/*
 * Carries a login name, a verification code and the new password for a reset, on top of the common
 * request fields. Unlike the modify request it has no member id or old password field; only
 * loginName and verifyCode come alongside the new value. toString prints all three fields, then
 * the parent's string.
 */
package huawei.mossel.winenotetest.bean.passwordreset;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 重置密码请求
 */
public class PasswordResetRequest extends BaseRequest {

    private String loginName;
    private String verifyCode;
    private String newPassword;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    @Override
    public String toString() {
        return "PasswordResetRequest{" +
                "loginName='" + loginName + '\'' +
                ", verifyCode='" + verifyCode + '\'' +
                ", newPassword='" + newPassword + '\'' +
                '}' + " " + super.toString();
    }
}
