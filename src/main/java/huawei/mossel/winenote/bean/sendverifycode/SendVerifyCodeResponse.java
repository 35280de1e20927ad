/*
 * Response for sending a verification code; it carries only the base response fields.
 */
package huawei.mossel.winenote.bean.sendverifycode;

import huawei.mossel.winenote.common.bean.BaseResponse;

public class SendVerifyCodeResponse extends BaseResponse {

}
