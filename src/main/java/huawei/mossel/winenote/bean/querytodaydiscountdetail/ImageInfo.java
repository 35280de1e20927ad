/*
 * One product image for the discount detail: a large image URL and its ratio, both Strings, in a
 * class that can be Java-serialized.
 */
package huawei.mossel.winenote.bean.querytodaydiscountdetail;

import java.io.Serializable;

/**
 * <今日用酒详细信息酒款图片对象>
 */
public class ImageInfo implements Serializable {
	/**
	 * Keep this serial version id fixed when adding fields so that older serialized forms still
	 * load; changing it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -299704744957783871L;
	// 酒圈图片URL
	private String imageLargeURL;
	// 图片比例
	private String imageRate;

	@Override
    public String toString() {
		return "ImageInfo{" +
				"imageLargeURL='" + imageLargeURL + '\'' +
				", imageRate='" + imageRate + '\'' +
				'}';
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
