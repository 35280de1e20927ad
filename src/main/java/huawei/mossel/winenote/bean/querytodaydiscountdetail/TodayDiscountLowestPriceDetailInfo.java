/*
 * Detail for a lowest-price discount. It holds the platform link id and buy URL of the chosen
 * offer, lists of images, parameters and introduction blocks, and rows comparing the same product
 * on other platforms. The first three lists are typed as ArrayList, while the comparison rows use
 * List.
 */
package huawei.mossel.winenote.bean.querytodaydiscountdetail;

import java.util.ArrayList;
import java.util.List;

/**
 * <今日用酒详细信息最低价信息对象>
 */
public class TodayDiscountLowestPriceDetailInfo {
	// 平台名称LinkId
	private String platformLinkid;

	//购买URL
	private String productBuyURL;

	//酒款图片信息
	private ArrayList<ImageInfo> productImageList;

	//酒款参数信息
	private ArrayList<ProductParameterInfo> productParameterList;

	//酒款介绍信息
	private ArrayList<IntroduceInfo> introduceList;

	//相关平台同款不同价格信息
	private List<ProductPriceCompareInfo> relatedPlatformPriceCompareList;

    /**
     * The printed order differs from declaration order: platformLinkid appears after
     * introduceList, just before the comparison rows.
     */
    @Override
    public String toString() {
        return "TodayDiscountLowestPriceDetailInfo{" +
                "productBuyURL='" + productBuyURL + '\'' +
                ", productImageList=" + productImageList +
                ", productParameterList=" + productParameterList +
                ", introduceList=" + introduceList +
                ", platformLinkid='" + platformLinkid + '\'' +
                ", relatedPlatformPriceCompareList=" + relatedPlatformPriceCompareList +
                '}';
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

	/**
	 * Returns the stored list itself, which is null until setProductImageList is called.
	 */
	public ArrayList<ImageInfo> getProductImageList() {
		return productImageList;
	}

	public void setProductImageList(ArrayList<ImageInfo> productImageList) {
		this.productImageList = productImageList;
	}

	public ArrayList<ProductParameterInfo> getProductParameterList() {
		return productParameterList;
	}

	public void setProductParameterList(
			ArrayList<ProductParameterInfo> productParameterList) {
		this.productParameterList = productParameterList;
	}

	public ArrayList<IntroduceInfo> getIntroduceList() {
		return introduceList;
	}

	public void setIntroduceList(ArrayList<IntroduceInfo> introduceList) {
		this.introduceList = introduceList;
	}

	/**
	 * The accessor pair writes platform in lower case, so JavaBeans introspection names the
	 * property relatedplatformPriceCompareList, while the field is
	 * relatedPlatformPriceCompareList.
	 */
	public List<ProductPriceCompareInfo> getRelatedplatformPriceCompareList() {
		return relatedPlatformPriceCompareList;
	}

	/**
	 * Unlike the ArrayList-typed setters above, this accepts any List implementation and stores it
	 * by reference.
	 */
	public void setRelatedplatformPriceCompareList(
			List<ProductPriceCompareInfo> relatedplatformPriceCompareList) {
		this.relatedPlatformPriceCompareList = relatedplatformPriceCompareList;
	}
}
