/*
 * Response for the dynamic-list query: it carries one drunkTalkInfo as the top entry, a total
 * count and the list of DynamicInfo items from the common bean package. total is stored apart from
 * dynamicList and nothing here keeps it equal to the list's size, so the two may differ.
 */
package huawei.mossel.winenote.bean.querydynamiclist;

import huawei.mossel.winenote.bean.common.DynamicInfo;
import huawei.mossel.winenote.common.bean.BaseResponse;

import java.util.List;

public class QueryDynamicListResponse extends BaseResponse {
    private drunkTalkInfo topDrunkTalk;
    private Integer total;
    private List<DynamicInfo> dynamicList;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<DynamicInfo> getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(List<DynamicInfo> dynamicList) {
        this.dynamicList = dynamicList;
    }

    public drunkTalkInfo getTopDrunkTalk() {
        return topDrunkTalk;
    }

    public void setTopDrunkTalk(drunkTalkInfo topDrunkTalk) {
        this.topDrunkTalk = topDrunkTalk;
    }

    /**
     * This toString does not call super.toString(), so inherited BaseResponse fields do not appear
     * in its output.
     */
    @Override
    public String toString() {
        return "QueryDynamicListResponse{" +
                "topDrunkTalk=" + topDrunkTalk +
                ", total=" + total +
                ", dynamicList=" + dynamicList +
                '}';
    }
}
