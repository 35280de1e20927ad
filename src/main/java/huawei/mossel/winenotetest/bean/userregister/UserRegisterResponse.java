/*
 * Returns the member id and token issued by a registration, alongside the BaseResponse fields.
 */
package huawei.mossel.winenotetest.bean.userregister;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

/**
 * 用户注册返回
 */
public class UserRegisterResponse extends BaseResponse {

    private String memberid;
    private String token;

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

    @Override
    public String toString() {
        // Both values are quoted, followed by the base response's string after a space.
        return "UserRegisterResponse{" +
                "memberid='" + memberid + '\'' +
                ", token='" + token + '\'' +
                '}' + " " + super.toString();
    }
}
