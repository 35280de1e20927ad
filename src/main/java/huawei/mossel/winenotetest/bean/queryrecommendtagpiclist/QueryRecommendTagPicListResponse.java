/*
 * Response bean for the picture list query, holding a total, the tag's dynamic and share counts,
 * and a list of TagDynamicInfo entries from this package. The values come from whoever builds the
 * response, and nothing here checks that the list size matches total.
 */
package huawei.mossel.winenotetest.bean.queryrecommendtagpiclist;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.util.List;

/**
 * 查询推荐标签详情(图片列表)响应
 *
 */
public class QueryRecommendTagPicListResponse extends BaseResponse {
    /** 总数 */
    private Integer total;
    /** 标签对应的动态数量 */
    private Integer dynamicNum;
    /** 被分享或转发的数量 */
    private Integer shareNum;
    /** 标签关联的图片 */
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
    /**
     * Returns the stored list itself, so a caller who changes it changes this response.
     */
    public List<TagDynamicInfo> getTagDynamicList() {
        return tagDynamicList;
    }
    public void setTagDynamicList(List<TagDynamicInfo> tagDynamicList) {
        this.tagDynamicList = tagDynamicList;
    }
    @Override
    public String toString() {
        // Starts with super.toString(), so base response fields lead the output.
        return "QueryRecommendTagPicListResponse ( " + super.toString() + "    total = " + total 
                + "    dynamicNum = " + dynamicNum + "    shareNum = " + shareNum + "    tagDynamicList = " + tagDynamicList + "     )";
    }
   
}
