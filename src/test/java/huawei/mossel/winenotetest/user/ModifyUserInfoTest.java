package huawei.mossel.winenotetest.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.queryuserinfo.QueryUserInfoRequest;
import huawei.mossel.winenotetest.bean.queryuserinfo.QueryUserInfoResponse;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.user.ModifyUserInfoActivity;
import huawei.mossel.winenotetest.business.winenote.PhotoSelectActivity;

/** Editing the profile: avatar (picked, cropped, compressed, uploaded), nickname, gender, location. */
public class ModifyUserInfoTest extends UserTestBase {

    /** The media store's image table with one photo, as AlbumHelper reads it. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION});
            rows.addRow(new Object[] {1, "b", "Camera", path, "0"});
            return rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static File jpeg(File file, int w, int h) throws IOException {
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    @Test
    public void changesAvatarNicknameGenderAndLocationAndMeShowsIt() throws IOException {
        String me = register("13800000001", "secret1", "品酒人");
        Intent start = signIn("13800000001", "secret1");
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, start).setup();
        View tab = MeTest.meTab(main.get());
        waitUntil(() -> "品酒人".equals(text(tab, R.id.nickName)));
        main.pause().stop();

        ModifyUserInfoActivity modify = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
        EditText nickName = modify.findViewById(R.id.nickNameET);
        assertEquals("品酒人", nickName.getText().toString());
        nickName.setText("品酒达人");
        tap(modify.findViewById(R.id.femaleIV));

        // Location: the third province's second city, stepped to with the pickers.
        tap(modify.findViewById(R.id.locationRL));
        View picker = ShadowDialog.getLatestDialog().findViewById(R.id.provincePicker);
        picker.findViewById(R.id.np__increment).performClick();
        picker.findViewById(R.id.np__increment).performClick();
        View cities = ShadowDialog.getLatestDialog().findViewById(R.id.cityPicker);
        cities.findViewById(R.id.np__increment).performClick();
        String city = ((TextView) cities.findViewById(R.id.np__numberpicker_input)).getText().toString();
        ShadowDialog.getLatestDialog().findViewById(R.id.locationOk).performClick();
        assertEquals(city, text(modify.getWindow().getDecorView(), R.id.locationTV));

        // Avatar: the photo picker, android-crop's screen, then back with the cropped file.
        tap(modify.findViewById(R.id.faceRL));
        ShadowActivity.IntentForResult pick = shadowOf(modify).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName() + " 2 1", pick.intent.getComponent().getClassName() + " "
                + pick.intent.getIntExtra("key_from", -1) + " " + pick.intent.getIntExtra("key_limit", -1));
        File photo = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg"), 1200, 900);
        Gallery.path = photo.getPath();
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, pick.intent).setup().get();
        GridView grid = select.findViewById(R.id.showallphotoGrid);
        tap(grid.getAdapter().getView(1, null, grid).findViewById(R.id.toggle_button));
        ShadowActivity.IntentForResult crop = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(output.getPath()), 600, 600);
        shadowOf(select).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        assertEquals(output.getPath(), shadowOf(select).getResultIntent().getStringExtra("key_face"));
        shadowOf(modify).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        tap(modify.findViewById(R.id.titleRightText));
        waitUntil(modify::isFinishing);
        QueryUserInfoResponse info = post("/queryuserinfo", me, new QueryUserInfoRequest(), QueryUserInfoResponse.class);
        assertEquals("品酒达人", info.getNickName());
        assertEquals("2", info.getGender());
        assertTrue(info.getFace().startsWith(server.endpoint() + "/pictures/"));
        assertEquals(info.getFace(), prefs().getString("key_face", null));
        assertEquals("品酒达人", prefs().getString("key_nickname", null));
        // The stored city code reads back as the city picked.
        ModifyUserInfoActivity again = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
        assertEquals(city, text(again.getWindow().getDecorView(), R.id.locationTV));

        main.restart().start().resume();
        waitUntil(() -> "品酒达人".equals(text(tab, R.id.nickName)));
    }

    @Test
    public void checksTheNicknameBeforeAndOnSaving() {
        register("13800000002", "secret2", "波波");
        register("13800000001", "secret1", "品酒人");
        signIn("13800000001", "secret1");
        ModifyUserInfoActivity modify = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
        EditText nickName = modify.findViewById(R.id.nickNameET);

        nickName.setText("");
        tap(modify.findViewById(R.id.titleRightText));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        nickName.setText("品 酒!");
        tap(modify.findViewById(R.id.titleRightText));
        assertEquals("昵称为2-12位中文、字母或数字", ShadowToast.getTextOfLatestToast());
        nickName.setText("波波");
        tap(modify.findViewById(R.id.titleRightText));
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        assertEquals("该昵称已被使用", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.messageView));
        assertFalse(modify.isFinishing());
        assertEquals("品酒人", prefs().getString("key_nickname", null));
    }
}
