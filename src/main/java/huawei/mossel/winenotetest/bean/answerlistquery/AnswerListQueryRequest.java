/*
 * Asks for one page of answers under a talk, naming the requesting member, the talk id and the
 * paging values on top of the common request fields.
 */
package huawei.mossel.winenotetest.bean.answerlistquery;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 回答列表查询请求
 */
public class AnswerListQueryRequest extends BaseRequest {

    private String memberid;
    private String talkid;
    /**
     * Boxed Integer, so page and size stay null when unset instead of defaulting to 0; unboxing
     * them without a null check throws NullPointerException.
     */
    private Integer page;
    private Integer size;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getTalkid() {
        return talkid;
    }

    public void setTalkid(String talkid) {
        this.talkid = talkid;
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
        return "AnswerListQueryRequest{" +
                "memberid='" + memberid + '\'' +
                ", talkid='" + talkid + '\'' +
                ", page=" + page +
                ", size=" + size +
                '}' + " " + super.toString();
    }
}
