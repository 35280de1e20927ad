/*
 * One block of a product introduction in the discount detail, made of a type, description text, a
 * large image URL and an image ratio. Like ImageInfo it is Serializable, and it has no logic
 * beyond its accessors.
 */
package huawei.mossel.winenote.bean.querytodaydiscountdetail;

import java.io.Serializable;

/**
 * <今日用酒详细信息酒款介绍对象>
 */
public class IntroduceInfo implements Serializable {

	/**
	 * Leave this explicit serial version id unchanged when fields are added so that earlier
	 * serialized instances stay readable.
	 */
	private static final long serialVersionUID = 3341565611134033745L;

	/**
	 * type is an unchecked String, and this class does not tie it to which of the other fields are
	 * set.
	 */
	private String type;

	//酒款描述
	private String introduceDescription;

	//酒款图片URL
	private String imageLargeURL;

	//图片比例
	private String imageRate;

    /**
     * Prints type first, then the other three fields, each quoted.
     */
    @Override
    public String toString() {
        return "IntroduceInfo{" +
                "type='" + type + '\'' +
                ", introduceDescription='" + introduceDescription + '\'' +
                ", imageLargeURL='" + imageLargeURL + '\'' +
                ", imageRate='" + imageRate + '\'' +
                '}';
    }

    public String getType() {
		return type;
	}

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
