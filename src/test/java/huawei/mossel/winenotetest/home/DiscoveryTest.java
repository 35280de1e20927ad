/*
 * Checks the discovery entries reached from the signed-in home page: recommended members,
 * recommended notes, a tag's detail grid, and tag search. Data is seeded through HomeTestBase
 * (notes, a want and a comment) before the tabs open. Each screen opened by a tap is built with
 * next from the intent the tapping activity started. The asserted positions follow the order the
 * server returns items in, so the order of seeding matters.
 */
package huawei.mossel.winenotetest.home;

import static huawei.mossel.winenotetest.home.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.user.UserHomeActivity;
import huawei.mossel.winenotetest.business.winenote.DynamicDetailActivity;
import huawei.mossel.winenotetest.business.winenote.RecommandDynamicActivity;
import huawei.mossel.winenotetest.business.winenote.RecommandWinerActivity;
import huawei.mossel.winenotetest.business.winenote.TagDetailActivity;
import huawei.mossel.winenotetest.common.activity.SearchActivity;

public class DiscoveryTest extends HomeTestBase {

    @Test
    public void recommendedWinersAndNotes() {
        // me is both the viewer and the member who wants b1 and comments on c1.
        String me = register("13900000041", "secret1", "醉猫");
        String b = register("13900000042", "secret2", "酒鬼");
        String c = register("13900000043", "secret3", "小酌");
        String b1 = note(b, "酒鬼的酒", List.of());
        String c1 = note(c, "小酌的酒", List.of());
        want(me, b1);
        comment(me, c1, "不错");
        MainTabActivity tabs = home("13900000041", "secret1");
        View page = tabs.getFragmentManager().findFragmentById(R.id.mainShow).getView();
        // Both recommendation entries stay hidden until their data arrives, so they are tapped
        // only after both show.
        waitUntil(() -> page.findViewById(R.id.recomwinerListLL).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.recomdyListLL).getVisibility() == View.VISIBLE);

        tap(page.findViewById(R.id.recomwinerListLL));
        RecommandWinerActivity winers = next(tabs, RecommandWinerActivity.class);
        ListView list = winers.findViewById(R.id.scrollView);
        // The list wraps its adapter to add header views, so counting and binding go through the
        // wrapped adapter. Its two rows are the other members, with 酒鬼 first.
        waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        View first = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("酒鬼", text(first, R.id.nickTV));
        first.performClick();
        Intent user = shadowOf(winers).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("酒鬼", user.getStringExtra("key_nickname"));

        tap(page.findViewById(R.id.recomdyListLL));
        RecommandDynamicActivity notes = next(tabs, RecommandDynamicActivity.class);
        GridView grid = notes.findViewById(R.id.picGrid);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        // Position 1 is 酒鬼's note b1. c1 was posted later and sits at position 0; the contentTV
        // wait below confirms which note opened.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent open = shadowOf(notes).getNextStartedActivity();
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, open).setup().get();
        waitUntil(() -> "酒鬼的酒".equals(text(detail.getWindow().getDecorView(), R.id.contentTV)));
        ((ToggleButton) detail.findViewById(R.id.wantIV)).performClick();
        assertFalse(((ToggleButton) detail.findViewById(R.id.wantIV)).isChecked());
        detail.onBackPressed();
        // Handing the detail's result to the grid updates that item. Its count reads "0" now that
        // the only want is gone.
        shadowOf(notes).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals("0", text(grid.getAdapter().getView(1, null, grid), R.id.zanNumTV));
    }

    @Test
    public void tagDetailAndTagSearch() {
        String me = register("13900000044", "secret1", "醉猫");
        String b = register("13900000045", "secret2", "酒鬼");
        // 生日 is on both notes and 聚会 on one, which gives the two tags the list waits for.
        note(b, "生日宴", List.of("生日"));
        note(b, "又一个生日", List.of("生日", "聚会"));
        MainTabActivity tabs = home("13900000044", "secret1");
        ListView tags = tabs.findViewById(R.id.tagList);
        waitUntil(() -> tags.getAdapter().getCount() == 2);

        // Position 0 is 生日, the tag both notes carry, so its grid holds two notes and the count
        // reads "动态  2".
        tags.getAdapter().getView(0, null, tags).findViewById(R.id.tagTitleRL).performClick();
        TagDetailActivity tag = next(tabs, TagDetailActivity.class);
        GridView grid = tag.findViewById(R.id.picGrid);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        assertEquals("动态  2", text(tag.getWindow().getDecorView(), R.id.dyNumTV));
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.tagIM).performClick();
        assertEquals(DynamicDetailActivity.class.getName(), shadowOf(tag).getNextStartedActivity().getComponent().getClassName());

        // Search type 1 lists the tags; with nothing typed, both are shown at once.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(tabs, SearchActivity.class).putExtra(SearchActivity.KEY_SEARCH_TYPE, 1)).setup().get();
        ListView found = search.findViewById(R.id.searchListView);
        assertEquals(2, found.getAdapter().getCount());
        EditText text = search.findViewById(R.id.searchText);
        text.setText("生");
        waitUntil(() -> found.getAdapter().getCount() == 1);
        // "生" matches only 生日. Because it is not a whole existing tag, the add-content row shows.
        assertEquals(View.VISIBLE, search.findViewById(R.id.addContentLL).getVisibility());
        text.setText("生日");
        // Typing the exact tag hides the add row.
        waitUntil(() -> search.findViewById(R.id.addContentLL).getVisibility() == View.GONE);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // Picking a row returns its tag under KEY_RESULT.
        assertEquals("生日", shadowOf(search).getResultIntent().getStringExtra(SearchActivity.KEY_RESULT));
        text.setText("");
        // Clearing the text restores the full list of two and hides the add row again.
        assertEquals(View.GONE, search.findViewById(R.id.addContentLL).getVisibility());
        assertEquals(2, found.getAdapter().getCount());
    }
}
