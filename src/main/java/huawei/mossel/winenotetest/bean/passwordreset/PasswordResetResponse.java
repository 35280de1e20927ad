/*
 * Adds no fields, so results travel only in what BaseResponse holds. Its toString wraps that text
 * in a labelled bracket.
 */
package huawei.mossel.winenotetest.bean.passwordreset;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

public class PasswordResetResponse extends BaseResponse {
    @Override
    public String toString() {
        return "NickNameIsValidResponse ( "+super.toString()+"    "+" )";
    }
}
