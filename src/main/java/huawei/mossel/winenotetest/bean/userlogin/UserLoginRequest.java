/*
 * Holds the mobile number and password for a login request as plain strings, with shared fields
 * coming from BaseRequest.
 */
package huawei.mossel.winenotetest.bean.userlogin;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 用户登录请求
 */
public class UserLoginRequest extends BaseRequest {

    private String mobile;
    private String password;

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

    @Override
    public String toString() {
        // Every field is included as given, followed by the base request's string.
        return "UserLoginRequest{" +
                "mobile='" + mobile + '\'' +
                ", password='" + password + '\'' +
                '}' + " " + super.toString();
    }
}
