/*
 * Response bean for the dynamic-list query. It holds a list of DynamicInfo, one drunkTalkInfo kept
 * as topDrunkTalk, and a total count. The three are set and read independently.
 */
package huawei.mossel.winenotetest.bean.querydynamiclist;

import huawei.mossel.winenotetest.bean.common.DynamicInfo;
import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.util.List;

/**
 * 查询动态列表
 **/

public class QueryDynamicListResponse extends BaseResponse {

    private List<DynamicInfo> dynamicList;
    private drunkTalkInfo topDrunkTalk;

    /**
     * Separate from dynamicList; nothing here keeps it equal to that list's size.
     */
    private Integer total;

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

    @Override
    public String toString() {
        // Built only from the three fields here, without super.toString(), so BaseResponse fields
        // do not appear in this string.
        return "QueryDynamicListResponse{" +
                "topDrunkTalk=" + topDrunkTalk +
                ", total=" + total +
                ", dynamicList=" + dynamicList +
                '}';
    }
}
