/*
 * Drives a compare-price discount from the list to its detail screen and checks what that screen
 * renders from the stub server. It covers the title and summary, the three parameter rows, and the
 * picture pager with one dot per picture. It then checks that the two tabs swap the parameter and
 * introduction pages in place. Last, it taps the bottom bar and checks that the shop page started
 * is the cheapest shop's, at its link on the stub server.
 */
package huawei.mossel.winenotetest.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.discount.DiscountDetailComparePriceActivity;
import huawei.mossel.winenotetest.business.discount.DiscountListActivity;

public class DiscountComparePriceTest extends DiscountTestBase {

    @Test
    public void showsTheProductPagesAndTheCheapestShop() {
        DiscountListActivity list = openList();
        // Row 5 of the seeded first page is a compare-price discount, so tapping it starts this
        // screen type.
        DiscountDetailComparePriceActivity detail = openDetail(list, 5, DiscountDetailComparePriceActivity.class);
        assertEquals("西班牙里奥哈陈酿干红 750ml", DiscountLowPriceTest.text(detail, R.id.titleTV));
        assertEquals("四家平台比价，京东价格最低", DiscountLowPriceTest.text(detail, R.id.descTV));
        // The product pages arrive after the screen's own text, so the test waits for the
        // container to show and for both page layouts to exist before looking them up.
        waitUntil(() -> detail.findViewById(R.id.fragemntLL).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.productparameterLL) != null && detail.findViewById(R.id.contentLL) != null);

        ViewGroup parameters = detail.findViewById(R.id.productparameterLL);
        assertEquals(3, parameters.getChildCount());
        assertEquals("丹魄", ((TextView) parameters.getChildAt(1).findViewById(R.id.valueTV)).getText().toString());
        // Two pictures in the pager must give exactly two dots, one per page.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.pictureView)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.potLL)).getChildCount());

        // The tabs swap the pages back and forth.
        ViewGroup introduction = detail.findViewById(R.id.contentLL);
        tap(detail.findViewById(R.id.introduceLL));
        waitUntil(() -> introduction.getVisibility() == View.VISIBLE);
        assertEquals(2, introduction.getChildCount());
        assertTrue(((TextView) introduction.getChildAt(1)).getText().toString().contains("火腿"));
        // Switching back hides the introduction and shows the parameters' container again, so each
        // tab hides the other page rather than stacking them.
        tap(detail.findViewById(R.id.paraLL));
        waitUntil(() -> introduction.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, ((View) parameters.getParent()).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.paraView).getVisibility());

        // The bottom bar opens the cheapest shop named in the description; shop builds its
        // expected address on the stub server from the link "3006-jd".
        tap(detail.findViewById(R.id.bottomLL));
        DiscountActivityDetailTest.assertShop(shadowOf(detail).getNextStartedActivity(), "京东", shop("3006-jd"));
    }
}
