/*
 * Request bean for the drinking-area query. It extends BaseRequest and adds three plain String
 * fields with getters and setters. Nothing here checks the fields or requires any of them to be
 * set.
 */
package huawei.mossel.winenotetest.bean.querydrinkedarealist;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 查询喝酒区域列表请求
 **/

public class QueryDrinkedAreaListRequest extends BaseRequest {
    private String memberid;
    private String nickName;
    /**
     * Separate field from memberid, so the two may hold different ids.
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
        return "QueryDrinkedAreaListRequest ( " +
                super.toString() +
                "    memberid = " + memberid +
                "    nickName = " + nickName +

                "     )";
    }
}
