/*
 * Response bean for the price history query. It extends BaseResponse with a current price text, a
 * list of HistoryPriceInfo entries and a count.
 */
package huawei.mossel.winenotetest.bean.queryhistoryprice;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.util.List;

/**
 * 返回体
 **/

public class QueryHistoryPriceResponse extends BaseResponse {

    /**
     * Plain text, not a number, so the price passes through exactly as set.
     */
    private String currentPriceInfo;

    private List<HistoryPriceInfo> historyPriceList;

    /**
     * Boxed and set separately from historyPriceList. Nothing here keeps it equal to that list's
     * size, and it is null until set.
     */
    private Integer count;

    @Override
    public String toString() {
        // Built from the three fields only; the list prints through each HistoryPriceInfo's
        // toString.
        return "QueryHistoryPriceResponse{" +
                "currentPriceInfo='" + currentPriceInfo + '\'' +
                ", count=" + count +
                ", historyPriceList=" + historyPriceList +
                '}';
    }

    public String getCurrentPriceInfo() {
        return currentPriceInfo;
    }

    public void setCurrentPriceInfo(String currentPriceInfo) {
        this.currentPriceInfo = currentPriceInfo;
    }

    public List<HistoryPriceInfo> getHistoryPriceList() {
        return historyPriceList;
    }

    public void setHistoryPriceList(List<HistoryPriceInfo> historyPriceList) {
        this.historyPriceList = historyPriceList;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
