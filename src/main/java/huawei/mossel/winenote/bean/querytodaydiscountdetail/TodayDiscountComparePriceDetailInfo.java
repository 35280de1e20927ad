/*
 * Detail for a price-comparison discount: a buy URL plus lists of product images, parameters and
 * introduction blocks. It has the same fields as the lowest-price detail, minus the platform link
 * id and the comparison rows.
 */
package huawei.mossel.winenote.bean.querytodaydiscountdetail;

import java.util.ArrayList;

/**
 * <今日用酒详细信息比价信息对象>
 */
public class TodayDiscountComparePriceDetailInfo {
	//购买URL
	private String productBuyURL;

	//酒款图片信息
	private ArrayList<ImageInfo> productImageList;

	//酒款参数信息
	private ArrayList<ProductParameterInfo> productParameterList;

	//酒款介绍信息
	private ArrayList<IntroduceInfo> introduceList;

    /**
     * Prints the lists through their elements' own toString.
     */
    @Override
    public String toString() {
        return "TodayDiscountComparePriceDetailInfo{" +
                "productBuyURL='" + productBuyURL + '\'' +
                ", productImageList=" + productImageList +
                ", productParameterList=" + productParameterList +
                ", introduceList=" + introduceList +
                '}';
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

	/**
	 * The lists are typed as ArrayList rather than List, so a caller holding another List
	 * implementation must copy it into an ArrayList before setting it.
	 */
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

	/**
	 * Returns the stored ArrayList itself, so edits through it change this object; it is null
	 * until set.
	 */
	public ArrayList<IntroduceInfo> getIntroduceList() {
		return introduceList;
	}

	public void setIntroduceList(ArrayList<IntroduceInfo> introduceList) {
		this.introduceList = introduceList;
	}

}
