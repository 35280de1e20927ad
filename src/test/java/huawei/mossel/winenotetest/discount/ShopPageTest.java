/*
 * Follows an activity discount's bottom button into the in-app web page and checks that page. It
 * covers the page title, the URL loaded on the stub server, and JavaScript being on. It checks
 * that web links stay in the view while an app-scheme link is refused. It also checks that back
 * walks the page's history before the activity finishes.
 */
package huawei.mossel.winenotetest.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.discount.DiscountDetailActivityActivity;
import huawei.mossel.winenotetest.business.discount.WebViewActivity;

public class ShopPageTest extends DiscountTestBase {

    @Test
    public void opensTheShopPageInTheAppAndGoesBackThroughIt() {
        DiscountDetailActivityActivity detail = openDetail(openList(), 1, DiscountDetailActivityActivity.class);
        TextView activity = detail.findViewById(R.id.activityTV);
        // The bottom button needs the discount's details, so the test waits until the activity
        // text has arrived before tapping.
        waitUntil(() -> activity.getText().length() > 0);
        tap(detail.findViewById(R.id.bottomLL));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        assertEquals("酒仙网", ((TextView) page.findViewById(R.id.titleText)).getText().toString());
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        String url = shop("3002-jiuxian");
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // Web links stay in the page; any other scheme (an app's) is not followed.
        WebViewClient client = shadow.getWebViewClient();
        // false lets the WebView load the web link itself; true means the activity took the URL
        // over and the view does not navigate to the app scheme.
        assertFalse(client.shouldOverrideUrlLoading(web, shop("3002-1")));
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/business"));

        // Back steps through the page's history first, then leaves.
        shadow.setCanGoBack(true);
        // With history available, back goes back once in the page and leaves the activity running.
        pressBack(page);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // Without history, back finishes the activity, and the goBack count stays at 1.
        shadow.setCanGoBack(false);
        pressBack(page);
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(page.isFinishing());
    }

    /**
     * Both halves of a real key press are sent, so the activity sees back whether it acts on key
     * down or on key up.
     */
    private static void pressBack(WebViewActivity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
