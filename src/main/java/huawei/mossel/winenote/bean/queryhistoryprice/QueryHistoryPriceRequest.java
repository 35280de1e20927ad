/*
 * Request for a price history: member, discount and platform link ids, all strings, added to
 * BaseRequest. None of them is checked here, so each stays null until set.
 */
package huawei.mossel.winenote.bean.queryhistoryprice;

import huawei.mossel.winenote.common.bean.BaseRequest;

public class QueryHistoryPriceRequest extends BaseRequest{
    private String memberid;
    private String discountid;
    private String platformLinkid;

    /**
     * platformLinkid is printed under the label patformID, and the BaseRequest text is appended
     * after the closing brace.
     */
    @Override
    public String toString() {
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
