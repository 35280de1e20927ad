/*
 * Response to a nickname availability check; it adds no fields, and toString only wraps the
 * BaseResponse text.
 */
package huawei.mossel.winenote.bean.nicknameisvalid;

import huawei.mossel.winenote.common.bean.BaseResponse;

/**
 * 判断用户昵称是否可用的返回要素
 *
 */
public class NickNameIsValidResponse extends BaseResponse {

    @Override
    public String toString() {
        return "NickNameIsValidResponse" +
                " ( " +
                super.toString() +
                "     )";
    }
}
