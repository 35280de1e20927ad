/*
 * Holds one image of a dynamic shown for a recommended user: the dynamic id with a small and a
 * large image value. Each value is set and read on its own.
 */
package huawei.mossel.winenote.bean.queryrecommendwinerslist;

/**
 * <酒博士推荐用户的动态>
 */
public class DynamicImageInfo {
    //动态编号
    private String dynamicid;
    //动态图片URL
    private String imageLittle;
    //动态大图URL
    private String imageLarge;

    /**
     * Prints all three fields quoted and in declaration order, even though the accessors below
     * list the large image before the small one.
     */
    @Override
    public String toString() {
        return "DynamicImageInfo{" +
                "dynamicid='" + dynamicid + '\'' +
                ", imageLittle='" + imageLittle + '\'' +
                ", imageLarge='" + imageLarge + '\'' +
                '}';
    }

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    /**
     * The large and small image values are separate, so setting one leaves the other unchanged and
     * either can be null while the other is set.
     */
    public String getImageLarge() {
        return imageLarge;
    }

    public void setImageLarge(String imageLarge) {
        this.imageLarge = imageLarge;
    }

    public String getImageLittle() {
        return imageLittle;
    }

    public void setImageLittle(String imageLittle) {
        this.imageLittle = imageLittle;
    }
}
