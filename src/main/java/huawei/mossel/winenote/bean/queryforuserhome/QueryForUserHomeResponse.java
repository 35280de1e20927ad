/*
 * Response for a user's home page: profile fields, two counts, two face image links, the areas the
 * user drank in and the latest dynamics, added to BaseResponse. AreaHistoryInfo here is imported
 * from the common bean package, not the querydrinkedarealist class of the same name, so the two
 * types are not interchangeable. Every field is set on its own through its setter, and nothing
 * ties dynamicAmount to the size of dynamics.
 */
package huawei.mossel.winenote.bean.queryforuserhome;

import huawei.mossel.winenote.bean.common.AreaHistoryInfo;
import huawei.mossel.winenote.bean.common.DynamicInfo;
import huawei.mossel.winenote.common.bean.BaseResponse;

import java.util.List;

public class QueryForUserHomeResponse extends BaseResponse {
	private String memberid;
	private String nickName;
	private String gender;
	/**
	 * 动态总数
	 */
	private Integer dynamicAmount;
	/**
	 * 想喝的酒数量
	 */
	private Integer wantDrinkAmount;
	/**
	 * 头像连接
	 */
	private String face;
	/**
	 * faceLittle sits beside face as a second image link, and its getter and setter are placed
	 * last in the class.
	 */
	private String faceLittle;
	/**
	 * 喝过酒的地区
	 */
	private List<AreaHistoryInfo> areaHistoryList;
	/**
	 * 最新的动态
	 */
	private List<DynamicInfo> dynamics;

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * dynamicAmount and wantDrinkAmount are boxed Integers, so an unset count reads as null, not
	 * zero.
	 */
	public Integer getDynamicAmount() {
		return dynamicAmount;
	}

	public void setDynamicAmount(Integer dynamicAmount) {
		this.dynamicAmount = dynamicAmount;
	}

	public Integer getWantDrinkAmount() {
		return wantDrinkAmount;
	}

	public void setWantDrinkAmount(Integer wantDrinkAmount) {
		this.wantDrinkAmount = wantDrinkAmount;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public List<AreaHistoryInfo> getAreaHistoryList() {
		return areaHistoryList;
	}

	public void setAreaHistoryList(List<AreaHistoryInfo> areaHistoryList) {
		this.areaHistoryList = areaHistoryList;
	}

	public List<DynamicInfo> getDynamics() {
		return dynamics;
	}

	public void setDynamics(List<DynamicInfo> dynamics) {
		this.dynamics = dynamics;
	}

	public String getFaceLittle() {
		return faceLittle;
	}

	public void setFaceLittle(String faceLittle) {
		this.faceLittle = faceLittle;
	}

	/**
	 * Every field except memberid is listed after the BaseResponse text, so memberid never appears
	 * in this output.
	 */
	@Override
	public String toString() {
		return "QueryForUserHomeResponse ( " + super.toString() + 
				"    nickName = " + nickName + 
				"    gender = " + gender + 
				"    dynamicAmount = " + dynamicAmount + 
				"    wantDrinkAmount = " + wantDrinkAmount + 
				"    face = " + face + 
				"    faceLittle = " + faceLittle + 
				"    areaHistoryList = " + areaHistoryList + 
				"    dynamics = " + dynamics + 
				"     )";
	}
}
