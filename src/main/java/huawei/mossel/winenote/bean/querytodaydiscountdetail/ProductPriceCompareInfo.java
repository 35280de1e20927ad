/*
 * One row comparing the same product across platforms: a platform link id, name and logo URL, a
 * price text and a buy URL. Unlike ImageInfo it is not Serializable, and every value is a plain
 * String.
 */
package huawei.mossel.winenote.bean.querytodaydiscountdetail;

/**
 * <今日用酒详细信息同款不同价格对象>
 */
public class ProductPriceCompareInfo {
	// 平台名称LinkId
	private String platformLinkid;

	//平台名称
	private String platformName;

	//平台图标URL
	private String platformLogoURL;

	//价格信息
	private String priceInfo;

	//购买URL
	private String wineBuyURL;

    /**
     * Quotes each field in declaration order.
     */
    @Override
    public String toString() {
        return "ProductPriceCompareInfo{" +
                "platformLinkid='" + platformLinkid + '\'' +
                ", platformName='" + platformName + '\'' +
                ", platformLogoURL='" + platformLogoURL + '\'' +
                ", priceInfo='" + priceInfo + '\'' +
                ", wineBuyURL='" + wineBuyURL + '\'' +
                '}';
    }

    public String getPlatformLinkid() {
		return platformLinkid;
	}

	public void setPlatformLinkid(String platformLinkid) {
		this.platformLinkid = platformLinkid;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public String getPlatformLogoURL() {
		return platformLogoURL;
	}

	public void setPlatformLogoURL(String platformLogoURL) {
		this.platformLogoURL = platformLogoURL;
	}

	/**
	 * The price is text rather than a number, so rows cannot be ranked by price here without
	 * parsing it.
	 */
	public String getPriceInfo() {
		return priceInfo;
	}

	public void setPriceInfo(String priceInfo) {
		this.priceInfo = priceInfo;
	}

	/**
	 * The buy URL is stored per row, so each compared platform can link to its own page.
	 */
	public String getWineBuyURL() {
		return wineBuyURL;
	}

	public void setWineBuyURL(String wineBuyURL) {
		this.wineBuyURL = wineBuyURL;
	}
}
