/*
 * Returns the id of a newly submitted comment, alongside the BaseResponse fields.
 */
package huawei.mossel.winenotetest.bean.submitcomment;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

/**
 * 提交评论返回
 */
public class SubmitCommentResponse extends BaseResponse {

    private String commentid;

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    @Override
    public String toString() {
        // Prints commentid in quotes, followed by the base response's string.
        return "SubmitCommentResponse{" +
                "commentid='" + commentid + '\'' +
                '}' + " " + super.toString();
    }
}
