/*
 * Asks for a page of comments on one dynamic, naming the requesting member, the dynamicid and the
 * paging values on top of the common request fields.
 */
package huawei.mossel.winenotetest.bean.querycommentlist;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 评论列表查询请求
 */
public class QueryCommentListRequest extends BaseRequest {

    private String memberid;
    private String dynamicid;
    /**
     * page and size are boxed Integers, so they stay null when unset rather than 0; unboxing them
     * without a check throws NullPointerException.
     */
    private Integer page;
    private Integer size;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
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
        // Fields print in declaration order, with the parent's string appended after a space.
        return "QueryCommentListRequest{" +
                "memberid='" + memberid + '\'' +
                ", dynamicid='" + dynamicid + '\'' +
                ", page=" + page +
                ", size=" + size +
                '}' + " " + super.toString();
    }
}
