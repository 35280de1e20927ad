/*
 * Plain holder for a day's value and its hour-range values; CircularRingPercentageView colors its
 * whole ring by dayValue when hourValues is empty, and otherwise draws one arc per HourValue in
 * list order.
 */
package huawei.mossel.winenotetest.common.utils.bean;

import java.util.ArrayList;

public class HuangliDay {

    private String dayValue;
    private ArrayList<HourValue> hourValues;

    public String getDayValue() {
        return dayValue;
    }

    public void setDayValue(String dayValue) {
        this.dayValue = dayValue;
    }

    public ArrayList<HourValue> getHourValues() {
        return hourValues;
    }

    public void setHourValues(ArrayList<HourValue> hourValues) {
        this.hourValues = hourValues;
    }

    @Override
    public String toString() {
        return "HuangliDay{" +
                "dayValue='" + dayValue + '\'' +
                ", hourValues=" + hourValues +
                '}';
    }
}
