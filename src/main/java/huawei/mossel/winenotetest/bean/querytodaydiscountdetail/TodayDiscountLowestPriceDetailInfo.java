/*
 * Holds the lowest-price discount detail: the linked platform id, a product buy link, the same
 * image, parameter and introduction lists as the compare-price detail, and a list of
 * ProductPriceCompareInfo entries for related platforms. The three product lists are
 * ArrayList-typed while the comparison list is a plain List, so the setters differ in what they
 * accept. All lists are stored and returned by reference, and a list that was never set stays
 * null.
 */
package huawei.mossel.winenotetest.bean.querytodaydiscountdetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 最低价推荐详情实体类
 */

public class TodayDiscountLowestPriceDetailInfo {
    /**
     * 关联平台ID
     */
    private String platformLinkid;

    /**
     * 酒品购买链接
     */
    private String productBuyURL;

    /**
     * 酒品详情-商品图片列表
     */
    private ArrayList<ImageInfo> productImageList;

    /**
     * 酒品详情-商品参数列表
     */
    private ArrayList<ProductParameterInfo> productParameterList;

    /**
     * 酒品详情-商品介绍列表
     */
    private ArrayList<IntroduceInfo> introduceList;

    /**
     * 关联平台比价
     */
    private List<ProductPriceCompareInfo> relatedPlatformPriceCompareList;

    @Override
    public String toString() {
        // platformLinkid and the comparison list are printed after the product lists, not in
        // declaration order.
        return "TodayDiscountLowestPriceDetailInfo{" + "productBuyURL='" + productBuyURL + '\'' + ", productImageList="
                + productImageList + ", productParameterList=" + productParameterList + ", introduceList="
                + introduceList + ", platformLinkid='" + platformLinkid + '\''
                + ", relatedPlatformPriceCompareList=" + relatedPlatformPriceCompareList + '}';
    }

    public String getPlatformLinkid() {
        return platformLinkid;
    }

    public void setPlatformLinkid(String platformLinkid) {
        this.platformLinkid = platformLinkid;
    }

    public String getProductBuyURL() {
        return productBuyURL;
    }

    public void setProductBuyURL(String productBuyURL) {
        this.productBuyURL = productBuyURL;
    }

    public ArrayList<ImageInfo> getProductImageList() {
        return productImageList;
    }

    public void setProductImageList(ArrayList<ImageInfo> productImageList) {
        this.productImageList = productImageList;
    }

    public ArrayList<ProductParameterInfo> getProductParameterList() {
        return productParameterList;
    }

    public void setProductParameterList(ArrayList<ProductParameterInfo> productParameterList) {
        this.productParameterList = productParameterList;
    }

    public ArrayList<IntroduceInfo> getIntroduceList() {
        return introduceList;
    }

    public void setIntroduceList(ArrayList<IntroduceInfo> introduceList) {
        this.introduceList = introduceList;
    }

    /**
     * Under JavaBeans naming this accessor pair exposes a property spelled
     * relatedplatformPriceCompareList, with a lowercase p, while the field is
     * relatedPlatformPriceCompareList; binding by accessor and binding by field therefore use
     * different names.
     */
    public List<ProductPriceCompareInfo> getRelatedplatformPriceCompareList() {
        return relatedPlatformPriceCompareList;
    }

    public void setRelatedplatformPriceCompareList(List<ProductPriceCompareInfo> relatedplatformPriceCompareList) {
        this.relatedPlatformPriceCompareList = relatedplatformPriceCompareList;
    }
}
