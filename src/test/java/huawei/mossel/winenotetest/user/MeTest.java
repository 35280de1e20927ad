/*
 * Tests the "me" tab of the main tabs, reaching its fragment's view through meTab, which
 * ModifyUserInfoTest also uses. A signed-in user sees the nickname, want and dynamic counts and
 * unread messages loaded from queryuserinfo, and each link opens its screen. A guest sees defaults
 * and every link leads to the login screen. A refused query surfaces the server's message as a
 * toast. The settings' customer-service row starts a chat carrying the user's name and gender.
 */
package huawei.mossel.winenotetest.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.home.MySelfFragment;
import huawei.mossel.winenotetest.business.login.LoginInActivity;
import huawei.mossel.winenotetest.business.user.MessageListActivity;
import huawei.mossel.winenotetest.business.user.SettingActivity;
import huawei.mossel.winenotetest.business.user.UserHomeActivity;

/** The "me" tab: the user's info and counts from queryuserinfo, and its links; customer service in the settings. */
public class MeTest extends UserTestBase {

    /** The main tabs with the "me" tab picked; answers the tab's view. */
    static View meTab(MainTabActivity main) {
        // Pending fragment transactions are executed so the tab's fragment is attached and has a
        // view before the search below.
        main.findViewById(R.id.selfLayout).performClick();
        main.getFragmentManager().executePendingTransactions();
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof MySelfFragment) {
                return fragment.getView();
            }
        }
        // Fails the test outright when no MySelfFragment is attached.
        throw new AssertionError("no me tab");
    }

    @Test
    public void showsInfoCountsAndUnreadAndLinksOn() {
        String me = register("13800000001", "secret1", "品酒人");
        String bob = register("13800000002", "secret2", "波波");
        note(me, "第一瓶");
        String mine = note(me, "第二瓶");
        // Seeding: two notes of mine give the dynamic count of 2, and my want on Bob's note gives
        // the want count of 1.
        want(me, note(bob, "波波的酒"));
        String myId = memberid("13800000001", "secret1");
        Intent start = signIn("13800000001", "secret1");
        // Bob's want on my note is the one unread message the tab and the bar below show.
        want(bob, mine);

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, start).setup().get();
        View tab = meTab(main);
        // The tab fills in asynchronously once the query returns, so the nickname marks when the
        // counts are ready.
        waitUntil(() -> "品酒人".equals(text(tab, R.id.nickName)));
        assertEquals("想喝 • 1", text(tab, R.id.wantNum));
        assertEquals("酒动态 • 2", text(tab, R.id.dyNum));
        assertEquals("1", text(tab, R.id.unreadPeopleMeTV));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.unreadPeopleMeTV).getVisibility());
        // The bar's unread badge sits outside the fragment, so it is read from the activity's
        // decor view.
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.unreadPeopleTV));

        tab.findViewById(R.id.messageRL).performClick();
        opened(main, MessageListActivity.class);
        tab.findViewById(R.id.setRL).performClick();
        opened(main, SettingActivity.class);
        tab.findViewById(R.id.faceIM).performClick();
        Intent home = opened(main, UserHomeActivity.class);
        // The face opens the user's own home, identified by nickname and member id.
        assertEquals("品酒人", home.getStringExtra("key_nickname"));
        assertEquals(myId, home.getStringExtra("key_member"));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.suggestRL).performClick();
        Intent chat = shadowOf(settings).getNextStartedActivity();
        assertEquals(MQIntentBuilder.ACTION_CHAT, chat.getAction());
        // The chat carries the client info as a map of name and gender, the gender as the string
        // "1".
        assertEquals(Map.of("name", "品酒人", "gender", "1"), chat.getSerializableExtra(MQIntentBuilder.EXTRA_CLIENT_INFO));
    }

    @Test
    public void aGuestSeesDefaultsAndIsSentToLogIn() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View tab = meTab(main);
        assertEquals("未登录", text(tab, R.id.nickName));
        assertEquals("想喝 • 0", text(tab, R.id.wantNum));
        assertEquals("酒动态 • 0", text(tab, R.id.dyNum));
        // For a guest each link opens the login screen instead of its own target.
        for (int link : new int[] {R.id.messageRL, R.id.setRL, R.id.faceIM}) {
            tab.findViewById(link).performClick();
            opened(main, LoginInActivity.class);
        }
    }

    @Test
    public void aRefusedQueryShowsTheServersWord() {
        // A nickname and a token the server refuses make the tab query and fail, as a signed-in
        // user would.
        prefs().edit().putString("key_nickname", "品酒人").putString("key_token", "expired").commit();
        meTab(Robolectric.buildActivity(MainTabActivity.class).setup().get());
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
