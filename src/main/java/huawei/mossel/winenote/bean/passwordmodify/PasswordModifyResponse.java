/*
 * Response to a password change; it carries only BaseResponse state, and toString wraps that text
 * in a label.
 */
package huawei.mossel.winenote.bean.passwordmodify;

import huawei.mossel.winenote.common.bean.BaseResponse;

/**
 * 用户密码修改的响应要素
 *
 */
public class PasswordModifyResponse extends BaseResponse {

    @Override
    public String toString() {
        return "NickNameIsValidResponse" +
                " ( " +
                super.toString() +
                "     )";
    }
}
