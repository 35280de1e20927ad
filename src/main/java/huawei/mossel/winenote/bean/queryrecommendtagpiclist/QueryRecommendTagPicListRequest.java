/*
 * Carries the inputs of a request for a paged list of pictures tied to a recommended tag: a member
 * id, the tag and its type, plus page and size. Each value is stored as given through plain
 * getters and setters, with no checks.
 */
package huawei.mossel.winenote.bean.queryrecommendtagpiclist;

import huawei.mossel.winenote.common.bean.BaseRequest;

/**
 * <每日推荐点赞标签请求对象>
 */
public class QueryRecommendTagPicListRequest extends BaseRequest {


    private String memberid;
    private String recommendTag ;
    private String tagType ;
    /**
     * page and size are boxed Integers, so an unset value stays null rather than 0, and nothing
     * here bounds them or checks that they are positive.
     */
    private Integer page;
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

    /**
     * The parent's text comes first, then each field as name = value; null fields print as the
     * word null.
     */
    @Override
    public String toString() {
        return "QueryRecommendTagPicListRequest ( "
                + super.toString()
                + "    memberid = "
                + this.memberid
                + "    recommendTag = "
                + this.recommendTag
                + "    tagType = "
                + this.tagType
                + "    page = "
                + this.page
                + "    size = "
                + this.size + "     )";
    }
}
