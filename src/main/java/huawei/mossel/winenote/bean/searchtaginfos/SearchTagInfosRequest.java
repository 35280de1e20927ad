/*
 * Request for tag suggestions: carries the member id, the text to search, a tag type and an upper
 * limit on how many results come back, on top of the base request fields; toString puts the base
 * output before these fields.
 */
package huawei.mossel.winenote.bean.searchtaginfos;

import huawei.mossel.winenote.common.bean.BaseRequest;

public class SearchTagInfosRequest extends BaseRequest {

    /**
     * "memberid":"用户的唯一标识"，
     */
    private String memberid;
    
    /**
     * "searchTag":"查询的内容",
     */
    private String searchTag;
    
    /**
     * "tagType":"标签类型"
     */
    private String tagType;
    
    /**
     * "limitNum":"返回的数量上限"，
     */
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

    /**
     * Boxed, so the limit is null when never set rather than zero; no bound or sign is checked
     * here.
     */
    public Integer getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }

    @Override
    public String toString() {
        return "SearchTagInfosRequest ( "
                + super.toString()
                + "    memberid = " + memberid
                + "    searchTag = " + searchTag
                + "    tagType = " + tagType
                + "    limitNum = " + limitNum
                + "     )";
    }
}
