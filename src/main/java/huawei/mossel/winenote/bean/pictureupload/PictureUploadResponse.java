/*
 * Response to a picture upload, returning the full image location, a thumbnail location and a
 * width-to-length ratio. All three are strings filled in by the caller, and toString adds them
 * after the BaseResponse text.
 */
package huawei.mossel.winenote.bean.pictureupload;

import huawei.mossel.winenote.common.bean.BaseResponse;

/**
 * 操作 图片上传返回值
 *
 */
public class PictureUploadResponse extends BaseResponse {

    //图片地址
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    //缩略图地址
    private String imageLittle;

    public String getImageLittle() {
        return imageLittle;
    }

    public void setImageLittle(String imageLittle) {
        this.imageLittle = imageLittle;
    }

    //图片宽长比
    private String imageRate;

    /**
     * The ratio is stored as text, so its format and any parsing are left to whoever sets and
     * reads it.
     */
    public String getImageRate() {
        return imageRate;
    }

    public void setImageRate(String imageRate) {
        this.imageRate = imageRate;
    }

    @Override
    public String toString() {
        return "PictureUploadResponse" +
                " ( " +
                super.toString() +
                "    image = " + image +
                "    imageLittle = " + imageLittle +
                "    imageRate = " + imageRate +
                "     )";
    }
}
