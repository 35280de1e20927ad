/*
 * Describes one image attached to a note: small and large image URLs, a ratio kept as text, and
 * the tags placed on the image. It sits in the image list of the submit request, and its toString
 * output is nested into that request's output.
 */
package huawei.mossel.winenote.bean.submitdynamicinfo;

import huawei.mossel.winenote.bean.common.ImageTagInfo;

import java.util.List;

public class NotesImageInfo {

    /**
     * "imageLittle":"小图url"，
     */
    private String				imageLittle;
    
    /**
     * "imageLarge":"大图url",
     */
    private String				imageLarge;
    
    /**
     * "imageRate":"比例",
     */
    private String				imageRate;
    
    /**
     * "imageTagList":"标签列表",
     */
    private List<ImageTagInfo>	imageTagList;
    
    /**
     * The ratio is a String, so any numeric use must parse it and handle null or malformed text.
     */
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

    public List<ImageTagInfo> getImageTagList() {
        return imageTagList;
    }

    public void setImageTagList(List<ImageTagInfo> imageTagList) {
        this.imageTagList = imageTagList;
    }

    /**
     * super here is Object, so the output begins with the class name and hash code before the
     * fields.
     */
    @Override
    public String toString() {
        return "NotesImageInfo ( "
                + super.toString()
                + "    imageLittle = " + imageLittle
                + "    imageLarge = " + imageLarge
                + "    imageRate = " + imageRate
                + "    imageTagList = " + imageTagList
                + "     )";
    }
}
