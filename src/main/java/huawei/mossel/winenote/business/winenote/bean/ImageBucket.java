/*
 * Plain data holder for one folder of images: its name, its image list and a count.
 */
package huawei.mossel.winenote.business.winenote.bean;

import java.util.List;

/**
 * 文件夹对象，包含一个文件夹所有的图片
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
