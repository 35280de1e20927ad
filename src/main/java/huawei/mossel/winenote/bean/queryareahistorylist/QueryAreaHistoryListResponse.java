/*
 * Response listing the wine regions a user has tasted from. It holds a total tasted count next to
 * a list of AreaHistoryInfo entries. Each value has its own setter.
 */
package huawei.mossel.winenote.bean.queryareahistorylist;

import huawei.mossel.winenote.bean.common.AreaHistoryInfo;
import huawei.mossel.winenote.common.bean.BaseResponse;

import java.util.List;

/**
 * 查询品过多少红酒地区列表和相对应的红酒信息的返回值
 *
 */
public class QueryAreaHistoryListResponse extends BaseResponse {

    //品尝的酒总数
    private Integer tastedNum;

    /**
     * tastedNum is set apart from the list, so nothing here keeps it equal to the list size or to
     * any sum over its entries.
     */
    public Integer getTastedNum() {
        return tastedNum;
    }

    public void setTastedNum(Integer tastedNum) {
        this.tastedNum = tastedNum;
    }

    //品尝的酒列表信息
    private List<AreaHistoryInfo> areaHistoryList;

    public List<AreaHistoryInfo> getAreaHistoryList() {
        return areaHistoryList;
    }

    public void setAreaHistoryList(List<AreaHistoryInfo> areaHistoryList) {
        this.areaHistoryList = areaHistoryList;
    }

    @Override
    public String toString() {
        // The list prints through List.toString, so each AreaHistoryInfo is shown by its own
        // toString.
        return "QueryAreaHistoryListResponse" +
                " ( " +
                super.toString() +
                "    tastedNum = " + tastedNum +
                "    areaHistoryList = " + areaHistoryList +
                "     )";
    }
}
