/*
 * Carries only the nickname to check, on top of the common request fields; the value is stored
 * unchecked, and toString prints it before the parent's string.
 */
package huawei.mossel.winenotetest.bean.nicknameisvalid;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 昵称校验请求
 */
public class NickNameIsValidRequest extends BaseRequest {

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        return "NickNameIsValidRequest{" +
                "nickName='" + nickName + '\'' +
                '}' + " " + super.toString();
    }
}
