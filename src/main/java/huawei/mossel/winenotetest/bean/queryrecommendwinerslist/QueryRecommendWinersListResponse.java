/*
 * Carries the result of a recommended winers query: a count and the page of RecommendWinersInfo
 * entries, on top of the BaseResponse fields.
 */
package huawei.mossel.winenotetest.bean.queryrecommendwinerslist;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.util.List;

/**
 * 推荐酒友列表查询返回
 */
public class QueryRecommendWinersListResponse extends BaseResponse {

    /**
     * Kept separately from the list. Nothing here ties it to recommendWinersList.size(), so the
     * two values can differ.
     */
    private Integer count;
    private List<RecommendWinersInfo> recommendWinersList;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<RecommendWinersInfo> getRecommendWinersList() {
        return recommendWinersList;
    }

    public void setRecommendWinersList(List<RecommendWinersInfo> recommendWinersList) {
        this.recommendWinersList = recommendWinersList;
    }

    @Override
    public String toString() {
        // Each entry is printed through RecommendWinersInfo.toString, which lists every field of
        // that entry.
        return "QueryRecommendWinersListResponse{" +
                "count=" + count +
                ", recommendWinersList=" + recommendWinersList +
                '}' + " " + super.toString();
    }
}
