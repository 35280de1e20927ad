package huawei.mossel.winenotetest.winenote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


import huawei.mossel.winenotetest.AppTestBase;

/** Gallery photos, taps and the hand-over of results between the note screens. */
abstract class NoteTestBase extends AppTestBase {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs a new member up on the server and stores the token where the app reads it. */
    String member(String mobile, String nick) {
        String token = register(mobile, "abc123", nick);
        prefs().edit()
                .putString("key_token", token).putString("key_nickname", nick).commit();
        return token;
    }

    /** A real JPEG of the given size on disk. */
    static File photo(String name, int w, int h) {
        try {
            File f = new File(app().getCacheDir(), name + ".jpg");
            ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
            return f;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts the photos in the device's media store, one album each, as AlbumHelper reads it. */
    static void gallery(File... photos) {
        MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION});
        for (int i = 0; i < photos.length; i++) {
            rows.addRow(new Object[] {i + 1, "b" + i % 2, "Album" + i % 2, photos[i].getPath(), "0"});
        }
        Gallery.rows = rows;
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
    }

    /** The media store's image table, holding the rows gallery() gives it. */
    public static class Gallery extends ContentProvider {
        static MatrixCursor rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The view an adapter shows at a position. */
    static View item(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Picks a list row as a user's tap does. */
    static void pick(AdapterView<?> list, int position) {
        Adapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen the activity started for a result, checking which one it is. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return open(screen, started.intent);
    }

    /** Hands the finished screen's result back to the one that started it. */
    static void back(Activity from, Activity child) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
