/*
 * Adds no fields. Its toString only wraps the BaseResponse text with a label.
 */
package huawei.mossel.winenotetest.bean.nicknameisvalid;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

public class NickNameIsValidResponse extends BaseResponse {
    @Override
    public String toString() {
        return "NickNameIsValidResponse ( "+super.toString()+"    "+" )";
    }
}
