/*
 * Carries a count and the list of TodayDiscountInfo entries returned by a today's discount list
 * query, on top of the BaseResponse fields.
 */
package huawei.mossel.winenotetest.bean.querytodaydiscountlist;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.util.List;

/**
 * 今日特惠列表查询返回
 */
public class QueryTodayDiscountListResponse extends BaseResponse {

    /**
     * Set independently of todayDiscountList. Code that pages through the results should not
     * assume the two agree.
     */
    private Integer count;
    private List<TodayDiscountInfo> todayDiscountList;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<TodayDiscountInfo> getTodayDiscountList() {
        return todayDiscountList;
    }

    /**
     * The list is kept as given with no copy, so later changes to the caller's list show through
     * this getter.
     */
    public void setTodayDiscountList(List<TodayDiscountInfo> todayDiscountList) {
        this.todayDiscountList = todayDiscountList;
    }

    @Override
    public String toString() {
        return "QueryTodayDiscountListResponse{" +
                "count=" + count +
                ", todayDiscountList=" + todayDiscountList +
                '}' + " " + super.toString();
    }
}
