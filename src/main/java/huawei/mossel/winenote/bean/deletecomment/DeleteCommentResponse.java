/*
 * Response to a comment deletion; it adds no fields of its own, and its toString only wraps the
 * inherited BaseResponse text in a labelled bracket.
 */
package huawei.mossel.winenote.bean.deletecomment;

import huawei.mossel.winenote.common.bean.BaseResponse;

/**
 * 删除对于某个获取的评论
 *
 */
public class DeleteCommentResponse extends BaseResponse {

    @Override
    public String toString() {
        return "DeleteCommentResponse" +
                " ( " +
                super.toString() +
                "     )";
    }
}
