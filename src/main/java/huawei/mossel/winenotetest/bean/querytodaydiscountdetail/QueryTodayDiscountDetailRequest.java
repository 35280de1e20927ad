/*
 * Request body for fetching one discount detail: it adds a discount id and a member id to whatever
 * BaseRequest carries.
 */
package huawei.mossel.winenotetest.bean.querytodaydiscountdetail;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

/**
 * Description: 获得酒品特惠详情请求类
 */

public class QueryTodayDiscountDetailRequest extends BaseRequest {
    /**
     * 酒品特惠ID
     */
    private String discountid;

    /**
     * 用户ID
     */
    private String memberid;

    @Override
    public String toString() {
        // memberid is printed before discountid, and the inherited fields follow after "} "
        // through BaseRequest's own toString.
        return "QueryTodayDiscountDetailRequest{" + "memberid='" + memberid + '\'' + ", discountid='" + discountid
                + '\'' + "} " + super.toString();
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
}
