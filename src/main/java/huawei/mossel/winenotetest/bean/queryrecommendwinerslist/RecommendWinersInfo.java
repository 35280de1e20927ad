/*
 * Describes one recommended member inside QueryRecommendWinersListResponse: identity, display
 * fields, a reason string and a list of DynamicImageInfo. It is a plain holder with no base class,
 * and it does no checks, so every field may be null.
 */
package huawei.mossel.winenotetest.bean.queryrecommendwinerslist;

import java.util.List;

/**
 * 推荐酒友信息
 */
public class RecommendWinersInfo {

    private String memberid;
    private String nickName;
    private String face;
    private String gender;
    private String location;
    private String recommendReason;
    /**
     * Stored by reference as given to the setter. A null list and an empty list are both possible,
     * and callers reading it must handle either.
     */
    private List<DynamicImageInfo> imageList;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public List<DynamicImageInfo> getImageList() {
        return imageList;
    }

    public void setImageList(List<DynamicImageInfo> imageList) {
        this.imageList = imageList;
    }

    @Override
    public String toString() {
        // Unlike the request and response classes, it appends no super.toString(), because the
        // class extends only Object. String fields appear in quotes, so a null prints as 'null'.
        return "RecommendWinersInfo{" +
                "memberid='" + memberid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", face='" + face + '\'' +
                ", gender='" + gender + '\'' +
                ", location='" + location + '\'' +
                ", recommendReason='" + recommendReason + '\'' +
                ", imageList=" + imageList +
                '}';
    }
}
