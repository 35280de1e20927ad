/*
 * Carries the two inputs for fetching one discount's detail, a member id and a discount id, on top
 * of the fields of BaseRequest.
 */
package huawei.mossel.winenote.bean.querytodaydiscountdetail;

import huawei.mossel.winenote.common.bean.BaseRequest;

/**
 * <http请求今日用酒详细请求的核心类>
 */
public class QueryTodayDiscountDetailRequest extends BaseRequest {
	//用户编号
	private String memberid;

	//活动标识
	private String discountid;

    /**
     * Unlike the tag picture request, this prints its own fields first and appends the parent's
     * text after the closing brace.
     */
    @Override
    public String toString() {
        return "QueryTodayDiscountDetailRequest{" +
                "memberid='" + memberid + '\'' +
                ", discountid='" + discountid + '\'' +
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
}
