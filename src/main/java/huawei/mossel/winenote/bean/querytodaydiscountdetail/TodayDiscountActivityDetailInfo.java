/*
 * Detail for an activity-price discount: a discount description, a buy URL for the activity, and a
 * list of RecommendWineInfo entries. Each of those entries carries its own price text and buy URL.
 */
package huawei.mossel.winenote.bean.querytodaydiscountdetail;

import java.util.List;

/**
 * <今日用酒详细信息推荐品牌和打折信息对象>
 */
public class TodayDiscountActivityDetailInfo {

	// 打折描述文字
	private String discountDescription;

	// 购买URL
	private String wineBuyURL;

	// 推荐酒款列表信息
	private List<RecommendWineInfo> recommendWineList;

    /**
     * The list prints through each RecommendWineInfo's toString.
     */
    @Override
    public String toString() {
        return "TodayDiscountActivityDetailInfo{" +
                "discountDescription='" + discountDescription + '\'' +
                ", wineBuyURL='" + wineBuyURL + '\'' +
                ", recommendWineList=" + recommendWineList +
                '}';
    }

    public String getWineBuyURL() {
		return wineBuyURL;
	}

	public void setWineBuyURL(String wineBuyURL) {
		this.wineBuyURL = wineBuyURL;
	}

	public String getDiscountDescription() {
		return discountDescription;
	}

	public void setDiscountDescription(String discountDescription) {
		this.discountDescription = discountDescription;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it alter this object's
	 * list; it is null until set.
	 */
	public List<RecommendWineInfo> getRecommendWineList() {
		return recommendWineList;
	}

	public void setRecommendWineList(List<RecommendWineInfo> recommendWineList) {
		this.recommendWineList = recommendWineList;
	}

}
