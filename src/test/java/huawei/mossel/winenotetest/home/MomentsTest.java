/*
 * Drives the home feed of the main tab screen through its list adapter and checks each action
 * against the server, by querying the same note back with seenBy. Each test registers members and
 * posts notes through the base class helpers first, then builds the screen and waits on the feed.
 * The three tests cover wanting, deleting, pull-to-refresh and the top drunk talk for a logged-in
 * member; a guest tapping want; and unwanting after a rename made outside the app. The static
 * pullDown and touch helpers build raw MotionEvent sequences that share one down time, so each
 * sequence reads as a single gesture.
 */
package huawei.mossel.winenotetest.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.DynamicInfo;
import huawei.mossel.winenotetest.bean.drunktalkdetailquery.DrunkTalkDetailQueryRequest;
import huawei.mossel.winenotetest.bean.drunktalkdetailquery.DrunkTalkDetailQueryResponse;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListResponse;
import huawei.mossel.winenotetest.bean.userinfomodify.UserInfoModifyRequest;
import huawei.mossel.winenotetest.bean.userinfomodify.UserInfoModifyResponse;
import huawei.mossel.winenotetest.business.drunktalk.DrunkTalkDetailActivity;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.login.LoginInActivity;
import huawei.mossel.winenotetest.common.view.xlistview.XScrollView;

public class MomentsTest extends HomeTestBase {

    @Test
    public void feedWantsDeletesOwnNoteRefreshesAndCountsTheTopTalk() {
        String me = register("13900000021", "secret1", "醉猫");
        String other = register("13900000022", "secret2", "酒鬼");
        String mine = note(me, "我的酒记", List.of());
        String theirs = note(other, "他的酒记", List.of());
        MainTabActivity tabs = home("13900000021", "secret1");
        ListView feed = NoteDetailTest.feed(tabs, 2);
        // The other member's note was posted last, yet it sits at index 0, so the feed lists
        // newest first.
        assertEquals(theirs, ((DynamicInfo) feed.getAdapter().getItem(0)).getDynamicid());

        View theirRow = feed.getAdapter().getView(0, null, feed);
        // The delete control is hidden on rows whose note belongs to someone else.
        assertEquals(View.GONE, theirRow.findViewById(R.id.conductIV).getVisibility());
        ((ToggleButton) theirRow.findViewById(R.id.wantIV)).performClick();
        // Polls the server until the want from this member is recorded, rather than trusting the
        // toggle state.
        waitUntil(() -> "1".equals(seenBy(me, theirs).getMyWantedMark()));
        // Runs the main-thread tasks posted by the request callback, so the row's faces are
        // redrawn before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) theirRow.findViewById(R.id.wantedFaceLL)).getChildCount());

        // Row 1 is the member's own note; its control opens a dialog, then delete, then a
        // confirmation.
        tap(feed.getAdapter().getView(1, null, feed).findViewById(R.id.conductIV));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.deleteLL));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        waitUntil(() -> feed.getAdapter().getCount() == 1);
        QueryDynamicListRequest one = new QueryDynamicListRequest();
        one.setSearchType("5");
        one.setDynamicid(mine);
        // Asking for the deleted note by id now gives result code "1", where the helper calls
        // elsewhere expect "0".
        assertEquals("1", post("/querydynamiclist", me, one, QueryDynamicListResponse.class).getResultCode());

        String fresh = note(other, "新酒记", List.of());
        // The new note exists only on the server until this refresh gesture reloads the feed.
        pullDown(tabs.findViewById(R.id.scrollView));
        waitUntil(() -> feed.getAdapter().getCount() == 2);
        assertEquals(fresh, ((DynamicInfo) feed.getAdapter().getItem(0)).getDynamicid());

        View top = tabs.findViewById(R.id.topDrunkTalkRL);
        assertEquals(View.VISIBLE, top.getVisibility());
        tap(top);
        Intent talkDetail = shadowOf(tabs).getNextStartedActivity();
        assertEquals(DrunkTalkDetailActivity.class.getName(), talkDetail.getComponent().getClassName());
        DrunkTalkDetailQueryRequest talk = new DrunkTalkDetailQueryRequest();
        talk.setTalkid(talkDetail.getStringExtra("key_talk_id"));
        // Opening the talk detail is counted on the server, so its look count rises to "1".
        waitUntil(() -> "1".equals(post("/drunktalkdetailquery", me, talk, DrunkTalkDetailQueryResponse.class).getOnLookNum()));
    }

    @Test
    public void aGuestIsSentToLoginInsteadOfWanting() {
        String other = register("13900000023", "secret2", "酒鬼");
        String theirs = note(other, "他的酒记", List.of());
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ListView feed = NoteDetailTest.feed(tabs, 1);
        ((ToggleButton) feed.getAdapter().getView(0, null, feed).findViewById(R.id.wantIV)).performClick();
        // Without a token, the tap starts the login screen instead of sending a want.
        assertEquals(LoginInActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // After the posted main-thread work runs, the server still counts no wants on the note.
        assertEquals(0, (int) seenBy(other, theirs).getWantDrinkNum());
    }

    @Test
    public void unwantingAfterARenameElsewhereKeepsTheOthersFaces() {
        String me = register("13900000024", "secret1", "醉猫");
        String other = register("13900000025", "secret2", "酒鬼");
        String theirs = note(other, "他的酒记", List.of());
        // Both members want the note, so the row starts with two faces.
        want(me, theirs);
        want(other, theirs);
        MainTabActivity tabs = home("13900000024", "secret1");
        UserInfoModifyRequest rename = new UserInfoModifyRequest(); // on another phone
        rename.setNickName("醉猫二号");
        // The rename goes straight to the server, so the app still holds the old nickname when the
        // row is built.
        assertEquals("0", post("/userinfomodify", me, rename, UserInfoModifyResponse.class).getResultCode());
        ListView feed = NoteDetailTest.feed(tabs, 1);
        View row = feed.getAdapter().getView(0, null, feed);
        ((ToggleButton) row.findViewById(R.id.wantIV)).performClick();
        // Unwanting is confirmed on the server before the row is checked.
        waitUntil(() -> "0".equals(seenBy(me, theirs).getMyWantedMark()));
        shadowOf(Looper.getMainLooper()).idle();
        // After this member's face is removed, the first face left must be the other member's:
        // tapping it opens a profile with their nickname.
        tap(((ViewGroup) row.findViewById(R.id.wantedFaceLL)).getChildAt(0));
        assertEquals("酒鬼", shadowOf(tabs).getNextStartedActivity().getStringExtra("key_nickname"));
    }

    /** The note as that member sees it now on the server. */
    private DynamicInfo seenBy(String token, String dynamicid) {
        QueryDynamicListRequest req = new QueryDynamicListRequest();
        req.setSearchType("5");
        req.setDynamicid(dynamicid);
        List<DynamicInfo> list = post("/querydynamiclist", token, req, QueryDynamicListResponse.class).getDynamicList();
        // Takes the first entry only; an empty list throws IndexOutOfBoundsException.
        return list.get(0);
    }

    /** A finger pulling the list down from its top, past the refresh header. */
    static void pullDown(XScrollView scroll) {
        long t = SystemClock.uptimeMillis();
        // Calls onTouchEvent directly, so the drag reaches the scroll view without passing through
        // any parent's intercept logic.
        scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Drags 590 px down (y from 10 to 600) within 50 ms of the down event, far enough to pass
        // the refresh header.
        scroll.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
        scroll.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    /** A finger going down at x = from and up at x = to on that view. */
    static void touch(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Uses dispatchTouchEvent, so the view's own touch listeners and children see the events;
        // y stays at 10 and only x changes.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 10, 0));
    }
}
