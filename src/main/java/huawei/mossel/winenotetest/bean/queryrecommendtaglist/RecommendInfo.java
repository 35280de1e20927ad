/*
 * Describes one recommended tag in a tag list result: its name and type, two counts, and a list of
 * TagDynamicInfo entries from this same package. Accessors only store and return values. The list
 * is kept by reference, so changes a caller makes through it show up in this object.
 */
package huawei.mossel.winenotetest.bean.queryrecommendtaglist;

import java.util.List;

/**
 * 推荐标签信息
 *
 */
public class RecommendInfo {
    /** 标签名称 */
    private String recommendTag;
    /** 标签类型 */
    private String tagType;
    /** 标签对应的动态数量 */
    private Integer dynamicNum;
    /** 被分享或转发的数量 */
    private Integer shareNum;
    /** 标签关联的图片 */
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
     * Named tagImageList although it reads tagDynamicList. JavaBeans tools that work from
     * accessors therefore see a property called tagImageList, while toString labels it
     * tagDynamicList.
     */
    public List<TagDynamicInfo> getTagImageList() {
        return tagDynamicList;
    }

    /**
     * Stores the given list itself rather than a copy; null is accepted.
     */
    public void setTagImageList(List<TagDynamicInfo> tagImageList) {
        this.tagDynamicList = tagImageList;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The list is printed through its own toString, which prints each TagDynamicInfo through
        // that element's toString.
        builder.append("RecommendInfo [recommendTag=").append(recommendTag).append(", tagType=").append(tagType)
                .append(", dynamicNum=").append(dynamicNum).append(", shareNum=").append(shareNum)
                .append(", tagDynamicList=").append(tagDynamicList).append("]");
        return builder.toString();
    }

}
