/*
 * Data bean for one stretch of a day and the value that applies in it, with no checks on the
 * bounds. Example: start 6 and end 12 cover hours 6 to 11, and a segment starting at 12 follows on
 * directly.
 */
package huawei.mossel.winenotetest.common.utils.bean;

/**
 * One segment of a day: the value that holds from hour start up to (not including) hour end.
 */
public class HourValue {

    private int start;
    private int end;
    private String value;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Debug text; only value is quoted.
        return "HourValue{" +
                "start=" + start +
                ", end=" + end +
                ", value='" + value + '\'' +
                '}';
    }
}
