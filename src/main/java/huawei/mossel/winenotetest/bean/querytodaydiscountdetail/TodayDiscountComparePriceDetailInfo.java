/*
 * Holds the price-comparison discount detail: a product buy link plus three lists describing the
 * product, namely images, parameters and introduction entries. It shares these four fields with
 * TodayDiscountLowestPriceDetailInfo but has no platform id or comparison list.
 */
package huawei.mossel.winenotetest.bean.querytodaydiscountdetail;

import java.util.ArrayList;

/**
 * Description: 比价推荐详情实体类
 */

public class TodayDiscountComparePriceDetailInfo {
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

    @Override
    public String toString() {
        return "TodayDiscountComparePriceDetailInfo{" + "productBuyURL='" + productBuyURL + '\'' + ", productImageList="
                + productImageList + ", productParameterList=" + productParameterList + ", introduceList="
                + introduceList + '}';
    }

    public String getProductBuyURL() {
        return productBuyURL;
    }

    public void setProductBuyURL(String productBuyURL) {
        this.productBuyURL = productBuyURL;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object.
     */
    public ArrayList<ImageInfo> getProductImageList() {
        return productImageList;
    }

    /**
     * The lists are declared as ArrayList, not List, so the setters accept only ArrayList
     * instances; a list from Arrays.asList or List.of must first be wrapped in a new ArrayList.
     */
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
}
