/*
 * Holds one image entry of a dynamic: its dynamicid plus a small and a large image address, all
 * kept as plain strings with paired getters and setters and no checks on the values.
 */
package huawei.mossel.winenotetest.bean.queryrecommendwinerslist;

/**
 * Description: 动态图片信息实体类
 */

public class DynamicImageInfo {
    /**
     * 动态ID
     */
    private String dynamicid;

    /**
     * 小图
     */
    private String imageLittle;

    /**
     * 大图
     */
    private String imageLarge;

    @Override
    public String toString() {
        // Each field is printed inside single quotes, so a null field shows as 'null' and an empty
        // one as ''.
        return "DynamicImageInfo{" + "dynamicid='" + dynamicid + '\'' + ", imageLittle='" + imageLittle + '\''
                + ", imageLarge='" + imageLarge + '\'' + '}';
    }

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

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
