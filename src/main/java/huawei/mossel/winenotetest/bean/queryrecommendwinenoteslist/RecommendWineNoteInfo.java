/*
 * Holds one recommended wine note entry as seven String fields with getters, setters and a
 * toString. The counts and the release time are Strings too, so they are carried as text and must
 * be parsed before any arithmetic or comparison. Fields that are never set stay null.
 */
package huawei.mossel.winenotetest.bean.queryrecommendwinenoteslist;

/**
 * 推荐酒记信息
 *
 */
public class RecommendWineNoteInfo {


    private String dynamicid;

    /**
     * imageLittle and imageLarge are separate fields; setting one leaves the other unchanged.
     */
    private String imageLittle;

    private String imageLarge;

    private String recommendedReason;

    /**
     * wantDrinkNum and commentNum are Strings, not numbers, so they compare as text: "12" sorts
     * before "3" because '1' precedes '3', unless both are parsed first.
     */
    private String wantDrinkNum;

    private String commentNum;

    /**
     * Free text; no date or time format is checked here.
     */
    private String releaseTime;

    @Override
    public String toString() {
        // Lists all seven fields in declaration order as name='value'; a null field prints as
        // 'null' inside the quotes.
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

    public String getWantDrinkNum() {
        return wantDrinkNum;
    }

    public void setWantDrinkNum(String wantDrinkNum) {
        this.wantDrinkNum = wantDrinkNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

}
