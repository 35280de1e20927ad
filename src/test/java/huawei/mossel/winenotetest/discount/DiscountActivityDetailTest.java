/*
 * Opens discount detail screens and checks what they show against the server's data. An activity
 * with recommended wines lists them in a grid, and a wine cell and the bottom bar each open a shop
 * page in WebViewActivity. An activity without wines hides the recommendation block. A hand-built
 * ended discount makes its screen finish with a toast.
 */
package huawei.mossel.winenotetest.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.querytodaydiscountlist.TodayDiscountInfo;
import huawei.mossel.winenotetest.business.discount.DiscountDetailActivityActivity;
import huawei.mossel.winenotetest.business.discount.DiscountListActivity;
import huawei.mossel.winenotetest.business.discount.WebViewActivity;

public class DiscountActivityDetailTest extends DiscountTestBase {

    @Test
    public void showsTheActivityAndItsRecommendedWinesWithTheirShops() {
        DiscountDetailActivityActivity detail = openDetail(openList(), 1, DiscountDetailActivityActivity.class);
        TextView activity = detail.findViewById(R.id.activityTV);
        // The text arrives with the server's answer, so the test waits for it before checking the
        // other fields.
        waitUntil(() -> activity.getText().length() > 0);
        assertTrue(activity.getText().toString().startsWith("活动期间法国进口葡萄酒专场满299元减100元"));
        assertEquals("法国进口葡萄酒专场", ((TextView) detail.findViewById(R.id.titleTV)).getText().toString());
        assertEquals("满299减100", ((TextView) detail.findViewById(R.id.contentTV)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.remLL).getVisibility());

        GridView wines = detail.findViewById(R.id.picGrid);
        assertEquals(2, wines.getAdapter().getCount());
        // Built straight from the adapter rather than read from the grid, so it needs no layout
        // pass before its texts and click are checked.
        View second = wines.getAdapter().getView(1, null, wines);
        assertEquals("嘉隆罗讷河谷红葡萄酒", ((TextView) second.findViewById(R.id.descTV)).getText().toString());
        assertEquals("¥128", ((TextView) second.findViewById(R.id.contentTV)).getText().toString());
        second.performClick();
        assertShop(shadowOf(detail).getNextStartedActivity(), "酒仙网", shop("3002-2"));

        // Goes through tap, so the click throttle is reset before the bottom bar is clicked.
        tap(detail.findViewById(R.id.bottomLL));
        assertShop(shadowOf(detail).getNextStartedActivity(), "酒仙网", shop("3002-jiuxian"));
    }

    @Test
    public void hidesAnEmptyRecommendationAndLeavesAnEndedActivity() {
        DiscountListActivity list = openList();
        DiscountDetailActivityActivity noWines = openDetail(list, 7, DiscountDetailActivityActivity.class);
        TextView activity = noWines.findViewById(R.id.activityTV);
        waitUntil(() -> activity.getText().length() > 0);
        // Also waits for the answer first, so GONE reflects the empty recommendation rather than
        // the screen's starting state.
        assertEquals(View.GONE, noWines.findViewById(R.id.remLL).getVisibility());

        // A hand-built discount passed through the key_discountinfo extra; the screen must finish
        // and show the ended toast.
        TodayDiscountInfo ended = new TodayDiscountInfo();
        ended.setDiscountid("2999");
        ended.setDiscountType("2");
        DiscountDetailActivityActivity gone = Robolectric.buildActivity(DiscountDetailActivityActivity.class,
                new Intent().putExtra("key_discountinfo", ended)).setup().get();
        waitUntil(gone::isFinishing);
        assertEquals("该优惠已结束", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks that an intent opens WebViewActivity with the given key_title and key_url extras.
     */
    static void assertShop(Intent intent, String title, String url) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("key_title"));
        assertEquals(url, intent.getStringExtra("key_url"));
    }
}
