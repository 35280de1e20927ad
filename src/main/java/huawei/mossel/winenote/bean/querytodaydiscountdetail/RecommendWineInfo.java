/*
 * One recommended wine inside an activity discount: its name, image URL, price text, buy URL and
 * the platform that recommends it. All are plain Strings with accessors.
 */
package huawei.mossel.winenote.bean.querytodaydiscountdetail;

/**
 * <今日用酒详细信息推荐品牌对象>
 */
public class RecommendWineInfo {
	// 推荐酒款名称
	private String recommendWineName;

	// 推荐酒款图标URL
	private String recommendImageURL;

	// 价格信息
	private String priceInfo;

	// 购买URL
	private String wineBuyURL;

	//推荐平台名称
	private String recommendPlatformName;

    /**
     * Prints the fields quoted and in declaration order, so the platform name comes last even
     * though its accessors are listed first.
     */
    @Override
    public String toString() {
        return "RecommendWineInfo{" +
                "recommendWineName='" + recommendWineName + '\'' +
                ", recommendImageURL='" + recommendImageURL + '\'' +
                ", priceInfo='" + priceInfo + '\'' +
                ", wineBuyURL='" + wineBuyURL + '\'' +
                ", recommendPlatformName='" + recommendPlatformName + '\'' +
                '}';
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

	/**
	 * The price is held as display text and is neither parsed nor compared here.
	 */
	public String getPriceInfo() {
		return priceInfo;
	}

	public void setPriceInfo(String priceInfo) {
		this.priceInfo = priceInfo;
	}

	/**
	 * Each recommended wine has its own buy URL, separate from the activity-level URL in
	 * TodayDiscountActivityDetailInfo.
	 */
	public String getWineBuyURL() {
		return wineBuyURL;
	}

	public void setWineBuyURL(String wineBuyURL) {
		this.wineBuyURL = wineBuyURL;
	}
}
