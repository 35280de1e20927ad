/*
 * Static picture helpers that reach the app's private Pictures directory through
 * MyApplication.getContext(), so they work only after the Application's onCreate has run.
 * getSmallBitmap decodes twice: once for the size alone, then for the pixels at the chosen sample
 * size.
 */
package huawei.mossel.winenotetest.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import huawei.mossel.winenotetest.common.activity.MyApplication;

import java.io.File;

/**
 * 图片处理工具类: the album directory that holds the app's own pictures (compressed uploads and
 * crops), its clean-up, and the down-sampled decode used before compressing a picture for upload.
 */
public final class PictureUtil {

    /** Down-sampling stops before the decoded picture would get narrower or lower than these. */
    private static final int REQ_WIDTH = 480;
    private static final int REQ_HEIGHT = 800;

    private PictureUtil() {
    }

    /**
     * 获取保存图片的目录: the Pictures directory in the app's own external files.
     */
    public static File getAlbumDir() {
        return MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * 删除不需要的图片: deletes every file in the album directory.
     */
    public static void clearPath() {
        // listFiles returns null when the directory is missing or unreadable, hence the check;
        // only entries directly inside the directory are deleted.
        File[] files = getAlbumDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * 根据路径获得压缩后的图片: decodes the picture at filePath scaled down by a power of two, as far
     * as both sides stay at least 480x800. Returns null when the file cannot be decoded.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int inSampleSize = 1;
        // Example: 3000 x 4000 halves to 1500 x 2000, then 750 x 1000; one more halving would give
        // 500 high, under 800, so inSampleSize stays 4. A picture under 960 x 1600, or one whose
        // size cannot be read, stays at 1.
        while (options.outHeight / (inSampleSize * 2) >= REQ_HEIGHT
                && options.outWidth / (inSampleSize * 2) >= REQ_WIDTH) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
