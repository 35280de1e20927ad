/*
 * Names a member, an answer and a like type for a request built on BaseRequest. No field is
 * checked.
 */
package huawei.mossel.winenotetest.bean.likeanswer;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

public class LikeAnswerRequest extends BaseRequest {
    private String memberid;
    private String answerid;
    /**
     * A free string. This class defines no allowed values for it.
     */
    private String likeType;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getAnswerid() {
        return answerid;
    }

    public void setAnswerid(String answerid) {
        this.answerid = answerid;
    }

    public String getLikeType() {
        return likeType;
    }

    public void setLikeType(String likeType) {
        this.likeType = likeType;
    }

    @Override
    public String toString() {
        // Quotes each of the three fields and leaves out the BaseRequest part.
        return "LikeAnswerRequest{" +
                "memberid='" + memberid + '\'' +
                ", answerid='" + answerid + '\'' +
                ", likeType='" + likeType + '\'' +
                '}';
    }
}
