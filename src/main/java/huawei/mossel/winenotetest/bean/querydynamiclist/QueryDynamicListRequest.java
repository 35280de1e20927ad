/*
 * Gathers every filter a dynamic list query may use, on top of the common request fields: the
 * requesting member, a nickname, a second member id to query, a searchType, area, tagName, a
 * single dynamicid and paging values. All filters are optional strings stored without checks, so
 * any unset one stays null. This class does not tie searchType to any other field, so which
 * combinations take effect is decided wherever the request is read.
 */
package huawei.mossel.winenotetest.bean.querydynamiclist;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 查询动态列表请求
 */
public class QueryDynamicListRequest extends BaseRequest {

    private String memberid;
    private String nickName;
    /**
     * Separate from memberid, so one request can carry two different member ids at once.
     */
    private String queryMemberid;
    private String searchType;
    private String area;
    private String tagName;
    private String dynamicid;
    /**
     * Boxed Integer like size, so an unset page is null rather than 0 and must be checked before
     * unboxing.
     */
    private Integer page;
    private Integer size;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getQueryMemberid() {
        return queryMemberid;
    }

    public void setQueryMemberid(String queryMemberid) {
        this.queryMemberid = queryMemberid;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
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

    @Override
    public String toString() {
        return "QueryDynamicListRequest{" +
                "memberid='" + memberid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", queryMemberid='" + queryMemberid + '\'' +
                ", searchType='" + searchType + '\'' +
                ", area='" + area + '\'' +
                ", tagName='" + tagName + '\'' +
                ", dynamicid='" + dynamicid + '\'' +
                ", page=" + page +
                ", size=" + size +
                '}' + " " + super.toString();
    }
}
