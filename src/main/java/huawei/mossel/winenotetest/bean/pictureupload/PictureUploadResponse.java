/*
 * Returns the results of a picture upload on top of BaseResponse: an image value, a smaller image
 * value and an image rate. All three are plain strings.
 */
package huawei.mossel.winenotetest.bean.pictureupload;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

public class PictureUploadResponse extends BaseResponse {
    private String image;
    private String imageLittle;
    /**
     * A string, not a number, so a reader must parse any ratio it holds.
     */
    private String imageRate;

    public String getImageRate() {
        return imageRate;
    }

    public void setImageRate(String imageRate) {
        this.imageRate = imageRate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageLittle() {
        return imageLittle;
    }

    public void setImageLittle(String imageLittle) {
        this.imageLittle = imageLittle;
    }

    @Override
    public String toString() {
        // Puts the BaseResponse text first, then each field as name = value, unquoted.
        return "PictureUploadResponse ( "+super.toString()+"    image = " + image + "    imageLittle = " + imageLittle + "    imageRate = " + imageRate + "    "+" )";
    }
}
