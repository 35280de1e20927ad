/*
 * Adds no fields. Its toString only wraps the BaseResponse text in a labelled bracket.
 */
package huawei.mossel.winenotetest.bean.deletecomment;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

public class DeleteCommentResponse extends BaseResponse {
    @Override
    public String toString() {
        return "DeleteCommentResponse ( " + super.toString() + "    " + " )";
    }
}
