/*
 * Holds one entry of today's discount list as eight plain string fields that describe the product,
 * the platform recommending it and the offer. Each setter stores its value as given, with no
 * checks, so null is allowed. toString joins all the fields into one line for logging.
 */
package huawei.mossel.winenotetest.bean.querytodaydiscountlist;

import java.io.Serializable;

/**
 * @Description : 今日打折信息列表
 */
public class TodayDiscountInfo implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable by this class after compatible
     * edits. Changing the value makes Java serialization reject streams written before the change.
     */
    private static final long serialVersionUID = -4083105928316239797L;
    /** 打折信息ID */
    private String discountid;
    /** 打折商品名称 */
    private String productName;
    /** 折扣类型 */
    private String discountType;
    /** 推荐平台ID */
    private String recommendPlatformID;
    /** 推荐平台名称 */
    private String recommendPlatformName;
    /** 推荐平台图标 */
    private String recommendPlatformLogoURL;
    /** 推荐描述 */
    private String recommendDescription;
    /** 优惠价格或优惠信息 */
    private String priceDiscountInfo;
    
    /**
     * Each value is wrapped in single quotes, so a null field shows as 'null'. The labels match
     * the declared field names exactly, which makes log lines easy to search.
     */
    @Override
    public String toString()
    {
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
    
    public String getDiscountid()
    {
        return discountid;
    }
    
    /**
     * Stores the ID exactly as passed, with no trimming, format check or null check.
     */
    public void setDiscountid(String discountid)
    {
        this.discountid = discountid;
    }
    
    public String getProductName()
    {
        return productName;
    }
    
    public void setProductName(String productName)
    {
        this.productName = productName;
    }
    
    public String getDiscountType()
    {
        return discountType;
    }
    
    public void setDiscountType(String discountType)
    {
        this.discountType = discountType;
    }
    
    public String getRecommendPlatformID()
    {
        return recommendPlatformID;
    }
    
    /**
     * The platform ID, name and logo URL are three independent fields set separately, so nothing
     * in this class keeps them consistent with one another.
     */
    public void setRecommendPlatformID(String recommendPlatformID)
    {
        this.recommendPlatformID = recommendPlatformID;
    }
    
    public String getRecommendPlatformName()
    {
        return recommendPlatformName;
    }
    
    public void setRecommendPlatformName(String recommendPlatformName)
    {
        this.recommendPlatformName = recommendPlatformName;
    }
    
    public String getRecommendPlatformLogoURL()
    {
        return recommendPlatformLogoURL;
    }
    
    public void setRecommendPlatformLogoURL(String recommendPlatformLogoURL)
    {
        this.recommendPlatformLogoURL = recommendPlatformLogoURL;
    }
    
    public String getRecommendDescription()
    {
        return recommendDescription;
    }
    
    public void setRecommendDescription(String recommendDescription)
    {
        this.recommendDescription = recommendDescription;
    }
    
    public String getPriceDiscountInfo()
    {
        return priceDiscountInfo;
    }
    
    /**
     * The price or offer is free text held as a string, so no numeric parsing, range check or
     * arithmetic happens here.
     */
    public void setPriceDiscountInfo(String priceDiscountInfo)
    {
        this.priceDiscountInfo = priceDiscountInfo;
    }
}
