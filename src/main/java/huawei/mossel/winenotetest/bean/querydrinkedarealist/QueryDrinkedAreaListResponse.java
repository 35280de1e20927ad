/*
 * Response bean extending BaseResponse that carries the drinking-area result as a list of
 * AreaHistoryInfo, each nesting its own AreaDynamicInfo list.
 */
package huawei.mossel.winenotetest.bean.querydrinkedarealist;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.util.List;

/**
 * 查询喝酒区域列表
 **/

public class QueryDrinkedAreaListResponse extends BaseResponse {

    private List<AreaHistoryInfo> areaHistoryList;

    public List<AreaHistoryInfo> getAreaHistoryList() {
        return areaHistoryList;
    }

    public void setAreaHistoryList(List<AreaHistoryInfo> areaHistoryList) {
        this.areaHistoryList = areaHistoryList;
    }

    @Override
    public String toString() {
        // The nested list prints through each element's toString, so output grows with every area
        // and image entry.
        return "QueryDrinkedAreaListResponse ( " +
                super.toString() +
                "    areaHistoryList = " + areaHistoryList +

                "     )";
    }
}
