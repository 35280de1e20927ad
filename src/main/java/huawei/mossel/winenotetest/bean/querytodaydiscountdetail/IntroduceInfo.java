/*
 * Describes one entry of a product introduction: a type, a text description, and an image address
 * with its rate, all strings. Instances are gathered in the introduceList of both the
 * compare-price and the lowest-price detail beans, and the class is Serializable with a fixed
 * version id.
 */
package huawei.mossel.winenotetest.bean.querytodaydiscountdetail;

import java.io.Serializable;

/**
 * Description: 商品介绍信息实体类
 */

public class IntroduceInfo implements Serializable {
    private static final long serialVersionUID = 3341565611134033745L;

    /**
     * 类别
     */
    private String type;

    /**
     * 图文描述
     */
    private String introduceDescription;

    /**
     * 图片地址
     */
    private String imageLargeURL;

    /**
     * 图片比例
     */
    private String imageRate;

    @Override
    public String toString() {
        // Fields print in declaration order; a null field prints as 'null' inside the quotes.
        return "IntroduceInfo{" + "type='" + type + '\'' + ", introduceDescription='" + introduceDescription + '\''
                + ", imageLargeURL='" + imageLargeURL + '\'' + ", imageRate='" + imageRate + '\'' + '}';
    }

    public String getType() {
        return type;
    }

    /**
     * type is free text here; nothing in this class restricts its values.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getIntroduceDescription() {
        return introduceDescription;
    }

    public void setIntroduceDescription(String introduceDescription) {
        this.introduceDescription = introduceDescription;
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
