/*
 * Signs in a member with seeded notes and checks every block of the home page at once: tags,
 * recommended notes and members, discount, tasted count, areas and almanac. It then exercises the
 * load-more footer and two taps that open other screens. The single waitUntil covers all blocks,
 * because they fill in independently after the page opens. text is shared with DiscoveryTest
 * through a static import.
 */
package huawei.mossel.winenotetest.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.winenote.DynamicListActivity;
import huawei.mossel.winenotetest.business.winenote.WineNoteHuanglActivity;
import huawei.mossel.winenotetest.common.utils.Constant;
import huawei.mossel.winenotetest.common.view.xlistview.XScrollView;

public class HomeTest extends HomeTestBase {

    @Test
    public void homeShowsTagsNotesWinersDiscountAreasAlmanacAndLoadsMoreTags() {
        String me = register("13900000011", "secret1", "醉猫");
        String b = register("13900000012", "secret2", "酒鬼");
        String c = register("13900000013", "secret3", "小酌");
        // My two notes carry 纳帕谷 wine cards twice and a 香槟 card once; these feed the area rows
        // asserted below.
        note(me, "纳帕一号", List.of(), "纳帕谷");
        note(me, "纳帕二号", List.of(), "纳帕谷", "香槟");
        // b1 and b2 carry twelve distinct tags between them. The first page shows 10 and the
        // footer loads the other 2.
        String b1 = note(b, "六个标签", List.of("t1", "t2", "t3", "t4", "t5", "t6"));
        String b2 = note(b, "又六个", List.of("t7", "t8", "t9", "t10", "t11", "t12"));
        note(c, "无标签", List.of());
        want(me, b1);
        comment(me, b2, "好酒");

        MainTabActivity tabs = home("13900000011", "secret1");
        View page = tabs.getFragmentManager().findFragmentById(R.id.mainShow).getView();
        ListView tags = page.findViewById(R.id.tagList);
        LinearLayout winers = page.findViewById(R.id.recomwinerLL);
        LinearLayout first = page.findViewById(R.id.firstLine);
        waitUntil(() -> tags.getAdapter().getCount() == 10 && winers.getChildCount() == 2
                && text(page, R.id.discountTV).length() > 0 && text(page, R.id.descTV2).length() > 0
                && text(first.getChildAt(0), R.id.areaTV).equals("纳帕谷"));

        assertEquals("近180天最低价，比日常价便宜40元", text(page, R.id.discountTV));
        // b2, posted after b1, fills the first description line and b1 fills the second.
        assertEquals("又六个", text(page, R.id.descTV1));
        assertEquals("六个标签", text(page, R.id.descTV2));
        assertEquals("酒鬼", text(winers.getChildAt(0), R.id.recomWinerItemTV));
        assertEquals("3", text(page, R.id.tastedNum));
        assertEquals("香槟", text(first.getChildAt(1), R.id.areaTV));
        assertEquals(4, ((LinearLayout) page.findViewById(R.id.secondLine)).getChildCount());
        // The almanac shows one of Constant.HUANGLI_VALUE.StringValues, but which one is not
        // fixed, so only membership is checked.
        assertTrue(Arrays.asList(Constant.HUANGLI_VALUE.StringValues).contains(text(page, R.id.huangliTV)));

        ((XScrollView) page.findViewById(R.id.scrollView)).mFooterView.performClick();
        waitUntil(() -> tags.getAdapter().getCount() == 12);

        tap(page.findViewById(R.id.huangliLL));
        assertEquals(WineNoteHuanglActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        // Tapping the 纳帕谷 area opens DynamicListActivity with a QueryDynamicListRequest of search
        // type "4" for that area.
        first.getChildAt(0).performClick();
        Intent list = shadowOf(tabs).getNextStartedActivity();
        assertEquals(DynamicListActivity.class.getName(), list.getComponent().getClassName());
        QueryDynamicListRequest req = (QueryDynamicListRequest) list.getSerializableExtra(DynamicListActivity.KEY_DYNAMIC_LIST_REQ);
        assertEquals("4", req.getSearchType());
        assertEquals("纳帕谷", req.getArea());
    }

    /**
     * Throws if the view is missing or is not a TextView, so a wrong id fails loudly instead of
     * comparing against nothing.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
