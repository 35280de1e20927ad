/*
 * Request bean for the price history query. It extends BaseRequest with memberid, discountid and
 * platformLinkid as plain Strings. toString comes before the accessors but uses the fields
 * directly.
 */
package huawei.mossel.winenotetest.bean.queryhistoryprice;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * 请求体
 **/

public class QueryHistoryPriceRequest extends BaseRequest {

    private String memberid;
    private String discountid;
    private String platformLinkid;


    @Override
    public String toString() {
        // Prints the three fields in single quotes, then appends super.toString() after the
        // closing brace, so base fields come last.
        return "QueryHistoryPriceRequest{" +
                "memberid='" + memberid + '\'' +
                ", discountid='" + discountid + '\'' +
                ", patformID='" + platformLinkid + '\'' +
                "} " + super.toString();
    }

    public String getDiscountid() {
        return discountid;
    }


    public void setDiscountid(String discountid) {
        this.discountid = discountid;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getPlatformLinkid() {
        return platformLinkid;
    }

    public void setPlatformLinkid(String platformLinkid) {
        this.platformLinkid = platformLinkid;
    }
}
