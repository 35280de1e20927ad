/*
 * Request for a page of replies, identified by member id and answer id, with page number and page
 * size added to the base request fields.
 */
package huawei.mossel.winenote.bean.replylistquery;

import huawei.mossel.winenote.common.bean.BaseRequest;

public class ReplyListQueryRequest extends BaseRequest {
    private String memberid;

    private String answerid;

    /**
     * Boxed, so page and size are null until set rather than zero.
     */
    private Integer page;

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
     * Prints its own fields first, then the base request output after the closing brace.
     */
    @Override
    public String toString() {
        return "ReplyListQueryRequest{" +
                "memberid='" + memberid + '\'' +
                ", answerid='" + answerid + '\'' +
                ", page=" + page +
                ", size=" + size +
                "} " + super.toString();
    }
}
