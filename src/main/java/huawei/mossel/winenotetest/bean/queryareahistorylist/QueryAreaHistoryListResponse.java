/*
 * Returns a tasted count and a list of AreaHistoryInfo entries on top of BaseResponse.
 */
package huawei.mossel.winenotetest.bean.queryareahistorylist;

import huawei.mossel.winenotetest.bean.common.AreaHistoryInfo;
import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.util.List;

public class QueryAreaHistoryListResponse extends BaseResponse {
    /**
     * Stored apart from the list, and nothing here keeps it equal to the list's size. As an
     * Integer, it may be null.
     */
    private Integer tastedNum;
    private List<AreaHistoryInfo> areaHistoryList;

    public Integer getTastedNum() {
        return tastedNum;
    }

    public void setTastedNum(Integer tastedNum) {
        this.tastedNum = tastedNum;
    }

    public List<AreaHistoryInfo> getAreaHistoryList() {
        return areaHistoryList;
    }

    public void setAreaHistoryList(List<AreaHistoryInfo> areaHistoryList) {
        this.areaHistoryList = areaHistoryList;
    }

    @Override
    public String toString() {
        // Shows the BaseResponse text first, then the count, then the list through the list's own
        // toString.
        return "QueryAreaHistoryListResponse ( "+super.toString()+"    tastedNum = " + tastedNum + "    areaHistoryList = " + areaHistoryList + "    "+" )";
    }
}
