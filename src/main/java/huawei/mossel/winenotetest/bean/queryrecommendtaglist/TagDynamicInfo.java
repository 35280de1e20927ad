/*
 * Pairs a dynamic id with the URL of its small image for the recommend-tag list result. It is a
 * separate class from the same-named one in queryrecommendtagpiclist, so the two are not
 * interchangeable.
 */
package huawei.mossel.winenotetest.bean.queryrecommendtaglist;

/**
 * 标签-动态信息（图片）
 *
 */
public class TagDynamicInfo {
    /** 动态id */
    private String dynamicid;
    /** 小图的URL地址 */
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
    @Override
    public String toString() {
        // Output has the form TagDynamicInfo [dynamicid=..., imageLittle=...], with null shown as
        // null.
        StringBuilder builder = new StringBuilder();
        builder.append("TagDynamicInfo [dynamicid=").append(dynamicid).append(", imageLittle=").append(imageLittle)
                .append("]");
        return builder.toString();
    }
    
    
}
