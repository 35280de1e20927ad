/*
 * Response to deleting a dynamic post; it declares no fields, so all of its state comes from
 * BaseResponse, and toString only labels the parent's text.
 */
package huawei.mossel.winenote.bean.deletedynamic;

import huawei.mossel.winenote.common.bean.BaseResponse;

/**
 * 删除动态信息
 *
 */
public class DeleteDynamicResponse extends BaseResponse {

    @Override
    public String toString() {
        return "DeleteDynamicResponse" +
                " ( " +
                super.toString() +
                "     )";
    }
}
