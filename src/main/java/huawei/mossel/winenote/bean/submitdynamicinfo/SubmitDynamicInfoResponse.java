/*
 * Response to submitting a dynamic post, returning the new dynamic's id and the share text next to
 * the base response fields.
 */
package huawei.mossel.winenote.bean.submitdynamicinfo;

import huawei.mossel.winenote.common.bean.BaseResponse;

public class SubmitDynamicInfoResponse extends BaseResponse {
    /**
     * "dynamicid":"动态的唯一标识
     */
    private String dynamicid;

    /**
     * "shareWords":"分享语"
     */
    private String shareWords;

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    public String getShareWords() {
        return shareWords;
    }

    public void setShareWords(String shareWords) {
        this.shareWords = shareWords;
    }

    /**
     * Own fields print before the base output, the reverse of the responses that start with
     * super.toString().
     */
    @Override
    public String toString() {
        return "SubmitDynamicInfoResponse{" +
                "dynamicid='" + dynamicid + '\'' +
                ", shareWords='" + shareWords + '\'' +
                "} " + super.toString();
    }
}
