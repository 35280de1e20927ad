/*
 * Base for the app's Robolectric tests. Before each test it starts a WineNoteServer, publishes its
 * endpoint as the winenote.endpoint property and nulls the statics the app caches, so nothing from
 * an earlier test's server or application survives. After each test it stops the server and
 * removes the default crash handler. register creates an account by talking HTTP to the server
 * directly, and signIn then logs in through the app's own welcome screen. photo and gallery fill
 * the media store that the picker reads, and pickAvatar drives the picker and crop screens using
 * tap and waitUntil.
 */
package huawei.mossel.winenotetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.soundcloud.android.crop.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import huawei.mossel.winenotetest.bean.sendverifycode.SendVerifyCodeRequest;
import huawei.mossel.winenotetest.bean.userlogin.UserLoginRequest;
import huawei.mossel.winenotetest.bean.userlogin.UserLoginResponse;
import huawei.mossel.winenotetest.bean.userregister.UserRegisterRequest;
import huawei.mossel.winenotetest.bean.userregister.UserRegisterResponse;
import huawei.mossel.winenotetest.business.login.WelcomeActivity;
import huawei.mossel.winenotetest.business.winenote.PhotoSelectActivity;
import huawei.mossel.winenotetest.common.dao.DbService;
import huawei.mossel.winenotetest.common.dao.messageDaoHelper;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import stubserver.WineNoteServer;

/**
 * Runs each test against a fresh server stand-in on 127.0.0.1, with the app pointed at it by the
 * winenote.endpoint setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected WineNoteServer server;

    @Before
    public void startServer() throws Exception {
        server = WineNoteServer.start(0);
        // Set and followed by clearing the cached services before any screen is built, so the
        // app's next request goes to this test's server.
        System.setProperty("winenote.endpoint", server.endpoint());
        // The app keeps these for the process; each test has its own server and application.
        clear(ApiClient.class, "sWineNoteService", "sWineNotePicService");
        clear(DbService.class, "instance", "appContext");
        clear(messageDaoHelper.class, "daoSession");
    }

    /**
     * Sets each named static field to null by reflection; a misspelt name throws and fails the
     * setup.
     */
    private static void clear(Class<?> type, String... names) throws ReflectiveOperationException {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void stopServer() {
        server.stop();
        // PreActivity installs the app's crash handler, which would end the test JVM.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** The app's preferences file, as SharedPreferencesUtil keeps it. */
    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("huawei.mossel.winenote", Context.MODE_PRIVATE);
    }

    /** A user's tap: MyOnClickListener drops a tap within 500 ms of the last one, so each tap starts afresh. */
    protected static void tap(View view) {
        // Zeroing the static lastClickTime makes the next tap count as the first; the looper is
        // idled afterwards so the click's posted work runs before the test looks.
        try {
            Field last = Tools.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that screen started last, checked to open the given screen. */
    protected static Intent opened(ContextWrapper from, Class<?> screen) {
        // Takes the intent off the started-activity queue, so a second call sees the next one; if
        // nothing was started, next is null and the call throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Idles the main looper, where Retrofit delivers its callbacks, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Gives up after ten seconds of wall time; the short sleeps let the server's and HTTP
        // client's threads answer in between.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A real JPEG of the given size on disk. */
    protected static File photo(String name, int w, int h) {
        try {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
            // Encoded by the JVM's ImageIO, so the app's decoders get a valid JPEG file of exactly
            // w by h pixels.
            ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
            return f;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts the photos in the device's media store, one album each, as AlbumHelper reads it. */
    protected static void gallery(File... photos) {
        MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION});
        for (int i = 0; i < photos.length; i++) {
            // Photos alternate between two albums: even positions go to b0/Album0 and odd ones to
            // b1/Album1; ids start at 1 and orientation is 0.
            rows.addRow(new Object[] {i + 1, "b" + i % 2, "Album" + i % 2, photos[i].getPath(), "0"});
        }
        // Static because Robolectric creates the provider instance itself; the field is read at
        // query time.
        Gallery.rows = rows;
        // Registers the provider under the media store's authority, so the app's queries on
        // MediaStore URIs reach it.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
    }

    /** The media store's image table, holding the rows gallery() gives it. */
    public static class Gallery extends ContentProvider {
        static MatrixCursor rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets this same cursor, whatever its URI, projection, selection or order.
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
            // Writes store nothing; insert gives null and delete and update report zero rows.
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

    /**
     * Picks an avatar as a user does, once the screen has opened the photo picker: the picker's
     * thumbnail, android-crop's screen and its done button, which writes the cropped file.
     */
    protected static void pickAvatar(Activity from) {
        // Fails unless the calling screen's last activity started for a result is the photo
        // picker.
        ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        gallery(photo("face", 1200, 900));
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, pick.intent).setup().get();
        // Uses the grid's child at index 1 and waits for its thumbnail to load before tapping its
        // toggle.
        View cell = ((GridView) select.findViewById(R.id.showallphotoGrid)).getChildAt(1);
        ImageView thumbnail = cell.findViewById(R.id.image_view);
        waitUntil(() -> thumbnail.getDrawable() != null);
        tap(cell.findViewById(R.id.toggle_button));
        ShadowActivity.IntentForResult crop = shadowOf(select).getNextStartedActivityForResult();
        // Tapping the toggle started the crop screen for a result; it is built from that same
        // intent.
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(cropScreen.findViewById(R.id.btn_done));
        waitUntil(cropScreen::isFinishing);
        // These screens are built separately, so results are handed back by hand, innermost first:
        // crop to picker, then picker to the calling screen.
        shadowOf(select).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        shadowOf(from).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The picker's result names the cropped file under key_face, and the file must have
        // content.
        assertTrue(new File(shadowOf(select).getResultIntent().getStringExtra("key_face")).length() > 0);
    }

    /** Posts a request bean to the server as the app does (JSON, TOKEN header) and reads the answer. */
    protected <T> T post(String path, String token, Object request, Class<T> responseType) {
        try {
            // A 4xx or 5xx answer makes getInputStream throw, which turns into a test failure like
            // any other I/O error.
            HttpURLConnection connection = (HttpURLConnection) new URL(server.endpoint() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (token != null) {
                connection.setRequestProperty("TOKEN", token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                // Gson writes the bean's fields as JSON, encoded in UTF-8 to match the declared
                // charset.
                out.write(new Gson().toJson(request).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, responseType);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers an account with the verify code the server sent; answers the login's token. */
    protected String register(String mobile, String password, String nickName) {
        SendVerifyCodeRequest code = new SendVerifyCodeRequest();
        code.setMobile(mobile);
        code.setCodeType("1");
        post("/sendverifycode", null, code, huawei.mossel.winenotetest.bean.sendverifycode.SendVerifyCodeResponse.class);
        UserRegisterRequest request = new UserRegisterRequest();
        request.setMobile(mobile);
        request.setPassword(password);
        // The code is read back from the server's record of what it sent, so registration needs no
        // phone.
        request.setVerifyCode(server.sentVerifyCode(mobile));
        request.setNickName(nickName);
        request.setGender("1");
        request.setLocation("上海 上海");
        // Any result code other than "0" fails the test here, before login is tried.
        assertEquals("0", post("/userregister", null, request, UserRegisterResponse.class).getResultCode());
        UserLoginRequest login = new UserLoginRequest();
        login.setMobile(mobile);
        login.setPassword(password);
        return post("/userlogin", null, login, UserLoginResponse.class).getToken();
    }

    /**
     * Signs in through the app's own start: with stored credentials and a seen guide, the welcome
     * screen logs in by itself and opens the main tabs. Answers the intent it started.
     */
    protected Intent signIn(String mobile, String password) {
        Context app = RuntimeEnvironment.getApplication();
        // The current version name marks the guide as seen, and the stored login lets the welcome
        // screen sign in without input; commit writes before the activity reads.
        prefs().edit()
                .putString(SharedPreferencesUtil.KEY_VERSION, Tools.getAppVersionName(app))
                .putString(SharedPreferencesUtil.KEY_LOGIN_NAME, mobile)
                .putString(SharedPreferencesUtil.KEY_PASS_WORD, password)
                .commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Simulated time passes first so the welcome screen's delayed work runs; waitUntil then
        // spins until the login answer has stored a token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        waitUntil(() -> !SharedPreferencesUtil.getString(app, SharedPreferencesUtil.KEY_TOKEN).isEmpty());
        // The intent the welcome screen started, left for the caller to check or build.
        return shadowOf(welcome).getNextStartedActivity();
    }
}
