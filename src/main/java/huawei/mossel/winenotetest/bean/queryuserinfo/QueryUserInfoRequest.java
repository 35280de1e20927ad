/*
 * Holds only the member id for a user info query, with any shared request fields coming from
 * BaseRequest.
 */
package huawei.mossel.winenotetest.bean.queryuserinfo;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 查询用户信息请求
 */
public class QueryUserInfoRequest extends BaseRequest {

    private String memberid;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    @Override
    public String toString() {
        // Output is the member id in quotes, followed by a space and the base request's string.
        return "QueryUserInfoRequest{" +
                "memberid='" + memberid + '\'' +
                '}' + " " + super.toString();
    }
}
