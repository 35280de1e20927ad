/*
 * Request bean for a paged recommend-tag list query, adding a member id, a page size and a
 * searchStart position to BaseRequest.
 */
package huawei.mossel.winenotetest.bean.queryrecommendtaglist;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 查询推荐标签信息(列表)请求
 *
 */
public class QueryRecomTagListRequest extends BaseRequest {
    /** 用户id */
    private String memberid;
    /** 每页数据个数 */
    private Integer size;
    /** 搜索起始点 */
    private Integer searchStart;



    /**
     * searchStart and size are boxed Integers, so either may be null when unset, and no range or
     * non-negative check is made.
     */
    public Integer getSearchStart() {
        return searchStart;
    }

    public void setSearchStart(Integer searchStart) {
        this.searchStart = searchStart;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Prefixes super.toString(), so the inherited BaseRequest state appears before this
        // class's three fields.
        return "QueryRecomTagListRequest ( " + super.toString() + "    memberid = " + memberid + "    size = " + size + "    searchStart = "
                + searchStart + "     )";
    }
    
}
