/*
 * Response for the price history query: a current price held as a string, a list of
 * HistoryPriceInfo entries and a count, added to BaseResponse. HistoryPriceInfo is used without an
 * import, so it must live in this same package. count is stored apart from the list, and nothing
 * here keeps the two equal.
 */
package huawei.mossel.winenote.bean.queryhistoryprice;

import huawei.mossel.winenote.common.bean.BaseResponse;

import java.util.List;

public class QueryHistoryPriceResponse extends BaseResponse {
    private String currentPriceInfo;
    private List<HistoryPriceInfo> historyPriceList;
    private Integer count;

    /**
     * BaseResponse fields are left out of this text because super.toString() is not called.
     */
    @Override
    public String toString() {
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
