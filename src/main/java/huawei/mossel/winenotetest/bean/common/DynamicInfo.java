/*
 * Serializable record of one feed post: the poster's avatar, nickname, gender, location and member
 * ID, the post text and images, the tasted wine cards, the viewer's want-to-drink mark, and the
 * people who want it. It also carries post counts and a publish time. Lists are nested, so one
 * post holds DynamicImage entries that in turn hold ImageTagInfo tags. Each accessor stores or
 * returns the given reference without copying, so a caller that edits a returned list edits this
 * post.
 */
package huawei.mossel.winenotetest.bean.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicInfo implements Serializable {

    /**
     * A fixed ID lets serialized posts from one build load in the next; change it only when old
     * streams must be rejected.
     */
    private static final long serialVersionUID = 6434397671678957772L;

    private String dynamicid;// 动态编号
    private String face;// 用户头像
    private String nickName;// 用户昵称
    private String gender;// 性别
    private String location;// 地区
    /**
     * Boxed like the other counts, so null means unset rather than zero.
     */
    private Integer dynamicNum;// 我的动态数
    /**
     * Declared as ArrayList, unlike drinkWantedList, so its setter accepts only ArrayList
     * instances; a plain List such as one from Arrays.asList will not compile there.
     */
    private ArrayList<WineCard> tastedList;// 品尝的酒集
    private String shareWords;// 分享话
    private ArrayList<DynamicImage> imageList;// 分享图集
    /**
     * Kept as a string mark, not a boolean; this class does not check which values appear.
     */
    private String myWantedMark;// 是否点了想喝
    /**
     * Typed as List, so any List implementation is accepted by its setter.
     */
    private List<WantedPeople> drinkWantedList;// 想喝人集

    private String updateTime;// 发布时间
    private Integer wantDrinkNum;// 想喝数
    private Integer commentNum;// 评论数
    private String memberid;// 用户ID号码

    /**
     * Returns the stored list, not a copy.
     */
    public List<WantedPeople> getDrinkWantedList() {
        return drinkWantedList;
    }

    public void setDrinkWantedList(List<WantedPeople> drinkWantedList) {
        this.drinkWantedList = drinkWantedList;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public Integer getWantDrinkNum() {
        return wantDrinkNum;
    }

    public void setWantDrinkNum(Integer wantDrinkNum) {
        this.wantDrinkNum = wantDrinkNum;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public Integer getDynamicNum() {
        return dynamicNum;
    }

    public void setDynamicNum(Integer dynamicNum) {
        this.dynamicNum = dynamicNum;
    }

    /**
     * Returns the live ArrayList; clearing it empties this post's tasted cards too.
     */
    public ArrayList<WineCard> getTastedList() {
        return tastedList;
    }

    public void setTastedList(ArrayList<WineCard> tastedList) {
        this.tastedList = tastedList;
    }

    public String getShareWords() {
        return shareWords;
    }

    public void setShareWords(String shareWords) {
        this.shareWords = shareWords;
    }

    /**
     * Same live reference as stored, so adding an image here changes what toString and
     * serialization see.
     */
    public ArrayList<DynamicImage> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<DynamicImage> imageList) {
        this.imageList = imageList;
    }

    public String getMyWantedMark() {
        return myWantedMark;
    }

    public void setMyWantedMark(String myWantedMark) {
        this.myWantedMark = myWantedMark;
    }

    /**
     * Builds the text field by field in a fixed order; wantDrinkNum, commentNum and memberid are
     * not appended. Nested lists print through their elements' toString, so a post with one tagged
     * image shows imageList=[DynamicImage ( ... imageTagList = [ImageTagInfo ( ... )] )].
     */
    @Override
    public String toString() {
        // A single builder avoids creating a new string for each of the many appends.
        StringBuilder builder = new StringBuilder();
        builder.append("DynamicInfo [dynamicid=");
        builder.append(dynamicid);
        builder.append(", face=");
        builder.append(face);
        builder.append(", nickName=");
        builder.append(nickName);
        builder.append(", gender=");
        builder.append(gender);
        builder.append(", location=");
        builder.append(location);
        builder.append(", updateTime=");
        builder.append(updateTime);
        builder.append(", dynamicNum=");
        builder.append(dynamicNum);
        builder.append(", tastedList=");
        builder.append(tastedList);
        builder.append(", shareWords=");
        builder.append(shareWords);
        builder.append(", imageList=");
        builder.append(imageList);
        builder.append(", drinkWantedList=");
        builder.append(drinkWantedList);
        builder.append(", myWantedMark=");
        builder.append(myWantedMark);
        builder.append("]");
        return builder.toString();
    }

}
