/*
 * Describes one recommended wine inside an activity detail: the recommending platform's name, the
 * wine's name, its image URL, a price text and a buy link, all as strings.
 * TodayDiscountActivityDetailInfo holds a list of these; the class does not implement Serializable
 * and does not check its values.
 */
package huawei.mossel.winenotetest.bean.querytodaydiscountdetail;

/**
 * Description: 推荐酒品信息实体类
 */

public class RecommendWineInfo {
    /**
     * 推荐平台名称
     */
    private String recommendPlatformName;

    /**
     * 推荐酒品名称
     */
    private String recommendWineName;

    /**
     * 推荐酒品图片URL
     */
    private String recommendImageURL;

    /**
     * 推荐酒品价格信息
     */
    private String priceInfo;

    /**
     * 推荐酒品购买链接
     */
    private String wineBuyURL;

    @Override
    public String toString() {
        // The platform name is printed last even though it is the first field, so log lines for
        // this type do not follow declaration order.
        return "RecommendWineInfo{" + "recommendWineName='" + recommendWineName + '\'' + ", recommendImageURL='"
                + recommendImageURL + '\'' + ", priceInfo='" + priceInfo + '\'' + ", wineBuyURL='" + wineBuyURL + '\''
                + ", recommendPlatformName='" + recommendPlatformName + '\'' + '}';
    }

    public String getRecommendPlatformName() {
        return recommendPlatformName;
    }

    public void setRecommendPlatformName(String recommendPlatformName) {
        this.recommendPlatformName = recommendPlatformName;
    }

    public String getRecommendWineName() {
        return recommendWineName;
    }

    public void setRecommendWineName(String recommendWineName) {
        this.recommendWineName = recommendWineName;
    }

    public String getRecommendImageURL() {
        return recommendImageURL;
    }

    public void setRecommendImageURL(String recommendImageURL) {
        this.recommendImageURL = recommendImageURL;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    /**
     * priceInfo is display text, not a number, like ProductPriceCompareInfo.priceInfo.
     */
    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public String getWineBuyURL() {
        return wineBuyURL;
    }

    public void setWineBuyURL(String wineBuyURL) {
        this.wineBuyURL = wineBuyURL;
    }
}
