/*
 * Tests logging in from the login screen and logging out from the settings screen, checking
 * toasts, the screens started and the keys kept in shared preferences. The login test steps
 * through the form's checks in order: empty phone, empty password, wrong password, then success.
 * The logout test cancels once, then confirms. It checks which keys are cleared and which are
 * kept, and that the welcome screen then goes to the main tab without logging in.
 */
package huawei.mossel.winenotetest.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.login.LoginActivity;
import huawei.mossel.winenotetest.business.login.WelcomeActivity;
import huawei.mossel.winenotetest.business.user.SettingActivity;

/** Log in with mobile and password, and log out from the settings. */
public class LoginTest extends AccountTestBase {

    @Test
    public void logsInWithMobileAndPasswordAfterTheAppsOwnMessages() {
        register("13800000001", "secret1", "品酒人");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(screen, R.id.loginTV); // the first tap only shows the form
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loginLL).getVisibility());
        // Opening the form hides the register link.
        assertEquals(View.GONE, screen.findViewById(R.id.registerTV).getVisibility());

        tap(screen, R.id.loginTV);
        // The phone number is checked before the password, so an empty form shows only this
        // message.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.phoneET, "13800000001");
        tap(screen, R.id.loginTV);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.passET, "secret2");
        tap(screen, R.id.loginTV);
        waitForToast("手机号或密码错误");
        // A failed login leaves no token behind.
        assertEquals("", prefs().getString("key_token", ""));
        // the progress dialog shows again on the next try: its frames must still be drawable
        AnimationDrawable loading = (AnimationDrawable) ShadowDialog.getLatestDialog().findViewById(R.id.gifIV).getBackground();
        // Only frame 0 is checked.
        assertFalse(((BitmapDrawable) loading.getFrame(0)).getBitmap().isRecycled());

        type(screen, R.id.passET, "secret1");
        tap(screen, R.id.loginTV);
        // On success the login screen finishes itself; the test waits for that before reading the
        // preferences.
        waitUntil(screen::isFinishing);
        assertEquals(MainTabActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The stored member id must match the one a fresh login returns for the same account.
        assertEquals(login("13800000001", "secret1").getMemberid(), prefs().getString("key_memberid", ""));
        assertEquals("13800000001", prefs().getString("key_login_name", ""));
        assertEquals("secret1", prefs().getString("key_pass_word", ""));
        assertEquals("品酒人", prefs().getString("key_nickname", ""));
        assertFalse(prefs().getString("key_token", "").isEmpty());
    }

    @Test
    public void loggingOutForgetsTheStoredCredentials() {
        register("13800000001", "secret1", "品酒人");
        signIn("13800000001", "secret1");
        // Read before logging out, so the test can show that logout leaves the version key
        // unchanged.
        String version = prefs().getString("key_version", "");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        tap(settings, R.id.logoutLL);
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        // The cancel button is clicked directly, and the nickname is still stored afterwards.
        assertEquals("品酒人", prefs().getString("key_nickname", "")); // cancelled: still logged in
        tap(settings, R.id.logoutLL);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));

        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // The main tab is started with CLEAR_TOP, so it replaces the screens stacked above it.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());
        // The login name survives logout, while the loop below shows the password, token, nickname
        // and member id are all emptied.
        assertEquals("13800000001", prefs().getString("key_login_name", ""));
        assertEquals(version, prefs().getString("key_version", ""));
        for (String key : new String[] {"key_pass_word", "key_token", "key_nickname", "key_memberid"}) {
            // The key is passed as the assertion message, so a failure names the key that was not
            // cleared.
            assertEquals(key, "", prefs().getString(key, ""));
        }

        // The next start no longer logs in by itself.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advances the main looper by 1.6 s so the welcome screen's timed work runs and starts the
        // next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(MainTabActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // The token is still empty after the welcome screen has moved on.
        assertEquals("", prefs().getString("key_token", ""));
    }
}
