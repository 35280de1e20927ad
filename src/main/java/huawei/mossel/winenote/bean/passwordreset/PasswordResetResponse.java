/*
 * Response to a password reset; it declares no fields, and toString wraps the inherited text in a
 * label.
 */
package huawei.mossel.winenote.bean.passwordreset;

import huawei.mossel.winenote.common.bean.BaseResponse;

/**
 * 密码重置的响应
 *
 */
public class PasswordResetResponse extends BaseResponse {

    @Override
    public String toString() {
        return "NickNameIsValidResponse" +
                " ( " +
                super.toString() +
                "     )";
    }
}
