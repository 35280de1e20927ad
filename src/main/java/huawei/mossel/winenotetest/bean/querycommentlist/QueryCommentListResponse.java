/*
 * Returns comments as a list of CommentInfo plus a total, on top of the common response fields;
 * the list is stored by reference, and total is set separately from the list's size.
 */
package huawei.mossel.winenotetest.bean.querycommentlist;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.util.List;

/**
 * 评论列表查询返回
 */
public class QueryCommentListResponse extends BaseResponse {

    private Integer total;
    private List<CommentInfo> commentList;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<CommentInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentInfo> commentList) {
        this.commentList = commentList;
    }

    @Override
    public String toString() {
        return "QueryCommentListResponse{" +
                "total=" + total +
                ", commentList=" + commentList +
                '}' + " " + super.toString();
    }
}
