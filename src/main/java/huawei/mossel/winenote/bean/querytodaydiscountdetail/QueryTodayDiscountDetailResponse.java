/*
 * The reply for one discount's detail. It holds headline fields (id, product name, discount type,
 * recommended platform name and logo, reason and price note) plus three detail objects: lowest
 * price, activity price and price comparison. discountType is set separately from the detail
 * objects, and nothing here checks that they agree or that only one detail is filled. The
 * remaining fields come from BaseResponse.
 */
package huawei.mossel.winenote.bean.querytodaydiscountdetail;

import huawei.mossel.winenote.common.bean.BaseResponse;

/**
 * <http请求今日用酒详细响应内容的核心类>
 */
public class QueryTodayDiscountDetailResponse extends BaseResponse {

	//今日用酒活动编号
	private String discountid;

	//今日用酒名称
	private String productName;

	//今日用酒促销类型  最低价 活动价 比价
	private String discountType;

	//首页推荐平台名称
	private String recommendPlatformName;

	//首页推荐平台logo
	private String recommendPlatformLogoURL;

	//首页推荐理由
	private String recommendDescription;
	
	//价格优惠信息
	private String priceDiscountInfo;

	//最低价
	private TodayDiscountLowestPriceDetailInfo todayDiscountLowestPriceDetail;

	//活动价
	private TodayDiscountActivityDetailInfo todayDiscountActivityDetail;

	//比价
	private TodayDiscountComparePriceDetailInfo todayDiscountComparePriceDetail;

    /**
     * Nested details print through their own toString, or as null when unset, and the parent's
     * text follows the closing brace.
     */
    @Override
    public String toString() {
        return "QueryTodayDiscountDetailResponse{" +
                "discountid='" + discountid + '\'' +
                ", productName='" + productName + '\'' +
                ", discountType='" + discountType + '\'' +
                ", recommendPlatformName='" + recommendPlatformName + '\'' +
                ", recommendPlatformLogoURL='" + recommendPlatformLogoURL + '\'' +
                ", recommendDescription='" + recommendDescription + '\'' +
                ", priceDiscountInfo='" + priceDiscountInfo + '\'' +
                ", todayDiscountlowestPriceDetail=" + todayDiscountLowestPriceDetail +
                ", todayDiscountActivityDetail=" + todayDiscountActivityDetail +
                ", todayDiscountComparePriceDetail=" + todayDiscountComparePriceDetail +
                "} " + super.toString();
    }

    public String getDiscountid() {
		return discountid;
	}

	public void setDiscountid(String discountid) {
		this.discountid = discountid;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * discountType is a free String that the class never uses to choose a detail object, so
	 * callers must check each detail getter for null rather than rely on the type.
	 */
	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public String getRecommendPlatformName() {
		return recommendPlatformName;
	}

	public void setRecommendPlatformName(String recommendPlatformName) {
		this.recommendPlatformName = recommendPlatformName;
	}

	public String getRecommendPlatformLogoURL() {
		return recommendPlatformLogoURL;
	}

	public void setRecommendPlatformLogoURL(String recommendPlatformLogoURL) {
		this.recommendPlatformLogoURL = recommendPlatformLogoURL;
	}

	public String getRecommendDescription() {
		return recommendDescription;
	}

	public void setRecommendDescription(String recommendDescription) {
		this.recommendDescription = recommendDescription;
	}

	public String getPriceDiscountInfo() {
		return priceDiscountInfo;
	}

	public void setPriceDiscountInfo(String priceDiscountInfo) {
		this.priceDiscountInfo = priceDiscountInfo;
	}

	/**
	 * The accessor pair spells the middle word with a lower-case l. JavaBeans introspection
	 * therefore sees a property named todayDiscountlowestPriceDetail, while the field is named
	 * todayDiscountLowestPriceDetail. Tools that bind by property and tools that bind by field
	 * will use different names, and the toString label follows the property spelling.
	 */
	public TodayDiscountLowestPriceDetailInfo getTodayDiscountlowestPriceDetail() {
		return todayDiscountLowestPriceDetail;
	}

	/**
	 * Stores the given object by reference, so later edits to it show through this response.
	 */
	public void setTodayDiscountlowestPriceDetail(
			TodayDiscountLowestPriceDetailInfo todayDiscountlowestPriceDetail) {
		this.todayDiscountLowestPriceDetail = todayDiscountlowestPriceDetail;
	}

	public TodayDiscountActivityDetailInfo getTodayDiscountActivityDetail() {
		return todayDiscountActivityDetail;
	}

	public void setTodayDiscountActivityDetail(
			TodayDiscountActivityDetailInfo todayDiscountActivityDetail) {
		this.todayDiscountActivityDetail = todayDiscountActivityDetail;
	}

	/**
	 * Returns null until the setter has been called, and the same holds for the other two detail
	 * getters.
	 */
	public TodayDiscountComparePriceDetailInfo getTodayDiscountComparePriceDetail() {
		return todayDiscountComparePriceDetail;
	}

	public void setTodayDiscountComparePriceDetail(
			TodayDiscountComparePriceDetailInfo todayDiscountComparePriceDetail) {
		this.todayDiscountComparePriceDetail = todayDiscountComparePriceDetail;
	}

}
