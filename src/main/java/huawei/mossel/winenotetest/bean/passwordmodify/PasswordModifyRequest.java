/*
 * Carries a member id with the old and new passwords for a change, on top of the common request
 * fields. The setters store the strings as given and compare nothing, and toString prints all
 * three fields followed by a space and the parent's string.
 */
package huawei.mossel.winenotetest.bean.passwordmodify;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 修改密码请求
 */
public class PasswordModifyRequest extends BaseRequest {

    private String memberid;
    private String oldPassword;
    private String newPassword;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    @Override
    public String toString() {
        return "PasswordModifyRequest{" +
                "memberid='" + memberid + '\'' +
                ", oldPassword='" + oldPassword + '\'' +
                ", newPassword='" + newPassword + '\'' +
                '}' + " " + super.toString();
    }
}
