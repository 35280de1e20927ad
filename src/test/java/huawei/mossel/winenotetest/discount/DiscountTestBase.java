/*
 * Gives the discount tests their shared steps on top of AppTestBase. Every test first calls
 * openList, then reaches a screen through row or openDetail. The rows and row helpers work around
 * the list's adapter holding a pull header before the discounts and a load-more footer after them.
 * The shop helper builds the stub server's shop address that the shop buttons are expected to
 * open.
 */
package huawei.mossel.winenotetest.discount;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;

import huawei.mossel.winenotetest.AppTestBase;
import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.discount.DiscountListActivity;

/** Opens today's discounts as a user does and follows the screens they start. */
abstract class DiscountTestBase extends AppTestBase {

    /** The discount list, once its first page (10 of the 11 seeded discounts) is shown. */
    protected DiscountListActivity openList() {
        // setup() runs the activity through create, start, resume and visible, then the wait lets
        // the first page arrive from the server.
        DiscountListActivity list = Robolectric.buildActivity(DiscountListActivity.class).setup().get();
        waitUntil(() -> rows(list) == 10);
        return list;
    }

    protected static ListView listView(Activity list) {
        return list.findViewById(R.id.scrollView);
    }

    /** Discount rows shown: the list's adapter less its pull header and load-more footer. */
    protected static int rows(Activity list) {
        ListAdapter adapter = listView(list).getAdapter();
        // A null adapter means the list has not been filled yet and counts as zero rows; otherwise
        // 12 adapter items mean 10 discounts.
        return adapter == null ? 0 : adapter.getCount() - 2;
    }

    /** The row of the discount at that index (the pull header comes first). */
    protected static View row(Activity list, int index) {
        ListView view = listView(list);
        // Index 0 maps to adapter position 1 because the pull header takes position 0; the view
        // comes from the adapter, not from on-screen children.
        return view.getAdapter().getView(index + 1, null, view);
    }

    /** Taps the discount at that index and starts the detail screen it opens. */
    protected <T extends Activity> T openDetail(DiscountListActivity list, int index, Class<T> type) {
        row(list, index).performClick();
        // Clicking only records the started intent; the detail activity is built separately from
        // the intent that opened returns, so the test owns its lifecycle.
        return Robolectric.buildActivity(type, opened(list, type)).setup().get();
    }

    protected String shop(String link) {
        // For example, the link "3001-jd" gives the server endpoint followed by "/shop/3001-jd".
        return server.endpoint() + "/shop/" + link;
    }
}
