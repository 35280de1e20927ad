/*
 * Checks the discount list screen against the stub server. It covers the first page of ten rows
 * with price, summary and kind labels, and the load-more footer fetching the eleventh discount and
 * then collapsing. It also checks that pull-to-refresh goes back to ten rows and that each of the
 * three discount kinds opens its own detail screen with the tapped discount in the intent. A
 * second test stops the server mid-session to check that a failed load-more shows the network tip
 * and that a retry still yields page 2.
 */
package huawei.mossel.winenotetest.discount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.querytodaydiscountlist.TodayDiscountInfo;
import huawei.mossel.winenotetest.business.discount.DiscountDetailActivityActivity;
import huawei.mossel.winenotetest.business.discount.DiscountDetailComparePriceActivity;
import huawei.mossel.winenotetest.business.discount.DiscountDetailLowPriceActivity;
import huawei.mossel.winenotetest.business.discount.DiscountListActivity;
import stubserver.WineNoteServer;

public class DiscountListTest extends DiscountTestBase {

    @Test
    public void listsPagesRefreshesAndOpensEachKindOfDiscount() {
        DiscountListActivity list = openList();
        assertEquals("今日特惠", ((TextView) list.findViewById(R.id.titleText)).getText().toString());
        View first = row(list, 0);
        assertEquals("拉菲传奇波尔多红葡萄酒 750ml", text(first, R.id.titleTV));
        assertEquals("¥119（日常价¥159）", text(first, R.id.descTV));
        assertEquals("近180天最低价，比日常价便宜40元", text(first, R.id.contentTV));
        assertEquals("最低价", text(first, R.id.typeTV));
        assertEquals("优惠活动", text(row(list, 1), R.id.typeTV));
        assertEquals("比价", text(row(list, 2), R.id.typeTV));

        // "查看更多" loads page 2: the last discount is appended and, all 11 shown, load-more goes.
        ListAdapter adapter = listView(list).getAdapter();
        // The footer is the adapter's last item; taking its view straight from the adapter lets
        // the test click it without a laid-out list.
        ViewGroup footer = (ViewGroup) adapter.getView(adapter.getCount() - 1, null, listView(list));
        footer.performClick();
        waitUntil(() -> rows(list) == 11);
        assertEquals("南非皮诺塔吉干红 750ml", text(row(list, 10), R.id.titleTV));
        // A zero height on the footer's first child is how the footer collapses once all 11
        // discounts are shown.
        assertEquals(0, footer.getChildAt(0).getLayoutParams().height);

        // A pull to refresh shows page 1 again.
        list.onRefresh();
        waitUntil(() -> rows(list) == 10);

        // Each kind of discount opens its own detail screen with the discount handed on.
        Class<?>[] screens = {DiscountDetailLowPriceActivity.class, DiscountDetailActivityActivity.class,
                DiscountDetailComparePriceActivity.class};
        // Rows 0 to 2 hold one discount of each kind with ids 3001 to 3003, so screens[i] and
        // "300" + (i + 1) line up: row 1 must start the activity-discount screen carrying discount
        // 3002.
        for (int i = 0; i < 3; i++) {
            row(list, i).performClick();
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("300" + (i + 1), ((TodayDiscountInfo) next.getSerializableExtra("key_discountinfo")).getDiscountid());
        }
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        DiscountListActivity list = openList();
        // The port is kept so that the restarted server answers at the same endpoint the app is
        // already using.
        int port = new java.net.URL(server.endpoint()).getPort();
        server.stop();
        list.onLoadMore();
        waitUntil(() -> ShadowToast.showedToast(list.getString(R.string.mossel_network_tip)));
        server = WineNoteServer.start(port);
        // Reaching 11 rows on this retry shows that the failed call left page 2 still to be
        // fetched, instead of skipping past it.
        list.onLoadMore();
        waitUntil(() -> rows(list) == 11);
    }

    /**
     * Reads a TextView's text inside a row view; the other tests reuse it through
     * DiscountListTest.text.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
