/*
 * Holds the activity-type discount detail: a discount description, one buy link for the offer, and
 * a list of RecommendWineInfo entries. The list is typed as List, so any List implementation can
 * be set, and it is kept and returned by reference.
 */
package huawei.mossel.winenotetest.bean.querytodaydiscountdetail;

import java.util.List;

/**
 * Description: 优惠活动推荐详情实体类
 */

public class TodayDiscountActivityDetailInfo {
    /**
     * 优惠描述
     */
    private String discountDescription;

    /**
     * 酒品推荐购买链接
     */
    private String wineBuyURL;

    /**
     * 推荐酒品信息
     */
    private List<RecommendWineInfo> recommendWineList;

    @Override
    public String toString() {
        return "TodayDiscountActivityDetailInfo{" + "discountDescription='" + discountDescription + '\''
                + ", wineBuyURL='" + wineBuyURL + '\'' + ", recommendWineList=" + recommendWineList + '}';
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
     * Returns null when no list was set, so callers that iterate should check first.
     */
    public List<RecommendWineInfo> getRecommendWineList() {
        return recommendWineList;
    }

    public void setRecommendWineList(List<RecommendWineInfo> recommendWineList) {
        this.recommendWineList = recommendWineList;
    }
}
