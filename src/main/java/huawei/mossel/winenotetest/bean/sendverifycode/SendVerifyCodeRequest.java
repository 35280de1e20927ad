/*
 * Holds the mobile number and code type for a verification code request. Both values are plain
 * strings with no checks here.
 */
package huawei.mossel.winenotetest.bean.sendverifycode;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 发送验证码请求
 */
public class SendVerifyCodeRequest extends BaseRequest {

    private String mobile;
    /**
     * Passed through as given. This class places no limit on which values are allowed.
     */
    private String codeType;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    @Override
    public String toString() {
        return "SendVerifyCodeRequest{" +
                "mobile='" + mobile + '\'' +
                ", codeType='" + codeType + '\'' +
                '}' + " " + super.toString();
    }
}
