/*
 * Requests one page of replies to a single answer article on behalf of a member. Paging is
 * controlled by a page index and a page size, added to the BaseRequest fields.
 */
package huawei.mossel.winenotetest.bean.replylistquery;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * @Description : 回复列表查询请求
 */
public class ReplyListQueryRequest extends BaseRequest {

    /** 用户ID */
    private String memberid;

    /** 回答文章ID */
    private String answerid;
    
    /** 页索引  */
    private Integer page;
    /** 每页显示条数 */
    private Integer size;
    
    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getAnswerid() {
        return answerid;
    }

    public void setAnswerid(String answerid) {
        this.answerid = answerid;
    }

    /**
     * Page and size are boxed Integers with no default, so an unset value comes back as null. Any
     * caller that unboxes them needs a null check first.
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
    public String toString()
    {
        // Puts this class's fields inside the braces and appends the BaseRequest text after the
        // closing brace.
        return "ReplyListQueryRequest{" +
                "memberid='" + memberid + '\'' +
                ", answerid='" + answerid + '\'' +
                ", page=" + page +
                ", size=" + size +
                "} " + super.toString();
    }
}
