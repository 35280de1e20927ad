/*
 * Request for recommended tags: a member id plus two Integer values, searchStart and size, added
 * to BaseRequest. Nothing here checks those values for null or range, so an unset one stays null.
 */
package huawei.mossel.winenote.bean.queryrecommendtaglist;

import huawei.mossel.winenote.common.bean.BaseRequest;

public class QueryRecomTagListRequest extends BaseRequest {
    private String  memberid;
    private Integer searchStart;
    private Integer size;

    public Integer getSearchStart() {
        return searchStart;
    }

    public void setSearchStart(Integer searchStart) {
        this.searchStart = searchStart;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    /**
     * size is printed before searchStart, the reverse of their field order, and the BaseRequest
     * text comes first.
     */
    @Override
    public String toString() {
        return "QueryRecomTagListRequest ( " + super.toString() + 
                "    memberid = " + memberid + 
                "    size = " + size + 
                "    searchStart = " + searchStart + 
                "     )";
    }

}
