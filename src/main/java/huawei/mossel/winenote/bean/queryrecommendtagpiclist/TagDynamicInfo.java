/*
 * One entry of the tag picture list, pairing a dynamic id with a small image value in a plain
 * holder with no checks.
 */
package huawei.mossel.winenote.bean.queryrecommendtagpiclist;

/**
 * <每日推荐点赞标签动态信息>
 */
public class TagDynamicInfo {
    private String dynamicid;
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
     * Builds the text with a StringBuilder; with only the id set to 7 it yields TagDynamicInfo
     * [dynamicid=7, imageLittle=null].
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TagDynamicInfo [");
        sb.append("dynamicid=").append(dynamicid)
                .append(", imageLittle=").append(imageLittle)
                .append("]");
        return sb.toString();
    }
}
