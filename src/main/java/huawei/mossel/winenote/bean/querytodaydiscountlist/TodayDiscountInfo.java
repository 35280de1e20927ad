/*
 * Holds one discount entry as plain string fields with getters and setters, and is Serializable so
 * a whole entry can travel in an Intent extra. The discount detail screen reads it back with
 * getSerializableExtra, shows its product name, price text, recommendation text and platform logo,
 * and sends its discount id to fetch the detail record. toString prints each field in a
 * braces-and-quotes form for logging.
 */
package huawei.mossel.winenote.bean.querytodaydiscountlist;

import java.io.Serializable;

public class TodayDiscountInfo implements Serializable {

    /**
     * Fixed serial id; changing it makes entries serialized under the old id fail to deserialize
     * into this class.
     */
    private static final long serialVersionUID = -4083105928316239797L;

    /**
     * "discountid":"优惠的唯一标识",
     */
    private String discountid;
    
    /**
     * "productName":"产品名称"，
     */
    private String productName;
    
    /**
     * "discountType":"优惠的类型"，
     */
    private String discountType;
    
    /**
     * "recommendPlatformID":"推介平台的唯一标识",
     */
    private String recommendPlatformID;
    
    /**
     * "recommendPlatformName":"推介平台名",
     */
    private String recommendPlatformName;
    
    /**
     * "recommendPlatformLogoURL":"推介平台logo地址",
     */
    private String recommendPlatformLogoURL;
    
    /**
     * "recommendDescription":"推介语",
     */
    private String recommendDescription;
    
    /**
     * "priceDiscountInfo":"信息没有类型或活动的本内容",
     */
    private String priceDiscountInfo;

    /**
     * A null field prints as the text null inside the quotes, e.g. discountid='null', so a missing
     * value stays visible in logs.
     */
    @Override
    public String toString() {
        return "TodayDiscountInfo{" +
                "discountid='" + discountid + '\'' +
                ", productName='" + productName + '\'' +
                ", discountType='" + discountType + '\'' +
                ", recommendPlatformID='" + recommendPlatformID + '\'' +
                ", recommendPlatformName='" + recommendPlatformName + '\'' +
                ", recommendPlatformLogoURL='" + recommendPlatformLogoURL + '\'' +
                ", recommendDescription='" + recommendDescription + '\'' +
                ", priceDiscountInfo='" + priceDiscountInfo + '\'' +
                '}';
    }

    /**
     * The detail screen copies this value into its detail request as the discount id, so the
     * detail lookup depends on it being set.
     */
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

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getRecommendPlatformID() {
        return recommendPlatformID;
    }

    public void setRecommendPlatformID(String recommendPlatformID) {
        this.recommendPlatformID = recommendPlatformID;
    }

    public String getRecommendPlatformName() {
        return recommendPlatformName;
    }

    public void setRecommendPlatformName(String recommendPlatformName) {
        this.recommendPlatformName = recommendPlatformName;
    }

    /**
     * The detail screen loads this URL into the platform image and shows a default picture when
     * loading fails.
     */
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

    /**
     * Shown as-is as the price text on the detail screen.
     */
    public String getPriceDiscountInfo() {
        return priceDiscountInfo;
    }

    public void setPriceDiscountInfo(String priceDiscountInfo) {
        this.priceDiscountInfo = priceDiscountInfo;
    }
}
