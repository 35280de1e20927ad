/*
 * Groups what a price history line chart needs in one object: the hellocharts points, the axis
 * labels for both axes, the latest price, and the numeric bounds of the viewport. The builder
 * fills it through the setters and the chart code reads it back. Nothing here checks that bottom
 * is less than top or that the lists line up.
 */
package huawei.mossel.winenotetest.business.discount.bean;

import java.util.List;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;

/**
 * Description: 历史价格折线图数据
 */
public class ChartDataBean {

    /**
     * 折线上的点
     */
    private List<PointValue> pointValues;

    /**
     * X轴刻度（日期）
     */
    private List<AxisValue> valuesx;

    /**
     * Y轴刻度（价格）
     */
    private List<AxisValue> valuesy;

    /**
     * 最新价格，显示在右侧轴上
     */
    private float lastPrice;

    /**
     * Y轴下限
     */
    private int bottom;

    /**
     * Y轴上限
     */
    private int top;

    /**
     * X轴右边界（天数跨度）
     */
    private int right;

    /**
     * May be null until set. The list is stored by reference, so points added later through the
     * caller's list show up here.
     */
    public List<PointValue> getPointValues() {
        return pointValues;
    }

    public void setPointValues(List<PointValue> pointValues) {
        this.pointValues = pointValues;
    }

    public List<AxisValue> getValuesx() {
        return valuesx;
    }

    public void setValuesx(List<AxisValue> valuesx) {
        this.valuesx = valuesx;
    }

    public List<AxisValue> getValuesy() {
        return valuesy;
    }

    public void setValuesy(List<AxisValue> valuesy) {
        this.valuesy = valuesy;
    }

    /**
     * A primitive, so an unset value reads as 0.0f rather than null.
     */
    public float getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(float lastPrice) {
        this.lastPrice = lastPrice;
    }

    /**
     * A primitive int that defaults to 0. Together with top, it sets the y range only after both
     * are set. For example, bottom 80 and top 120 give a 40 unit span.
     */
    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    /**
     * Defaults to 0 when unset, which would give an x range with no width.
     */
    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    @Override
    public String toString() {
        // The lists print through their own toString, so each PointValue and AxisValue appears as
        // that class formats it.
        return "ChartDataBean{" + "pointValues=" + pointValues + ", valuesx=" + valuesx
                + ", valuesy=" + valuesy + ", lastPrice=" + lastPrice + ", bottom=" + bottom
                + ", top=" + top + ", right=" + right + '}';
    }
}
