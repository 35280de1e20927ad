/*
 * Response for the drunk-talk list. It pairs a total count with a list of drunkTalkInfo entries,
 * and the two are set independently.
 */
package huawei.mossel.winenote.bean.drunktalklistquery;

import huawei.mossel.winenote.common.bean.BaseResponse;

import java.util.List;

/**
 * 醉聊列表信息查询响应
 *
 */
public class DrunkTalkListQueryResponse extends BaseResponse {

    //总的醉聊数目
    private Integer total;

    /**
     * total is a boxed Integer, so it reads as null rather than zero until it is set.
     */
    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    //醉聊列表信息
    private List<drunkTalkInfo> drunkTalkInfoList;

    public List<drunkTalkInfo> getDrunkTalkInfoList() {
        return drunkTalkInfoList;
    }

    public void setDrunkTalkInfoList(List<drunkTalkInfo> drunkTalkInfoList) {
        this.drunkTalkInfoList = drunkTalkInfoList;
    }

    @Override
    public String toString() {
        // The list is rendered by its own toString, which calls toString on each element.
        return "DrunkTalkDetailQueryResponse{" +
                "total=" + total +
                ", drunkTalkInfoList=" + drunkTalkInfoList +
                '}';
    }
}
