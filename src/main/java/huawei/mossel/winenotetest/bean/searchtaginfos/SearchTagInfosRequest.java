/*
 * Asks for tag information for a member by a search term and a tag type, with limitNum giving how
 * many results are wanted. These fields are added to the BaseRequest fields, and the class
 * validates none of them itself.
 */
package huawei.mossel.winenotetest.bean.searchtaginfos;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * @Description : 标签信息查询请求
 */
public class SearchTagInfosRequest extends BaseRequest {
    /** 用户ID */
    private String memberid;
    /** 查询标签 */
    private String searchTag;
    /** 标签类型 */
    private String tagType;
    /** 限制搜索数 */
    private Integer limitNum;
    
    public String getMemberid() {
        return memberid;
    }
    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }
    public String getSearchTag() {
        return searchTag;
    }
    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }
    public String getTagType() {
        return tagType;
    }
    public void setTagType(String tagType) {
        this.tagType = tagType;
    }
    public Integer getLimitNum() {
        return limitNum;
    }
    /**
     * Stores the limit as given, so a null, zero or negative value is not rejected here.
     */
    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }
    
    @Override
    public String toString()
    {
        // Begins with the BaseRequest text and then adds each search field, so a single log line
        // shows both the shared values and the search values.
        return "SearchTagInfosRequest ( " + super.toString() +
                "    memberid = " + this.memberid +
                "    searchTag = " + this.searchTag +
                "    tagType = " + this.tagType +
                "    limitNum = " + this.limitNum +
                "     )";
    }
}
