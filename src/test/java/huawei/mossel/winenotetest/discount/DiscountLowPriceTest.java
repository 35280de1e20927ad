/*
 * Checks the low-price discount screen: its compared-price header, the parameter and introduction
 * tabs, the picture pager's dots, and the introduction picture's height. The price-history charts
 * are drawn in dialogs, for the recommending shop and for shops in the compared-prices grid. Both
 * tests pin the default time zone to UTC in a @Before and restore it in an @After, because every
 * chart x value is a whole day count back from today. The private helpers read the chart in the
 * newest dialog and compare its points, axis values and maximum viewport exactly, with a zero
 * delta.
 */
package huawei.mossel.winenotetest.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.TimeZone;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.discount.DiscountDetailLowPriceActivity;

public class DiscountLowPriceTest extends DiscountTestBase {

    /**
     * The default zone before the test, kept so restoreZone can put it back and other tests still
     * see their own zone.
     */
    private TimeZone zone;

    /** Prices are dated in whole days back from today; a zone without summer time keeps them whole. */
    @Before
    public void utc() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void showsComparedPricesPagesAndThePriceHistoryChart() {
        // Row 0 of the first page is a low-price discount.
        DiscountDetailLowPriceActivity detail = openDetail(openList(), 0, DiscountDetailLowPriceActivity.class);
        waitUntil(() -> detail.findViewById(R.id.compareLL).getVisibility() == View.VISIBLE);
        assertEquals("京东历史价", text(detail, R.id.platformTV));
        assertEquals("¥119（日常价¥159）", text(detail, R.id.contentTV));

        // The parameter page shows first; the introduction tab swaps it in.
        waitUntil(() -> detail.findViewById(R.id.productparameterLL) != null && detail.findViewById(R.id.contentLL) != null);
        ViewGroup parameters = detail.findViewById(R.id.productparameterLL);
        // Four rows in the parameter page; row 1 holds a title and value pair read by id.
        assertEquals(4, parameters.getChildCount());
        assertEquals("葡萄品种", ((TextView) parameters.getChildAt(1).findViewById(R.id.titleTV)).getText().toString());
        assertEquals("赤霞珠、梅洛", ((TextView) parameters.getChildAt(1).findViewById(R.id.valueTV)).getText().toString());
        ViewGroup introduction = detail.findViewById(R.id.contentLL);
        assertEquals(View.GONE, introduction.getVisibility());
        // The introduction page starts GONE and only appears after its tab is tapped.
        tap(detail.findViewById(R.id.introduceLL));
        waitUntil(() -> introduction.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) introduction.getChildAt(0)).getText().toString().startsWith("酒色呈宝石红"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.introduceView).getVisibility());

        // The recommending shop's history: 159 from 170 days ago, down to 119 six days ago.
        tap(detail.findViewById(R.id.historyLL));
        // The history tap shows a dialog; chart(null) accepts any showing dialog because none was
        // shown before.
        LineChartView chart = chart(null);
        // Pairs are x, y; x counts days from the axis start. On a 170-day axis, 164 is six days
        // before today, and the last point repeats 119 at x = 170, so the line runs on to today.
        assertPoints(chart, 0, 159, 75, 149, 130, 139, 164, 119, 170, 119);
        // The left axis is ticked every 25 from 100 to 200, and the right axis carries just the
        // latest price, 119.
        assertAxis(chart.getLineChartData().getAxisYLeft().getValues(), 100, 125, 150, 175, 200);
        assertAxis(chart.getLineChartData().getAxisYRight().getValues(), 119);
        // The viewport runs from the first day to today (0 to 170) and from 90 to 210, wider than
        // the ticks on both sides.
        assertViewport(chart, 0, 170, 90, 210);

        // Another shop in the compared prices: its history, its own shop page.
        GridView compared = detail.findViewById(R.id.picGrid);
        // Two other shops appear in the compared-prices grid, read through its adapter.
        assertEquals(2, compared.getAdapter().getCount());
        View tmall = compared.getAdapter().getView(0, null, compared);
        assertEquals("¥139", ((TextView) tmall.findViewById(R.id.contentTV)).getText().toString());
        // Each grid item opens its shop's history in another dialog, so the current history dialog
        // is passed to wait for a newer one.
        tmall.findViewById(R.id.compareTV).performClick();
        assertPoints(chart(ShadowDialog.getLatestDialog()), 0, 165, 90, 149, 148, 139, 160, 139);
        // The shop's logo opens that shop's page, while the bottom bar below still opens the
        // recommending shop's page.
        tap(tmall.findViewById(R.id.platformIV));
        DiscountActivityDetailTest.assertShop(shadowOf(detail).getNextStartedActivity(), "天猫", shop("3001-tmall"));
        tap(detail.findViewById(R.id.bottomLL));
        DiscountActivityDetailTest.assertShop(shadowOf(detail).getNextStartedActivity(), "京东", shop("3001-jd"));
    }

    @Test
    public void pagesPicturesAndDrawsOnlyTheLastHalfYear() {
        // Row 3 of the first page is a low-price discount with three pictures and three compared
        // shops.
        DiscountDetailLowPriceActivity detail = openDetail(openList(), 3, DiscountDetailLowPriceActivity.class);
        waitUntil(() -> detail.findViewById(R.id.pictureView) != null && detail.findViewById(R.id.contentLL) != null);

        // One dot a picture, the current one marked, following the pages.
        ViewPager pictures = detail.findViewById(R.id.pictureView);
        ViewGroup dots = detail.findViewById(R.id.potLL);
        assertEquals(3, pictures.getAdapter().getCount());
        assertCurrentDot(dots, 0);
        // Paging straight to picture 2 moves the mark to dot 2 and off dot 0.
        pictures.setCurrentItem(2);
        assertCurrentDot(dots, 2);

        // The introduction: a text, then a picture at full width in its given proportion.
        ViewGroup introduction = detail.findViewById(R.id.contentLL);
        assertEquals(2, introduction.getChildCount());
        View picture = introduction.getChildAt(1).findViewById(R.id.answerIV);
        int width = detail.getResources().getDisplayMetrics().widthPixels;
        // The picture fills the screen width at a 1.5 width-to-height ratio, so a 1080-pixel-wide
        // screen gives a 720-pixel height; the cast truncates any fraction.
        assertEquals((int) (width / 1.5), picture.getLayoutParams().height);

        // A period that ended more than 180 days ago is dropped and the axis spans at most 180 days:
        // 179 from 200 days ago (before the axis) and 159 from 20 days ago.
        tap(detail.findViewById(R.id.historyLL));
        LineChartView chart = chart(null);
        // The axis starts 180 days back, so the price from 200 days ago sits at x = -20 and the
        // one from 20 days ago at 180 - 20 = 160. Today's repeat of 159 is at 180.
        assertPoints(chart, -20, 179, 160, 159, 180, 159);
        // The x range is capped at 180 days even though the history starts earlier.
        assertViewport(chart, 0, 180, 90, 210);

        // A single price of three days spans the shortest axis, six days.
        GridView compared = detail.findViewById(R.id.picGrid);
        assertEquals(3, compared.getAdapter().getCount());
        compared.getAdapter().getView(0, null, compared).findViewById(R.id.compareTV).performClick();
        chart = chart(ShadowDialog.getLatestDialog());
        // A three-day price gives one point three days back and its repeat at today; the axis is
        // stretched to its six-day minimum, so the points fall at 3 and 6.
        assertPoints(chart, 3, 179, 6, 179);
        assertViewport(chart, 0, 6, 90, 210);

        // A shop with no price history: the server's word, no chart.
        Dialog shown = ShadowDialog.getLatestDialog();
        // Item 2 is the shop with no history: the server's message comes back as a toast.
        compared.getAdapter().getView(2, null, compared).findViewById(R.id.compareTV).performClick();
        waitUntil(() -> "暂无历史价格".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is still the one before the click, which proves no chart dialog
        // opened.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    /** The chart of the next dialog shown after the given one. */
    private static LineChartView chart(Dialog before) {
        // A dialog counts only once it is both newer than the given one and showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(R.id.chart);
    }

    /**
     * Expects exactly one line whose points match xy read in pairs; an odd-length xy cannot match,
     * because its point count is rounded down.
     */
    private static void assertPoints(LineChartView chart, float... xy) {
        LineChartData data = chart.getLineChartData();
        assertEquals(1, data.getLines().size());
        List<PointValue> points = data.getLines().get(0).getValues();
        assertEquals(xy.length / 2, points.size());
        for (int i = 0; i < points.size(); i++) {
            assertEquals("x of point " + i, xy[2 * i], points.get(i).getX(), 0f);
            assertEquals("y of point " + i, xy[2 * i + 1], points.get(i).getY(), 0f);
        }
    }

    /**
     * Compares axis tick values in order and their count.
     */
    private static void assertAxis(List<AxisValue> values, float... expected) {
        assertEquals(expected.length, values.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], values.get(i).getValue(), 0f);
        }
    }

    /**
     * Reads the maximum viewport, so the check covers the chart's full extent and not the part
     * currently scrolled into view.
     */
    private static void assertViewport(LineChartView chart, float left, float right, float bottom, float top) {
        Viewport v = chart.getMaximumViewport();
        assertEquals(left, v.left, 0f);
        assertEquals(right, v.right, 0f);
        assertEquals(bottom, v.bottom, 0f);
        assertEquals(top, v.top, 0f);
    }

    /**
     * Exactly one of three dots carries the marked color; the color is read from the
     * GradientDrawable inside each dot's first child ImageView.
     */
    private static void assertCurrentDot(ViewGroup dots, int current) {
        assertEquals(3, dots.getChildCount());
        int marked = dots.getContext().getColor(R.color.mossel_default);
        for (int i = 0; i < 3; i++) {
            // Each dot is a group whose first child is an ImageView holding a GradientDrawable.
            GradientDrawable dot = (GradientDrawable) ((ImageView) ((ViewGroup) dots.getChildAt(i)).getChildAt(0)).getDrawable();
            assertEquals("dot " + i, i == current, dot.getColor().getDefaultColor() == marked);
        }
    }

    /**
     * Reads a TextView's text by id from a whole activity; DiscountComparePriceTest reuses it.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
