package huawei.mossel.winenote.common.utils.bean;

import java.util.ArrayList;

/**
 * 黄历对象
 * */
public class HuangliDay {
	
	private String dayValue;
	
	/**
	 * May be null until setHourValues is called; the getter returns this same list, so callers
	 * share and can change it.
	 */
	private ArrayList<HourValue> hourValues;

	/**
	 * @return the dayValue
	 */
	public String getDayValue() {
		return dayValue;
	}

	/**
	 * @param dayValue the dayValue to set
	 */
	public void setDayValue(String dayValue) {
		this.dayValue = dayValue;
	}

	/**
	 * @return the hourValues
	 */
	public ArrayList<HourValue> getHourValues() {
		return hourValues;
	}

	/**
	 * @param hourValues the hourValues to set
	 */
	public void setHourValues(ArrayList<HourValue> hourValues) {
		this.hourValues = hourValues;
	}

	@Override
	public String toString() {
		return "HuangliDay{dayValue='" + dayValue + "', hourValues="
				+ hourValues + "}";
	}
	
}
