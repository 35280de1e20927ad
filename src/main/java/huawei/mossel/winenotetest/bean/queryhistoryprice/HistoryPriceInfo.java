/*
 * Describes one price period with an Integer price and start and end dates held as strings; it is
 * not Serializable and extends nothing.
 */
package huawei.mossel.winenotetest.bean.queryhistoryprice;

/**
 * 一段历史价格：fromDate 到 endDate（yyyyMMdd）的价格
 */
public class HistoryPriceInfo {

    private Integer price;
    /**
     * The dates stay strings, so ordering two periods needs parsing, though fixed-width digit text
     * such as the yyyyMMdd form orders the same way under a plain string comparison.
     */
    private String fromDate;
    private String endDate;

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        return "HistoryPriceInfo{" +
                "price=" + price +
                ", fromDate='" + fromDate + '\'' +
                ", endDate='" + endDate + '\'' +
                '}';
    }
}
