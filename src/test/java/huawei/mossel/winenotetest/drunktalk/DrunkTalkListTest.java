/*
 * Reaches the question list through the main tab screen as a user does, and checks the first page
 * of ten with onlooker counts and new marks. It then checks that opening a question starts its
 * detail screen and raises the server's onlooker count, that a pull down refreshes the list, and
 * that the footer loads the eleventh question. A second test reopens the board with the server
 * stopped and checks that the first page is still shown, alongside the network tip.
 */
package huawei.mossel.winenotetest.drunktalk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.drunktalklistquery.DrunkTalkListQueryRequest;
import huawei.mossel.winenotetest.bean.drunktalklistquery.DrunkTalkListQueryResponse;
import huawei.mossel.winenotetest.business.drunktalk.DrunkTalkDetailActivity;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.home.WineDrunkTalkFragment;

/** Job 1: the question list of the group tab, ten a page, with pull-to-refresh and load-more. */
public class DrunkTalkListTest extends DrunkTalkTestBase {

    /** Opens the group tab's drunk-talk page the way a user does; answers its fragment. */
    static WineDrunkTalkFragment openBoard(Intent main) {
        // The intent returned by signIn is handed to the main screen, so it starts as the
        // signed-in member.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
        activity.findViewById(R.id.wineMomentsLayout).performClick();
        // Draining the main looper lets the group tab's pages attach before the drunk-talk entry
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.drunkTalkRL).performClick();
        // A FragmentPagerAdapter tags each page "android:switcher:" plus the pager's id plus the
        // page position, so position 1 of pageView is the drunk-talk fragment.
        return (WineDrunkTalkFragment) activity.getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pageView + ":1");
    }

    static String question(View row) {
        return ((TextView) row.findViewById(R.id.drunkQuestionTV)).getText().toString();
    }

    /**
     * A drag of dy pixels from y = 10 in ten equal moves 20 ms apart, then a release at 250 ms; dy
     * = 600 passes y = 70, 130 and so on up to 610.
     */
    static void pull(View list, float dy) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 10 + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 100, 10 + dy, 0));
    }

    @Test
    public void pagesRefreshesAndOpensQuestions() {
        register("13900000001", "secret1", "醉翁");
        WineDrunkTalkFragment board = openBoard(signIn("13900000001", "secret1"));
        ListView list = board.getView().findViewById(R.id.scrollView);
        // drunkTalkInfos is the fragment's loaded list; ten items means page 1 has arrived.
        waitUntil(() -> board.drunkTalkInfos.size() == 10);
        List<View> rows = rows(list);
        assertEquals(10, rows.size());
        assertEquals("聚餐时怎样挑一瓶不出错的葡萄酒？", question(rows.get(0)));
        assertEquals("0 人围观", ((TextView) rows.get(0).findViewById(R.id.drunkLookNumTV)).getText().toString());
        // Row 1 carries the new mark and row 2 does not, according to the seeded data.
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.isNewIV).getVisibility());
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.isNewIV).getVisibility());

        // Opening a question counts one more onlooker; a pull down shows the new count.
        tap(rows.get(0));
        Intent detail = shadowOf(board.getActivity()).getNextStartedActivity();
        assertEquals(DrunkTalkDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the first row asks for the detail of question 2003.
        assertEquals("2003", detail.getStringExtra(DrunkTalkDetailActivity.KEY_TALK_ID));
        DrunkTalkListQueryRequest req = new DrunkTalkListQueryRequest();
        req.setPage(1);
        req.setSize(10);
        // The count is read straight from the server's first page, so the wait checks stored state
        // and does not depend on the list being refreshed.
        waitUntil(() -> "1".equals(post("/drunktalklistquery", null, req, DrunkTalkListQueryResponse.class)
                .getDrunkTalkInfoList().get(0).getOnLookNum()));
        // The list still shows 0 until this pull refreshes it.
        pull(list, 600);
        waitUntil(() -> "1 人围观".equals(((TextView) rows(list).get(0).findViewById(R.id.drunkLookNumTV)).getText().toString()));

        // The footer loads page 2: the eleventh and last question.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitUntil(() -> board.drunkTalkInfos.size() == 11);
        assertEquals("起泡酒只在庆祝时才喝吗？", question(rows(list).get(10)));
    }

    @Test
    public void showsTheCachedFirstPageWhenTheServerIsUnreachable() {
        register("13900000001", "secret1", "醉翁");
        Intent main = signIn("13900000001", "secret1");
        WineDrunkTalkFragment first = openBoard(main);
        waitUntil(() -> first.drunkTalkInfos.size() == 10);

        // With the server stopped, the second board can only show rows that the first load kept.
        server.stop();
        WineDrunkTalkFragment offline = openBoard(main);
        waitUntil(() -> ShadowToast.showedToast(offline.getString(R.string.mossel_network_tip)));
        // The ten rows and the first question match what the first, online load showed.
        List<View> rows = rows((ListView) offline.getView().findViewById(R.id.scrollView));
        assertEquals(10, rows.size());
        assertEquals("聚餐时怎样挑一瓶不出错的葡萄酒？", question(rows.get(0)));
    }
}
