package huawei.mossel.winenotetest.bean.sendverifycode;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

/**
 * @Description : 获取短信验证码
 */
public class SendVerifyCodeResponse extends BaseResponse {
}
