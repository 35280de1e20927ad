/*
 * Follows a moments-feed note into DynamicDetailActivity under Robolectric, after the server
 * helpers seed two users, one note and its comments. Comment counts are checked both in the list
 * and on the server through commentsOn, so what the screen shows and what is stored must agree.
 * The detail's result goes back to the tabs through comeBack, which runs only once the detail is
 * done. After that, the tabs' dynamicInfos and feed rows must show the change.
 */
package huawei.mossel.winenotetest.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.querycommentlist.QueryCommentListRequest;
import huawei.mossel.winenotetest.bean.querycommentlist.QueryCommentListResponse;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.home.PhotoActivity;
import huawei.mossel.winenotetest.business.winenote.DynamicDetailActivity;

public class NoteDetailTest extends HomeTestBase {

    @Test
    public void commentsAreListedAddedDeletedAndTheWantGoesBackToTheFeed() {
        String me = register("13900000031", "secret1", "醉猫");
        String other = register("13900000032", "secret2", "酒鬼");
        // The note belongs to the other user and carries two pictures, which the photo viewer
        // pages through later; register answers the token that note and comment act with.
        String id = note(other, "他的酒记", List.of("t1", "t2"));
        comment(other, id, "第一条");
        comment(other, id, "第二条");
        // signIn's result is the intent that launches the tabs, so they start logged in as the
        // first user.
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, signIn("13900000031", "secret1")).setup();
        MainTabActivity tabs = main.get();
        ListView feed = feed(tabs, 1);
        // getView builds a fresh row from the adapter, and its comment icon still opens the
        // detail, because the row's listeners come with the view.
        feed.getAdapter().getView(0, null, feed).findViewById(R.id.commentIV).performClick();
        // The intent is kept so comeBack can hand the detail's result back for this very request.
        Intent open = shadowOf(tabs).getNextStartedActivity();
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, open).setup().get();
        ListView comments = detail.findViewById(R.id.commentList);
        waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);

        // Opening the detail through the comment icon leaves the comment box showing, so the
        // latest dialog is that box.
        Dialog box = ShadowDialog.getLatestDialog();
        tap(box.findViewById(R.id.sendTV));
        // The empty send is refused before any request is made, so the toast can be read at once
        // without waiting.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) box.findViewById(R.id.commentText)).setText("我也想喝");
        tap(box.findViewById(R.id.sendTV));
        waitUntil(() -> comments.getAdapter().getCount() == 3);
        assertEquals("3", ((TextView) detail.findViewById(R.id.commentNum)).getText().toString());
        assertEquals(3, commentsOn(me, id));

        // Row 0 holds a comment by the other user, so tapping it opens a reply box naming that
        // nickname; row 2 holds the comment just sent, and tapping it asks to delete it.
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.commentRoot).performClick();
        assertEquals("回复酒鬼:", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.commentText)).getHint().toString());
        ShadowDialog.getLatestDialog().dismiss();
        comments.getAdapter().getView(2, null, comments).findViewById(R.id.commentRoot).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        waitUntil(() -> comments.getAdapter().getCount() == 2);
        assertEquals(2, commentsOn(me, id));

        ((ToggleButton) detail.findViewById(R.id.wantIV)).performClick();
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.wantedFaceLL)).getChildCount());
        ((ViewGroup) detail.findViewById(R.id.firstLine)).getChildAt(1).performClick();
        PhotoActivity photo = next(detail, PhotoActivity.class);
        ViewPager pager = photo.findViewById(R.id.pictureView);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The pager lays its pages out after the activity starts, so the test waits for its
        // children before touching one.
        waitUntil(() -> pager.getChildCount() > 0);
        MomentsTest.touch(pager.getChildAt(0), 100, 102);
        assertTrue(photo.isFinishing());

        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        comeBack(main, open, detail);
        // The first feed entry now holds the want mark and a comment count of 2, after one comment
        // was added and one removed, and its row shows the want toggle on.
        assertEquals("1", tabs.dynamicInfos.get(0).getMyWantedMark());
        assertEquals(2, (int) tabs.dynamicInfos.get(0).getCommentNum());
        assertTrue(((ToggleButton) feed.getChildAt(0).findViewById(R.id.wantIV)).isChecked());
    }

    @Test
    public void theAuthorDeletesTheNoteFromItsDetail() {
        String me = register("13900000033", "secret1", "醉猫");
        note(me, "留下的酒记", List.of());
        note(me, "要删的酒记", List.of());
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, signIn("13900000033", "secret1")).setup();
        MainTabActivity tabs = main.get();
        ListView feed = feed(tabs, 2);
        // The feed lists the newest note first, so row 0 is the note to delete; a tap on the whole
        // row opens the detail.
        feed.getAdapter().getView(0, null, feed).performClick();
        Intent open = shadowOf(tabs).getNextStartedActivity();
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, open).setup().get();
        tap(detail.findViewById(R.id.conductIV));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.deleteLL));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        waitUntil(detail::isFinishing);
        // A result with no KEY_DYNAMIC extra is what makes the tabs drop the note.
        assertNull(shadowOf(detail).getResultIntent().getSerializableExtra(DynamicDetailActivity.KEY_DYNAMIC));
        comeBack(main, open, detail);
        assertEquals(1, tabs.dynamicInfos.size());
        assertEquals(1, feed.getChildCount());
        assertEquals("留下的酒记", ((TextView) feed.getChildAt(0).findViewById(R.id.contentTV)).getText().toString());
    }

    /** The tabs go to the background while the detail shows, then take its result and come back. */
    private static void comeBack(ActivityController<MainTabActivity> main, Intent open, Activity detail) {
        // The tabs are paused and stopped first, as when the detail covers them, so the result
        // arrives before restart and resume, in the order a real return takes.
        main.pause().stop();
        shadowOf(main.get()).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        main.restart().resume();
        // Runs the work posted while resuming, such as the feed refresh, so the rows can be
        // checked right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the moments tab and waits for its feed to hold that many notes. */
    static ListView feed(MainTabActivity tabs, int count) {
        tabs.findViewById(R.id.wineMomentsLayout).performClick();
        waitUntil(() -> tabs.findViewById(R.id.dynamicList) != null);
        ListView feed = tabs.findViewById(R.id.dynamicList);
        waitUntil(() -> feed.getAdapter().getCount() == count);
        return feed;
    }

    /**
     * Asks the server for the comment total directly, so it counts what is stored and not what the
     * list shows.
     */
    private int commentsOn(String token, String id) {
        QueryCommentListRequest req = new QueryCommentListRequest();
        req.setDynamicid(id);
        return post("/querycommentlist", token, req, QueryCommentListResponse.class).getTotal();
    }
}
