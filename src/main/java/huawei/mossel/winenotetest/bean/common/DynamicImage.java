/*
 * Serializable value for one image in a shared post: a ratio string, thumbnail and large image
 * references, and the tags placed on the image. Fields are set and read only through plain
 * accessors.
 */
package huawei.mossel.winenotetest.bean.common;

import java.io.Serializable;
import java.util.List;

public class DynamicImage implements Serializable {

    /**
     * A fixed ID keeps streams written by one build readable by the next; changing it makes older
     * serialized objects fail to load.
     */
    private static final long serialVersionUID = -783065301461821179L;
    private String imageRate;// 图片比
    private String imageLittle;// 略缩图
    private String imageLarge;// 大图
    private List<ImageTagInfo> imageTagList;// 标签集

    public String getImageRate() {
        return imageRate;
    }

    public void setImageRate(String imageRate) {
        this.imageRate = imageRate;
    }

    public String getImageLittle() {
        return imageLittle;
    }

    public void setImageLittle(String imageLittle) {
        this.imageLittle = imageLittle;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public void setImageLarge(String imageLarge) {
        this.imageLarge = imageLarge;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this object.
     */
    public List<ImageTagInfo> getImageTagList() {
        return imageTagList;
    }

    public void setImageTagList(List<ImageTagInfo> imageTagList) {
        this.imageTagList = imageTagList;
    }

    /**
     * Starts with Object's toString, so the class name and identity hash lead the output, and each
     * tag prints through ImageTagInfo's own toString.
     */
    @Override
    public String toString() {
        return "DynamicImage ( " + super.toString() + "    imageLittle = "
                + imageLittle + "    imageLarge = " + imageLarge
                + "    imageRate = " + imageRate + "    imageTagList = "
                + imageTagList + "     )";
    }

}
