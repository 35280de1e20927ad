/*
 * Returns one page of reply entries plus a total, on top of the BaseResponse fields.
 */
package huawei.mossel.winenotetest.bean.replylistquery;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.util.List;

/**
 * 回复列表查询返回
 */
public class ReplyListQueryResponse extends BaseResponse {

    /**
     * A separate value from replyList.size(). This class does not keep the two consistent.
     */
    private Integer total;
    private List<reply> replyList;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<reply> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<reply> replyList) {
        this.replyList = replyList;
    }

    @Override
    public String toString() {
        // Each element is rendered through reply.toString, so every field of every reply appears
        // in the output.
        return "ReplyListQueryResponse{" +
                "total=" + total +
                ", replyList=" + replyList +
                '}' + " " + super.toString();
    }
}
