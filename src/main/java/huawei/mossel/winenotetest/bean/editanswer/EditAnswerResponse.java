/*
 * Returns the id of the edited answer on top of the common response fields; toString prints it
 * followed by a space and the parent's string.
 */
package huawei.mossel.winenotetest.bean.editanswer;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

/**
 * 编辑回答返回
 */
public class EditAnswerResponse extends BaseResponse {

    private String answerid;

    public String getAnswerid() {
        return answerid;
    }

    public void setAnswerid(String answerid) {
        this.answerid = answerid;
    }

    @Override
    public String toString() {
        return "EditAnswerResponse{" +
                "answerid='" + answerid + '\'' +
                '}' + " " + super.toString();
    }
}
