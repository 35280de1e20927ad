/*
 * Checks the screens reached from the home page's tasted count and its area line: a user's note
 * history and the notes of one area. Notes are seeded with area names as the trailing arguments to
 * note. Each screen's list or pager is polled, because it fills from the server after the screen
 * starts. The second test covers users with no notes, whose screens show a tip and then return to
 * the tabs by themselves.
 */
package huawei.mossel.winenotetest.home;

import static huawei.mossel.winenotetest.home.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.winenote.AreaHistoryActivity;
import huawei.mossel.winenotetest.business.winenote.DynamicListActivity;

public class NotesListTest extends HomeTestBase {

    @Test
    public void historyAndAnAreasNotesFromTheAreaHistory() {
        String me = register("13900000051", "secret1", "醉猫");
        note(me, "纳帕一号", List.of(), "纳帕谷");
        note(me, "纳帕二号", List.of(), "纳帕谷", "香槟");
        MainTabActivity tabs = home("13900000051", "secret1");
        // The home page is the fragment in the main container, and its counts are read from that
        // view.
        View page = tabs.getFragmentManager().findFragmentById(R.id.mainShow).getView();
        waitUntil(() -> "3".equals(text(page, R.id.tastedNum)));

        tap(page.findViewById(R.id.tastedNumImg));
        DynamicListActivity history = next(tabs, DynamicListActivity.class);
        assertEquals("历史酒记", history.getTitleText().getText().toString());
        ListView list = history.findViewById(R.id.scrollView);
        // The list wraps its adapter in a HeaderViewListAdapter, so the inner adapter is unwrapped
        // to count only notes, not header or footer rows.
        waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);

        ViewGroup second = page.findViewById(R.id.secondLine);
        // The last child of the second line opens the area history.
        second.getChildAt(second.getChildCount() - 1).performClick();
        AreaHistoryActivity areas = next(tabs, AreaHistoryActivity.class);
        ViewPager pager = areas.findViewById(R.id.areaViewPager);
        // There is one page for each distinct area, and the pager must have laid both out before
        // they are searched.
        waitUntil(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() == 2);
        // Page order is not fixed here, so the test picks the page whose name shows the shared
        // area; its count is 2 because both notes name that area.
        View napa = pager.getChildAt(0).findViewById(R.id.tagNameTV) != null
                && "纳帕谷".equals(text(pager.getChildAt(0), R.id.tagNameTV)) ? pager.getChildAt(0) : pager.getChildAt(1);
        assertEquals("纳帕谷", text(napa, R.id.tagNameTV));
        assertEquals("2", text(napa, R.id.numTV));
        tap(napa.findViewById(R.id.rightBt));
        DynamicListActivity notes = next(areas, DynamicListActivity.class);
        assertEquals("纳帕谷", notes.getTitleText().getText().toString());
        ListView areaList = notes.findViewById(R.id.scrollView);
        waitUntil(() -> ((HeaderViewListAdapter) areaList.getAdapter()).getWrappedAdapter().getCount() == 2);
    }

    @Test
    public void noHistoryShowsTheTipAndGoesHome() {
        register("13900000052", "secret1", "醉猫");
        register("13900000053", "secret2", "酒鬼");
        MainTabActivity tabs = home("13900000052", "secret1");
        View page = tabs.getFragmentManager().findFragmentById(R.id.mainShow).getView();
        tap(page.findViewById(R.id.tastedNumImg));
        DynamicListActivity history = next(tabs, DynamicListActivity.class);
        waitUntil(() -> history.findViewById(R.id.noHistoryLL).getVisibility() == View.VISIBLE);

        // Started directly with another user's nickname, the area history shows that user's areas,
        // with the tip worded for someone else and no link to write a note.
        AreaHistoryActivity other = Robolectric.buildActivity(AreaHistoryActivity.class,
                new Intent(tabs, AreaHistoryActivity.class).putExtra(AreaHistoryActivity.KEY_NICKNAME, "酒鬼")).setup().get();
        waitUntil(() -> other.findViewById(R.id.noHistoryLL).getVisibility() == View.VISIBLE);
        assertEquals("TA还没有在这里喝过酒", text(other.getWindow().getDecorView(), R.id.noHistoryTV));
        assertEquals(View.GONE, other.findViewById(R.id.goWineNoteTV).getVisibility());
        // After four seconds of main-looper time, both empty screens have started the tabs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainTabActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainTabActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }
}
