/*
 * Mutable holder for one area's tasting history: the area name, how many tastings it has, and a
 * used-label flag, with plain accessors and a debug string.
 */
package huawei.mossel.winenotetest.bean.common;

public class AreaHistoryInfo {
    private String area;
    /**
     * Boxed, so it stays null until set, and toString then prints null.
     */
    private Integer tastedNum; // 产区下品尝次数
    private String hasUsed; // 是否使用过酒标识

    @Override
    public String toString() {
        return "AreaHistoryInfo [area=" + area + ", tastedNum=" + tastedNum + ", hasUsed=" + hasUsed + "]";
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Integer getTastedNum() {
        return tastedNum;
    }

    public void setTastedNum(Integer tastedNum) {
        this.tastedNum = tastedNum;
    }

    public String getHasUsed() {
        return hasUsed;
    }

    public void setHasUsed(String hasUsed) {
        this.hasUsed = hasUsed;
    }

}
