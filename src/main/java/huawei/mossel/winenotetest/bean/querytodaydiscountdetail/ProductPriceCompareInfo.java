/*
 * Represents one platform's entry in a price comparison: the platform's link id, name and logo
 * URL, a price text and a buy link. TodayDiscountLowestPriceDetailInfo keeps a list of these as
 * its related-platform comparison; unlike ImageInfo and IntroduceInfo, this class does not
 * implement Serializable.
 */
package huawei.mossel.winenotetest.bean.querytodaydiscountdetail;

/**
 * Description: 关联平台比价信息实体类
 */

public class ProductPriceCompareInfo {
    /**
     * 平台ID
     */
    private String platformLinkid;

    /**
     * 平台名称
     */
    private String platformName;

    /**
     * 平台图标
     */
    private String platformLogoURL;

    /**
     * 价格信息
     */
    private String priceInfo;

    /**
     * 酒品购买链接
     */
    private String wineBuyURL;

    @Override
    public String toString() {
        // Prints all five fields, each quoted, in declaration order.
        return "ProductPriceCompareInfo{" + "platformLinkid='" + platformLinkid + '\'' + ", platformName='"
                + platformName + '\'' + ", platformLogoURL='" + platformLogoURL + '\'' + ", priceInfo='" + priceInfo
                + '\'' + ", wineBuyURL='" + wineBuyURL + '\'' + '}';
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
     * priceInfo is kept as display text rather than a number, so this class does no arithmetic or
     * comparison on prices.
     */
    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public String getWineBuyURL() {
        return wineBuyURL;
    }

    public void setWineBuyURL(String wineBuyURL) {
        this.wineBuyURL = wineBuyURL;
    }
}
