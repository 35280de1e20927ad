package huawei.mossel.winenote.bean.queryrecommendtaglist;

import java.util.List;

/**
 * One recommended tag: its name and type, its dynamic and share counts, and a list of
 * TagDynamicInfo items that pair dynamic ids with small images.
 */
public class RecommendInfo {
	/**
	 * 标签名称
	 */
	private String       recommendTag;
	/**
	 * 标签类型
	 */
	private String       tagType;
	/**
	 * 动态总数
	 */
	private Integer      dynamicNum;
	/**
	 * 转发数
	 */
	private Integer      shareNum;
	/**
	 * 标签相关的动态
	 */
	private List<TagDynamicInfo> tagDynamicList;
	
	public String getRecommendTag() {
		return recommendTag;
	}
	public void setRecommendTag(String recommendTag) {
		this.recommendTag = recommendTag;
	}
	public String getTagType() {
		return tagType;
	}
	public void setTagType(String tagType) {
		this.tagType = tagType;
	}
	public Integer getDynamicNum() {
		return dynamicNum;
	}
	public void setDynamicNum(Integer dynamicNum) {
		this.dynamicNum = dynamicNum;
	}
	public Integer getShareNum() {
		return shareNum;
	}
	public void setShareNum(Integer shareNum) {
		this.shareNum = shareNum;
	}
	/**
	 * The getter and setter read and write tagDynamicList under the name tagImageList, so
	 * JavaBeans introspection, and any mapping built on it, sees a property called tagImageList,
	 * not tagDynamicList.
	 */
	public List<TagDynamicInfo> getTagImageList() {
		return tagDynamicList;
	}
	public void setTagImageList(List<TagDynamicInfo> tagImageList) {
		this.tagDynamicList = tagImageList;
	}
	
	
	/**
	 * The text is built with a StringBuilder and skips super.toString(). The list prints through
	 * each TagDynamicInfo's own toString.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RecommendInfo [recommendTag=").append(recommendTag).append(", tagType=")
				.append(tagType).append(", dynamicNum=").append(dynamicNum).append(", shareNum=")
				.append(shareNum).append(", tagDynamicList=").append(tagDynamicList).append("]");
		return builder.toString();
	}
	
	
}
