/*
 * Reads every image row of the external media store and groups the rows by bucket id into
 * ImageBucket albums, each holding its ImageItem entries, in the order the buckets are first met.
 * One helper serves the process and caches the result. init must supply a context before the first
 * getImagesBucketList, because the query runs on the ContentResolver that init stores. Passing a
 * different context clears the cache flag, so the next call queries again.
 */
package huawei.mossel.winenotetest.business.winenote.bean;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 读取媒体库中的相册（按BUCKET_ID分组的图片）
 */
public class AlbumHelper {

    /**
     * Created on the first getHelper call and kept for the rest of the process.
     */
    private static AlbumHelper instance;

    private Context context;

    private ContentResolver cr;

    /**
     * 相册列表，按在媒体库中出现的顺序；首次读取后缓存
     */
    private List<ImageBucket> bucketList = new ArrayList<ImageBucket>();

    /**
     * True once buildImagesBucketList has run for the current context; init resets it.
     */
    private boolean hasBuildImagesBucketList = false;

    private AlbumHelper() {
    }

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * A different context means a different media store, so the cached albums are read again.
     */
    public void init(Context context) {
        // Compared by reference, so calling init again with the same context object keeps the
        // cached albums.
        if (this.context != context) {
            this.context = context;
            cr = context.getContentResolver();
            hasBuildImagesBucketList = false;
        }
    }

    /**
     * 获取相册列表
     *
     * @param refresh true时重新读取媒体库，false时已读过则返回缓存
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        // Queries when forced or on the first call; otherwise it returns the cached list itself,
        // not a copy.
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        return bucketList;
    }

    private void buildImagesBucketList() {
        // Keyed by bucket id; LinkedHashMap keeps the order in which each bucket id first turns up
        // in the cursor.
        LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        String[] columns = {
                MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.ORIENTATION
        };
        // No selection and no sort order, so every image row comes back in the provider's default
        // order; a null cursor leaves an empty album list.
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cur != null) {
            try {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider lacks a
                // requested column; the finally block still closes the cursor.
                int idColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int bucketIdColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
                int bucketNameColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int dataColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int orientationColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
                while (cur.moveToNext()) {
                    String bucketId = cur.getString(bucketIdColumn);
                    ImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        // The album name is taken from the first row seen in that bucket. Example:
                        // rows in buckets A, B, A give two albums, A with two images and B with
                        // one.
                        bucket.bucketName = cur.getString(bucketNameColumn);
                        bucket.imageList = new ArrayList<ImageItem>();
                        buckets.put(bucketId, bucket);
                    }
                    ImageItem imageItem = new ImageItem();
                    imageItem.setImageId(cur.getString(idColumn));
                    imageItem.setImagePath(cur.getString(dataColumn));
                    imageItem.setOrientation(cur.getString(orientationColumn));
                    bucket.imageList.add(imageItem);
                    // Incremented with each added image, so for a freshly built album it equals
                    // imageList.size().
                    bucket.count++;
                }
            } finally {
                cur.close();
            }
        }
        // A new list replaces the old one, so a list handed out earlier keeps the previous albums.
        bucketList = new ArrayList<ImageBucket>(buckets.values());
        hasBuildImagesBucketList = true;
    }
}
