/*
 * Request bean for one page of a recommended tag's picture list. It names the tag by recommendTag
 * and tagType and pages with page and size, on top of BaseRequest.
 */
package huawei.mossel.winenotetest.bean.queryrecommendtagpiclist;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 查询推荐标签详情(图片列表)请求
 *
 */
public class QueryRecommendTagPicListRequest extends BaseRequest {
    /** 用户id */
    private String memberid;
    /** 标签名称 */
    private String recommendTag;
    /** 标签类型 */
    private String tagType;
    /** 页数（第几页） */
    private Integer page;
    /** 每页数据个数 */
    private Integer size;
    
    public String getMemberid() {
        return memberid;
    }
    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }
    public String getRecommendTag() {
        return recommendTag;
    }
    public void setRecommendTag(String recommendTag) {
        this.recommendTag = recommendTag;
    }
    public String getTagType() {
        return tagType;
    }
    public void setTagType(String tagType) {
        this.tagType = tagType;
    }
    /**
     * Paging here uses a page number, whereas the tag list request uses a searchStart position.
     * Both page and size are Integers that may be null, and no lower bound is enforced.
     */
    public Integer getPage() {
        return page;
    }
    public void setPage(Integer page) {
        this.page = page;
    }
    public Integer getSize() {
        return size;
    }
    public void setSize(Integer size) {
        this.size = size;
    }
    @Override
    public String toString() {
        // Puts super.toString() first, then the five fields of this class.
        return "QueryRecommendTagPicListRequest ( " + super.toString() + "    memberid = " + memberid + "    recommendTag = "
                + recommendTag + "    tagType = " + tagType + "    page = " + page + "    size = " + size + "     )";
    }
    
}
