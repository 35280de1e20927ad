/*
 * Response for one discount detail: on top of BaseResponse it carries summary strings (id, product
 * name, discount type, recommended platform name and logo, description, price offer) and three
 * nested detail objects, one each for the lowest-price, activity and price-comparison kinds. Each
 * nested object is stored and returned by reference with no copying, and nothing here checks which
 * of the three is set or whether that agrees with discountType. toString renders the whole tree by
 * calling each nested toString, then appends the base class output.
 */
package huawei.mossel.winenotetest.bean.querytodaydiscountdetail;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

/**
 * Description: 获得酒品特惠详情返回类
 */

public class QueryTodayDiscountDetailResponse extends BaseResponse {
    /**
     * 酒品特惠ID
     */
    private String discountid;

    /**
     * 商品名称
     */
    private String productName;

    /**
     * 酒品特惠类型
     */
    private String discountType;

    /**
     * 推荐平台名称
     */
    private String recommendPlatformName;

    /**
     * 推荐平台logo
     */
    private String recommendPlatformLogoURL;

    /**
     * 推荐描述信息
     */
    private String recommendDescription;

    /**
     * 优惠信息
     */
    private String priceDiscountInfo;

    /**
     * 酒品特惠-最低价详情
     */
    private TodayDiscountLowestPriceDetailInfo todayDiscountLowestPriceDetail;

    /**
     * 酒品特惠-优惠活动详情
     */
    private TodayDiscountActivityDetailInfo todayDiscountActivityDetail;

    /**
     * 酒品特惠-比价详情
     */
    private TodayDiscountComparePriceDetailInfo todayDiscountComparePriceDetail;

    @Override
    public String toString() {
        // The label for the lowest-price part is spelled todayDiscountlowestPriceDetail with a
        // lowercase l, matching the accessor names rather than the field; a null nested object
        // prints as null without quotes.
        return "QueryTodayDiscountDetailResponse{" + "discountid='" + discountid + '\'' + ", productName='"
                + productName + '\'' + ", discountType='" + discountType + '\'' + ", recommendPlatformName='"
                + recommendPlatformName + '\'' + ", recommendPlatformLogoURL='" + recommendPlatformLogoURL + '\''
                + ", recommendDescription='" + recommendDescription + '\'' + ", priceDiscountInfo='"
                + priceDiscountInfo + '\'' + ", todayDiscountlowestPriceDetail=" + todayDiscountLowestPriceDetail
                + ", todayDiscountActivityDetail=" + todayDiscountActivityDetail + ", todayDiscountComparePriceDetail="
                + todayDiscountComparePriceDetail + '}' + " " + super.toString();
    }

    public String getDiscountid() {
        return discountid;
    }

    /**
     * This discountid is held separately from the one in the request; this class does not check
     * that the two match.
     */
    public void setDiscountid(String discountid) {
        this.discountid = discountid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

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
     * Under JavaBeans naming this getter and its setter expose a property called
     * todayDiscountlowestPriceDetail, whose case differs from the field
     * todayDiscountLowestPriceDetail; binding by accessor therefore sees the lowercase-l spelling,
     * while binding by field sees the other.
     */
    public TodayDiscountLowestPriceDetailInfo getTodayDiscountlowestPriceDetail() {
        return todayDiscountLowestPriceDetail;
    }

    /**
     * Stores the given object itself, so later changes a caller makes to it show up in this
     * response.
     */
    public void setTodayDiscountlowestPriceDetail(TodayDiscountLowestPriceDetailInfo todayDiscountlowestPriceDetail) {
        this.todayDiscountLowestPriceDetail = todayDiscountlowestPriceDetail;
    }

    public TodayDiscountActivityDetailInfo getTodayDiscountActivityDetail() {
        return todayDiscountActivityDetail;
    }

    public void setTodayDiscountActivityDetail(TodayDiscountActivityDetailInfo todayDiscountActivityDetail) {
        this.todayDiscountActivityDetail = todayDiscountActivityDetail;
    }

    public TodayDiscountComparePriceDetailInfo getTodayDiscountComparePriceDetail() {
        return todayDiscountComparePriceDetail;
    }

    public void setTodayDiscountComparePriceDetail(TodayDiscountComparePriceDetailInfo todayDiscountComparePriceDetail) {
        this.todayDiscountComparePriceDetail = todayDiscountComparePriceDetail;
    }
}
