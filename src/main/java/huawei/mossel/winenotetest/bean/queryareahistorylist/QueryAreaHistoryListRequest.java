/*
 * Carries only the member id for an area history list lookup, on top of the common request fields;
 * toString prints it, then a space and the parent's string.
 */
package huawei.mossel.winenotetest.bean.queryareahistorylist;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 产区历史列表查询请求
 */
public class QueryAreaHistoryListRequest extends BaseRequest {

    private String memberid;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    @Override
    public String toString() {
        return "QueryAreaHistoryListRequest{" +
                "memberid='" + memberid + '\'' +
                '}' + " " + super.toString();
    }
}
