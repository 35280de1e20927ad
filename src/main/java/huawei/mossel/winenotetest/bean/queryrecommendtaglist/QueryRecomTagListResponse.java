/*
 * Returns a list of RecommendInfo entries and a searchNum value on top of the common response
 * fields; searchNum is boxed and set apart from the list, so it may be null or differ from the
 * list's size.
 */
package huawei.mossel.winenotetest.bean.queryrecommendtaglist;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.util.List;

/**
 * 推荐标签列表查询返回
 */
public class QueryRecomTagListResponse extends BaseResponse {

    private Integer searchNum;
    private List<RecommendInfo> recommendList;

    public Integer getSearchNum() {
        return searchNum;
    }

    public void setSearchNum(Integer searchNum) {
        this.searchNum = searchNum;
    }

    public List<RecommendInfo> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<RecommendInfo> recommendList) {
        this.recommendList = recommendList;
    }

    @Override
    public String toString() {
        return "QueryRecomTagListResponse{" +
                "searchNum=" + searchNum +
                ", recommendList=" + recommendList +
                '}' + " " + super.toString();
    }
}
