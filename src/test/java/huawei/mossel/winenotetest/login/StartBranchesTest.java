/*
 * Exercises what the welcome screen does after its update check, each test seeding the account
 * server and the shared preferences before the screen starts. Stored working credentials log in on
 * their own and fill the member id, nickname and refresh flag. A matching stored version with no
 * credentials, or with refused ones, goes straight to the main tabs as a guest. A differing stored
 * version routes through the guide, whose button logs in and then records the current version.
 */
package huawei.mossel.winenotetest.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.login.GuideActivity;
import huawei.mossel.winenotetest.business.login.WelcomeActivity;
import huawei.mossel.winenotetest.common.utils.Tools;

/** The start's branches after the update check: the first start's guide is StartTest's. */
public class StartBranchesTest extends AccountTestBase {

    /**
     * Advances the main looper's clock by 1.6 seconds, so that work the welcome screen posts with
     * a delay up to then has run before the caller reads the activities it started.
     */
    private WelcomeActivity start() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return welcome;
    }

    /**
     * Compares class names because the started intent names its target only through its component.
     */
    private static void assertStarted(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void storedCredentialsLogInOnTheirOwn() {
        register("13800000001", "secret1", "品酒人");

        // The intent signIn returns must already point at the main tabs, and the preferences below
        // must hold what the login wrote.
        assertStarted(MainTabActivity.class, signIn("13800000001", "secret1"));
        assertEquals(login("13800000001", "secret1").getMemberid(), prefs().getString("key_memberid", ""));
        assertEquals("品酒人", prefs().getString("key_nickname", ""));
        assertTrue(prefs().getBoolean("key_need_refresh", false));
    }

    @Test
    public void withoutWorkingCredentialsTheMainTabsOpenAsAGuest() {
        register("13800000001", "secret1", "品酒人");
        String version = Tools.getAppVersionName(RuntimeEnvironment.getApplication());
        // Storing the running version name makes the version check see no change, so the guide is
        // skipped and only the credentials decide the branch.
        prefs().edit().putString("key_version", version).commit();

        // No stored credentials: no login is tried.
        WelcomeActivity welcome = start();
        assertStarted(MainTabActivity.class, shadowOf(welcome).getNextStartedActivity());
        assertTrue(welcome.isFinishing());

        // A stored password the server refuses: the app's message, then the tabs as a guest.
        prefs().edit().putString("key_login_name", "13800000001").putString("key_pass_word", "wrong12").commit();
        WelcomeActivity refused = start();
        waitForToast("手机号或密码错误");
        assertStarted(MainTabActivity.class, shadowOf(refused).getNextStartedActivity());
        // The refusal leaves no token or nickname behind, so the tabs open as a guest.
        assertEquals("", prefs().getString("key_token", ""));
        assertEquals("", prefs().getString("key_nickname", ""));
    }

    @Test
    public void aNewVersionShowsTheGuideWhoseButtonLogsIn() {
        register("13800000001", "secret1", "品酒人");
        // A stored version of "0.9" differs from the running one, which sends the start to the
        // guide even with working credentials stored.
        prefs().edit().putString("key_version", "0.9").putString("key_login_name", "13800000001")
                .putString("key_pass_word", "secret1").commit();

        Intent next = shadowOf(start()).getNextStartedActivity();
        assertStarted(GuideActivity.class, next);
        // The guide is built from the exact intent the welcome screen started, so whatever extras
        // it carries reach it.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        tap(guide, R.id.goTV);
        // The login behind the button finishes asynchronously, so the test waits for the guide to
        // finish before reading what it started.
        waitUntil(guide::isFinishing);
        assertStarted(MainTabActivity.class, shadowOf(guide).getNextStartedActivity());
        // After the guide the stored version equals the running one, so the next start would skip
        // it.
        assertEquals(Tools.getAppVersionName(guide), prefs().getString("key_version", ""));
        assertFalse(prefs().getString("key_token", "").isEmpty());
        assertEquals("品酒人", prefs().getString("key_nickname", ""));
    }
}
