/*
 * Response for a user info change: no fields of its own; toString wraps the base output in a
 * label.
 */
package huawei.mossel.winenote.bean.userinfomodify;

import huawei.mossel.winenote.common.bean.BaseResponse;

public class UserInfoModifyResponse extends BaseResponse {

    @Override
    public String toString() {
        return "NickNameIsValidResponse ( "
                + super.toString()
                + "     )";
    }
}
