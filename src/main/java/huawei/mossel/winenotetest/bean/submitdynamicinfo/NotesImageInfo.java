/*
 * Describes one image attached to a submitted note: paths to its small and large versions, its
 * ratio as text, and the tags the user placed on it. SubmitDynamicInfoRequest holds a list of
 * these, one entry per image.
 */
package huawei.mossel.winenotetest.bean.submitdynamicinfo;

import huawei.mossel.winenotetest.bean.common.ImageTagInfo;

import java.util.List;

/**
 * @Description : 提交笔记文件信息
 */
public class NotesImageInfo {

    /** 提交的小图路径 */
    private String  imageLittle;
    /** 提交的大图路径 */
    private String imageLarge;
    /** 图片比例 */
    private String imageRate;
    /** 用户为图片添加的标签信息列表 */
    private List<ImageTagInfo> imageTagList;


    /**
     * The ratio is kept as a string, so nothing here parses it or checks its range.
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

    /**
     * Returns the stored tag list itself, not a copy, and it stays null if never set.
     */
    public List<ImageTagInfo> getImageTagList() {
        return imageTagList;
    }

    public void setImageTagList(List<ImageTagInfo> imageTagList) {
        this.imageTagList = imageTagList;
    }
    
    @Override
    public String toString()
    {
        // The superclass here is Object, so the text starts with the class name and hash code
        // before the fields. The tag list prints through the list's own toString.
        return "NotesImageInfo ( " + super.toString() +
                "    imageLittle = " + this.imageLittle +
                "    imageLarge = " + this.imageLarge +
                "    imageRate = " + this.imageRate +
                "    imageTagList = " + this.imageTagList +
                "     )";
    }
}
