/*
 * Serializable bean for one picture, with no logic beyond its getters and setters. AlbumHelper
 * fills imageId, imagePath and orientation from the media store; thumbnailPath, imageRate and
 * imageTagList stay null until other code sets them.
 */
package huawei.mossel.winenotetest.business.winenote.bean;

import huawei.mossel.winenotetest.bean.common.ImageTagInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 一张选中的图片：本地路径、方向、上传后的缩略图与比例、标签。随Intent传递，所以可序列化。
 */
public class ImageItem implements Serializable {

    /**
     * Fixed, so a serialized item still reads back after compatible class changes; changing it
     * makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = 2893456120675339214L;
    private String imageId;// 媒体库id（拍照占位项为图片资源id）
    private String thumbnailPath;// 缩略图路径（上传后为服务器小图）
    private String imagePath;// 图片路径（上传后为服务器大图）
    private String orientation;// 旋转角度
    private String imageRate;// 图片比
    /**
     * Serialized with the item, so at runtime the list and every ImageTagInfo in it must be
     * serializable, or writing the item throws NotSerializableException.
     */
    private List<ImageTagInfo> imageTagList;// 标签集

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getImageRate() {
        return imageRate;
    }

    public void setImageRate(String imageRate) {
        this.imageRate = imageRate;
    }

    public List<ImageTagInfo> getImageTagList() {
        return imageTagList;
    }

    public void setImageTagList(List<ImageTagInfo> imageTagList) {
        this.imageTagList = imageTagList;
    }

    @Override
    public String toString() {
        // super.toString() adds the class name and identity hash, which tells apart items whose
        // fields are equal.
        return "ImageItem ( " + super.toString() + "    imageId = " + imageId
                + "    thumbnailPath = " + thumbnailPath + "    imagePath = " + imagePath
                + "    orientation = " + orientation + "    imageRate = " + imageRate
                + "    imageTagList = " + imageTagList + "     )";
    }

}
