/*
 * Holds one named group of images with its image list and a count.
 */
package huawei.mossel.winenotetest.business.winenote.bean;

import java.util.List;

/**
 * 封装分组信息
 */
public class ImageBucket {
    public int count = 0;

    public String bucketName;

    public List<ImageItem> imageList;
}
