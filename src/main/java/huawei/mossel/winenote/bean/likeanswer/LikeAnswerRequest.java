/*
 * Request to like an answer or take a like back, naming the acting member, the target answer and a
 * like-type string. That string is what tells the two actions apart.
 */
package huawei.mossel.winenote.bean.likeanswer;

import huawei.mossel.winenote.common.bean.BaseRequest;

/**
 * 点赞，或者取消点赞一个醉聊活动的回答
 *
 */
public class LikeAnswerRequest extends BaseRequest {

    //点赞发起者
    private String memberid;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    //点的哪个答案
    private String answerid;

    public String getAnswerid() {
        return answerid;
    }

    public void setAnswerid(String answerid) {
        this.answerid = answerid;
    }

    //点赞还是取消点赞
    private String likeType;

    /**
     * likeType is free text here; which values mean like and unlike is not checked in this class.
     */
    public String getLikeType() {
        return likeType;
    }

    public void setLikeType(String likeType) {
        this.likeType = likeType;
    }

    @Override
    public String toString() {
        // Only the three own fields are printed; no inherited BaseRequest state appears.
        return "LikeAnswerRequest{" +
                "memberid='" + memberid + '\'' +
                ", answerid='" + answerid + '\'' +
                ", likeType='" + likeType + '\'' +
                '}';
    }
}
