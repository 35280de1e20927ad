/*
 * Carries a large image URL and its image rate, both as strings; it implements Serializable so
 * instances can travel in Java serialization streams, and toString prints both fields for logs.
 */
package huawei.mossel.winenotetest.bean.querytodaydiscountdetail;

import java.io.Serializable;

/**
 * Description: 图片信息实体类
 */

public class ImageInfo implements Serializable {
    /**
     * Fixed version id, so serialized forms stay readable after compatible field changes.
     */
    private static final long serialVersionUID = -299704744957783871L;

    /**
     * 大图URL
     */
    private String imageLargeURL;

    /**
     * 图片比例
     */
    private String imageRate;

    @Override
    public String toString() {
        return "ImageInfo{" + "imageLargeURL='" + imageLargeURL + '\''
                + ", imageRate='" + imageRate + '\'' + '}';
    }

    public String getImageLargeURL() {
        return imageLargeURL;
    }

    public void setImageLargeURL(String imageLargeURL) {
        this.imageLargeURL = imageLargeURL;
    }

    public String getImageRate() {
        return imageRate;
    }

    public void setImageRate(String imageRate) {
        this.imageRate = imageRate;
    }
}
