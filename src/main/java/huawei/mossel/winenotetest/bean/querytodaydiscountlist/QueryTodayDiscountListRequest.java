/*
 * Holds the member id and paging values for a today's discount list query. The layout matches the
 * other paged request beans.
 */
package huawei.mossel.winenotetest.bean.querytodaydiscountlist;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 今日特惠列表查询请求
 */
public class QueryTodayDiscountListRequest extends BaseRequest {

    private String memberid;
    private Integer page;
    private Integer size;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Appends BaseRequest's toString after a space. Boxed page and size print as "null" when
        // they were never set, not as 0.
        return "QueryTodayDiscountListRequest{" +
                "memberid='" + memberid + '\'' +
                ", page=" + page +
                ", size=" + size +
                '}' + " " + super.toString();
    }
}
