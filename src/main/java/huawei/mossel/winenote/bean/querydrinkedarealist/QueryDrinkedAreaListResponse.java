/*
 * Response for the drunk-area list query: it adds a list of per-area AreaHistoryInfo records to
 * the fields inherited from BaseResponse.
 */
package huawei.mossel.winenote.bean.querydrinkedarealist;

import huawei.mossel.winenote.common.bean.BaseResponse;

import java.util.List;

public class QueryDrinkedAreaListResponse extends BaseResponse {
	private List<AreaHistoryInfo> areaHistoryList;

	public List<AreaHistoryInfo> getAreaHistoryList() {
		return areaHistoryList;
	}

	public void setAreaHistoryList(List<AreaHistoryInfo> areaHistoryList) {
		this.areaHistoryList = areaHistoryList;
	}

	/**
	 * The BaseResponse text comes first, followed by the list printed through each element's own
	 * toString.
	 */
	@Override
	public String toString() {
		return "QueryDrinkedAreaListResponse ( " + super.toString() + "    areaHistoryList = " + areaHistoryList + "     )";
	}
}
