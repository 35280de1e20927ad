/*
 * Carries a total and a list of drunkTalkInfo entries on top of BaseResponse.
 */
package huawei.mossel.winenotetest.bean.drunktalklistquery;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.util.List;

public class DrunkTalkListQueryResponse extends BaseResponse {

    /**
     * An Integer, so it is null until set. It is stored apart from the list, and nothing here ties
     * it to the list's size.
     */
    private Integer total;
    private List<drunkTalkInfo> drunkTalkInfoList;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Returns the stored list object itself, so changes a caller makes to it show in this
     * response.
     */
    public List<drunkTalkInfo> getDrunkTalkInfoList() {
        return drunkTalkInfoList;
    }

    public void setDrunkTalkInfoList(List<drunkTalkInfo> drunkTalkInfoList) {
        this.drunkTalkInfoList = drunkTalkInfoList;
    }

    @Override
    public String toString() {
        return "DrunkTalkDetailQueryResponse{" +
                "total=" + total +
                ", drunkTalkInfoList=" + drunkTalkInfoList +
                '}';
    }
}
