/*
 * Pairs a dynamic id with the path of its small image, as one item in RecommendInfo's tag list. It
 * has the same two fields as AreaDynamicInfo but is a separate type.
 */
package huawei.mossel.winenote.bean.queryrecommendtaglist;

public class TagDynamicInfo {
	/**
	 * 动态ID
	 */
	private String dynamicid;
	/**
	 * 小图片路径
	 */
	private String imageLittle;
	public String getDynamicid() {
		return dynamicid;
	}
	public void setDynamicid(String dynamicid) {
		this.dynamicid = dynamicid;
	}
	public String getImageLittle() {
		return imageLittle;
	}
	public void setImageLittle(String imageLittle) {
		this.imageLittle = imageLittle;
	}
	
	/**
	 * The output takes the form TagDynamicInfo [dynamicid=..., imageLittle=...], and unlike
	 * AreaDynamicInfo it leaves out super.toString().
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TagDynamicInfo [dynamicid=").append(dynamicid).append(", imageLittle=")
				.append(imageLittle).append("]");
		return builder.toString();
	}
	
	
}
