/*
 * Describes one recommended wine note returned to a client: a dynamic id, small and large image
 * values, a reason text, two counts and a release time. All of these are held as Strings with
 * plain accessors. Because the counts and the time are Strings, they cannot be sorted or added up
 * here without parsing them first.
 */
package huawei.mossel.winenote.bean.queryrecommendwinenoteslist;

/**
 * <酒客上推荐酒客笔记响应信息对象>
 */
public class RecommendWineNoteInfo {

    //动态编号
    private String dynamicid;
    //动态图片URL
    private String imageLittle;
    //动态大图URL
    private String imageLarge;
    //推荐理由
    private String recommendedReason;
    //想喝
    private String wantDrinkNum;
    //评论
    private String commentNum;
    //发布时间
    private String releaseTime;

    /**
     * Each value is wrapped in single quotes, so a null field prints as 'null' and cannot be told
     * apart from the four-letter string null.
     */
    @Override
    public String toString() {
        return "RecommendWineNoteInfo{" +
                "dynamicid='" + dynamicid + '\'' +
                ", imageLittle='" + imageLittle + '\'' +
                ", imageLarge='" + imageLarge + '\'' +
                ", recommendedReason='" + recommendedReason + '\'' +
                ", wantDrinkNum='" + wantDrinkNum + '\'' +
                ", commentNum='" + commentNum + '\'' +
                ", releaseTime='" + releaseTime + '\'' +
                '}';
    }

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    public String getImageLittle() {
        return imageLittle;
    }

    public void setImageLittle(String imageLittle) {
        this.imageLittle = imageLittle;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public void setImageLarge(String imageLarge) {
        this.imageLarge = imageLarge;
    }

    public String getRecommendedReason() {
        return recommendedReason;
    }

    public void setRecommendedReason(String recommendedReason) {
        this.recommendedReason = recommendedReason;
    }

    /**
     * The want-to-drink count comes back as the raw String, so a caller that needs a number must
     * parse it and handle a null or non-numeric value itself.
     */
    public String getWantDrinkNum() {
        return wantDrinkNum;
    }

    public void setWantDrinkNum(String wantDrinkNum) {
        this.wantDrinkNum = wantDrinkNum;
    }

    /**
     * The comment count is likewise a String and is never checked to be numeric.
     */
    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * The release time is kept as an unparsed String, so its format is whatever the setter was
     * given.
     */
    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }
}
