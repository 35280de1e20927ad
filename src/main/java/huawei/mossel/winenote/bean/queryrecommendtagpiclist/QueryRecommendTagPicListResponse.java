/*
 * Holds the reply to the tag picture query, adding three counts and a list of TagDynamicInfo
 * entries to the fields of BaseResponse. Each entry in the list pairs a dynamic id with a small
 * image value.
 */
package huawei.mossel.winenote.bean.queryrecommendtagpiclist;

import huawei.mossel.winenote.common.bean.BaseResponse;

import java.util.List;

/**
 * <每日推荐点赞标签响应对象>
 */
public class QueryRecommendTagPicListResponse extends BaseResponse {

    /**
     * The counts are boxed Integers and stay null until set. total is set separately from
     * tagDynamicList, so it need not equal the list's size: a page of 10 entries can carry a total
     * of 57.
     */
    private Integer total;
    private Integer dynamicNum;
    private Integer shareNum;
    private List<TagDynamicInfo> tagDynamicList;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getDynamicNum() {
        return dynamicNum;
    }

    public void setDynamicNum(Integer dynamicNum) {
        this.dynamicNum = dynamicNum;
    }

    public Integer getShareNum() {
        return shareNum;
    }

    public void setShareNum(Integer shareNum) {
        this.shareNum = shareNum;
    }

    public List<TagDynamicInfo> getTagDynamicList() {
        return tagDynamicList;
    }

    /**
     * The setter keeps the caller's list reference without copying it, so later changes to that
     * list show through this response.
     */
    public void setTagDynamicList(List<TagDynamicInfo> tagDynamicList) {
        this.tagDynamicList = tagDynamicList;
    }

    /**
     * The list prints through each element's own toString.
     */
    @Override
    public String toString() {
        return "QueryRecommendTagPicListResponse ( "
                + super.toString()
                + "    total = "
                + this.total
                + "    dynamicNum = "
                + this.dynamicNum
                + "    shareNum = "
                + this.shareNum
                + "    tagDynamicList = "
                + this.tagDynamicList + "     )";
    }
}
