/*
 * Answers a publish request with the new dynamic's ID and a text for sharing it, along with the
 * BaseResponse fields.
 */
package huawei.mossel.winenotetest.bean.submitdynamicinfo;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

/**
 * @Description : 发布动态信息响应
 */
public class SubmitDynamicInfoResponse extends BaseResponse {

    /** 发布动态ID */
    private String dynamicid;
    
    /** 分享文字描述 */
    private String shareWords;

    
    /**
     * Holds the ID of the newly published dynamic and is null until set.
     */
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
    
    @Override
    public String toString()
    {
        // Lists this class's fields first and appends the BaseResponse text after the brace. This
        // is the reverse of the order used by the parenthesised toString methods in several
        // sibling beans.
        return "SubmitDynamicInfoResponse{" +
                "dynamicid='" + dynamicid + '\'' +
                ", shareWords='" + shareWords + '\'' +
                "} " + super.toString();
    }
}
