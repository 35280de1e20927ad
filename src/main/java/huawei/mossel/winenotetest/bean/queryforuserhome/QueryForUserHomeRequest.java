/*
 * Request bean for the user home page query. It extends BaseRequest with the same three String
 * fields as QueryDrinkedAreaListRequest, and stores values as given without checks.
 */
package huawei.mossel.winenotetest.bean.queryforuserhome;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 查询朋友（自己）首页请求
 **/

public class QueryForUserHomeRequest extends BaseRequest {
    private String memberid;
    private String nickName;
    /**
     * May differ from memberid, so a request can target a friend's page or, with the same id, the
     * member's own.
     */
    private String queryMemberid;

    public String getQueryMemberid() {
        return queryMemberid;
    }

    public void setQueryMemberid(String queryMemberid) {
        this.queryMemberid = queryMemberid;
    }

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

    @Override
    public String toString() {
        return "QueryForUserHomeRequest ( " +
                super.toString() +
                "    memberid = " + memberid +
                "    nickName = " + nickName +

                "     )";
    }
}
