/*
 * Adds no fields. Its toString only wraps the BaseResponse text in a labelled bracket.
 */
package huawei.mossel.winenotetest.bean.deletedynamic;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

public class DeleteDynamicResponse extends BaseResponse {

    @Override
    public String toString() {
        return "DeleteDynamicResponse ( " + super.toString() + "    " + " )";
    }
}
