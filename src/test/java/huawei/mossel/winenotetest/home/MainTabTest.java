/*
 * Covers the main tab screen as a whole: the unread badge and push alias after sign-in, switching
 * between bottom tabs and between the pager pages inside the group tab, the back confirmation, and
 * the restart after a crash. After each bottom-tab tap, executePendingTransactions runs so that
 * findFragmentById and isHidden see the switch the tap committed.
 */
package huawei.mossel.winenotetest.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.home.MySelfFragment;
import huawei.mossel.winenotetest.business.home.WineDrunkTalkFragment;
import huawei.mossel.winenotetest.business.home.WineGroupFragement;
import huawei.mossel.winenotetest.business.home.WineMomentsFragment;
import huawei.mossel.winenotetest.business.home.WineNoteFragment;
import huawei.mossel.winenotetest.business.login.WelcomeActivity;
import huawei.mossel.winenotetest.common.exception.UncaughtException;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;

public class MainTabTest extends HomeTestBase {

    @Test
    public void tabsUnreadCountPushAndBackAsksFirst() {
        String me = register("13900000001", "secret1", "醉猫");
        String other = register("13900000002", "secret2", "酒鬼");
        // The other member wants my note, which produces the unread count of 1 checked below.
        want(other, note(me, "第一篇", List.of()));
        MainTabActivity tabs = home("13900000001", "secret1");

        TextView unread = tabs.findViewById(R.id.unreadPeopleTV);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());
        // The alias logged under JPushInterface must equal the member id stored in shared
        // preferences at sign-in.
        assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream()
                .anyMatch(l -> l.msg.equals("alias: " + SharedPreferencesUtil.getString(tabs, "key_memberid"))));

        assertTrue(tabs.getFragmentManager().findFragmentById(R.id.mainShow) instanceof WineNoteFragment);
        tabs.findViewById(R.id.wineMomentsLayout).performClick();
        tabs.getFragmentManager().executePendingTransactions();
        WineGroupFragement group = (WineGroupFragement) tabs.getFragmentManager().findFragmentById(R.id.mainShow);
        ViewPager pages = group.getView().findViewById(R.id.pageView);
        waitUntil(() -> pages.getAdapter().getCount() == 2 && pages.getChildCount() > 0);
        // Pager fragments are found by the FragmentPagerAdapter tag "android:switcher:<pager
        // id>:<position>"; page 0 holds WineMomentsFragment.
        assertTrue(tabs.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pageView + ":0") instanceof WineMomentsFragment);
        group.getView().findViewById(R.id.drunkTalkRL).performClick();
        // The drunk-talk header tab moves the pager to page 1.
        assertEquals(1, pages.getCurrentItem());
        assertTrue(tabs.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pageView + ":1") instanceof WineDrunkTalkFragment);

        tabs.findViewById(R.id.selfLayout).performClick();
        tabs.getFragmentManager().executePendingTransactions();
        assertTrue(tabs.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MySelfFragment));
        // Switching to self hides the group fragment rather than removing it.
        assertTrue(group.isHidden());

        tabs.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Back on its own only shows the dialog; the activity finishes after the positive button
        // is clicked.
        assertFalse(tabs.isFinishing());
        ask.findViewById(R.id.positiveButton).performClick();
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void crashRestartsTheApp() {
        register("13900000003", "secret3", "醉猫");
        MainTabActivity tabs = home("13900000003", "secret3");
        // Opening the tabs installs UncaughtException as the process-wide default handler.
        assertSame(UncaughtException.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        Intent crashed = new Intent(tabs, MainTabActivity.class)
                .putExtra(UncaughtException.KEY_THROWABLE_STACKTRACE, "java.lang.IllegalStateException: boom");
        MainTabActivity restarted = Robolectric.buildActivity(MainTabActivity.class, crashed).setup().get();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(restarted).getNextStartedActivity().getComponent().getClassName());
        assertTrue(restarted.isFinishing());
        // The stack-trace extra is blanked to "" after the restart has been started.
        assertEquals("", restarted.getIntent().getStringExtra(UncaughtException.KEY_THROWABLE_STACKTRACE));
        // Resets the process-wide handler so it does not carry into other tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
