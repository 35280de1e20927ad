/*
 * Serializable tag placed on an image: its label text plus width and height rates, kept as boxed
 * Floats so an unset rate stays null.
 */
package huawei.mossel.winenotetest.bean.common;

import java.io.Serializable;

public class ImageTagInfo implements Serializable {

    /**
     * A fixed ID keeps tags inside serialized DynamicImage lists loadable across builds.
     */
    private static final long serialVersionUID = 4623828403042463586L;
    private String imageTag;// 标签名
    private Float widthRate;// 图片宽度比率
    private Float heightRate;// 图片高度比率

    public String getImageTag() {
        return imageTag;
    }

    public void setImageTag(String imageTag) {
        this.imageTag = imageTag;
    }

    public Float getWidthRate() {
        return widthRate;
    }

    public void setWidthRate(Float widthRate) {
        this.widthRate = widthRate;
    }

    public Float getHeightRate() {
        return heightRate;
    }

    public void setHeightRate(Float heightRate) {
        this.heightRate = heightRate;
    }

    /**
     * Starts with Object's toString, so the class name and identity hash come first; a tag with no
     * rates prints widthRate = null.
     */
    @Override
    public String toString() {
        return "ImageTagInfo ( " + super.toString() + "    imageTag = "
                + imageTag + "    widthRate = " + widthRate + "    heightRate = "
                + heightRate + "     )";
    }

}
