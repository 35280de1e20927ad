/*
 * Checks the almanac screen against the bundled calendar plist read through PlistUtils. The week's
 * seven labels must carry each day's date, weekday and day kind. Expected text for a day is
 * computed by the shown(HuangliDay, int) overload and compared with what the screen shows, read by
 * shown(WineNoteHuanglActivity). The ring is read by drawing it into a recording canvas. A second
 * test pins how days with hour segments, without them, and absent from the file are read.
 */
package huawei.mossel.winenotetest.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.winenote.WineNoteHuanglActivity;
import huawei.mossel.winenotetest.business.winenote.WineNoteHuanglInfoActivity;
import huawei.mossel.winenotetest.common.utils.PlistUtils;
import huawei.mossel.winenotetest.common.utils.bean.HourValue;
import huawei.mossel.winenotetest.common.utils.bean.HuangliDay;

/** The almanac: the week from the bundled calendar plist, a day's level at the current hour, its ring. */
public class AlmanacTest extends UserTestBase {

    /**
     * The three lists are parallel: a day kind's index in VALUES picks its level and ring colour,
     * e.g. "花日" at index 3 gives "较佳" and "fff1817e".
     */
    private static final List<String> VALUES = List.of("空日", "根日", "叶日", "花日", "果日");
    private static final List<String> LEVELS = List.of("不宜", "最差", "较差", "较佳", "最佳");
    private static final List<String> COLORS = List.of("ffe8e8e8", "fff8dad7", "fff2a7a5", "fff1817e", "ffdf4d4d");

    /** The coloured arcs the ring draws over its grey background, as start/sweep/colour. */
    private static List<String> ring(WineNoteHuanglActivity a) {
        // The canvas subclass records each arc instead of painting it, so the ring's drawing
        // becomes a list of strings.
        List<String> arcs = new ArrayList<>();
        a.findViewById(R.id.holoCircularProgressBar).draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                // Angles are truncated to whole degrees and the colour is written as ARGB hex, so
                // an opaque colour always has eight digits starting with "ff", matching COLORS.
                arcs.add((int) start + "/" + (int) sweep + "/" + Integer.toHexString(paint.getColor()));
            }
        });
        // Drops the first arc recorded, the background, leaving only the coloured ones.
        return arcs.subList(1, arcs.size());
    }

    /** What a day shows: its level at the hour, then its ring's arcs. */
    private static List<String> shown(HuangliDay day, int hour) {
        // Starts from the day's own level; an hour segment covering the hour overrides it below.
        List<String> out = new ArrayList<>(List.of(LEVELS.get(VALUES.indexOf(day.getDayValue()))));
        if (day.getHourValues() == null) {
            // A day without segments is expected as one full circle in the day's colour, starting
            // at -360 and sweeping 360.
            out.add("-360/360/" + COLORS.get(VALUES.indexOf(day.getDayValue())));
            return out;
        }
        for (HourValue hv : day.getHourValues()) {
            // Segments are half-open, so at hour 18 the segment 18–24 applies and 0–18 does not.
            if (hour >= hv.getStart() && hour < hv.getEnd()) {
                out.set(0, LEVELS.get(VALUES.indexOf(hv.getValue())));
            }
            // Each hour is 15 degrees and -90 puts hour 0 at the top: segments 0–18 and 18–24 give
            // "-90/270/…" and "180/90/…".
            out.add((-90 + 15 * hv.getStart()) + "/" + 15 * (hv.getEnd() - hv.getStart()) + "/" + COLORS.get(VALUES.indexOf(hv.getValue())));
        }
        return out;
    }

    private static TextView view(WineNoteHuanglActivity a, String name, int i) {
        // Looks views up by resource name with a one-based suffix, so i of 0 with name "date"
        // finds the view "date1".
        return a.findViewById(a.getResources().getIdentifier(name + (i + 1), "id", a.getPackageName()));
    }

    private static List<String> shown(WineNoteHuanglActivity a) {
        // Builds the same shape as the expected list: the level label first, then the ring's arcs.
        List<String> out = new ArrayList<>(List.of(((TextView) a.findViewById(R.id.levelTV)).getText().toString()));
        out.addAll(ring(a));
        return out;
    }

    @Test
    public void showsTheWeekFromTheCalendarAndTheChosenDay() {
        Context app = RuntimeEnvironment.getApplication();
        WineNoteHuanglActivity activity = Robolectric.buildActivity(WineNoteHuanglActivity.class).setup().get();
        // The expected level depends on the current hour, read from the same clock the screen
        // uses.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        List<HuangliDay> days = new ArrayList<>();
        int segmented = -1;
        for (int i = 0; i < 7; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, i);
            days.add(PlistUtils.getDayByDate(app, new SimpleDateFormat("yyyyMMdd").format(c.getTime())));
            // Remembers the last day after today that has hour segments, or -1 if none does, so
            // the click below can exercise a segmented ring when the week offers one.
            segmented = i > 0 && days.get(i).getHourValues() != null ? i : segmented;
            assertEquals(new SimpleDateFormat("MM/dd").format(c.getTime()), view(activity, "date", i).getText().toString());
            // DAY_OF_WEEK counts from Sunday as 1, so Sunday maps to index 0, "日"; the weekday
            // sits at the label's second character.
            assertEquals("日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1), view(activity, "week", i).getText().charAt(1));
            assertEquals(days.get(i).getDayValue(), view(activity, "riTV", i).getText().toString());
        }
        // Today is shown before any day is picked.
        assertEquals(shown(days.get(0), hour), shown(activity));

        // A later day, one with hour segments where the week has one: its level, ring and red label.
        int other = segmented > 0 ? segmented : 1;
        // Picking a later day must replace today's level and ring with that day's, still judged at
        // the current hour.
        view(activity, "rb", other).performClick();
        assertEquals(shown(days.get(other), hour), shown(activity));
        int red = activity.getResources().getColor(R.color.mossel_red);
        int grey = activity.getResources().getColor(R.color.mossel_text_grey_5);
        // Only the picked day's kind label turns red; every other label is grey.
        for (int i = 0; i < 7; i++) {
            assertEquals(i == other ? red : grey, view(activity, "riTV", i).getCurrentTextColor());
        }

        tap(activity.findViewById(R.id.titleRightLayout));
        opened(activity, WineNoteHuanglInfoActivity.class);
        // The info screen is built directly, without the intent the title button started.
        WineNoteHuanglInfoActivity info = Robolectric.buildActivity(WineNoteHuanglInfoActivity.class).setup().get();
        tap(info.findViewById(R.id.titleLeftLayout));
        assertTrue(info.isFinishing());
    }

    @Test
    public void readsDaysWithHourSegmentsWithoutThemAndAbsent() {
        Context app = RuntimeEnvironment.getApplication();
        // A date absent from the plist reads as "空日" with no hour segments, like the last
        // assertion here.
        assertEquals("HuangliDay{dayValue='果日', hourValues=[HourValue{start=0, end=18, value='果日'}, "
                + "HourValue{start=18, end=24, value='根日'}]}",
                PlistUtils.getDayByDate(app, "20261202").toString());
        assertEquals("HuangliDay{dayValue='根日', hourValues=null}", PlistUtils.getDayByDate(app, "20261203").toString());
        assertEquals("HuangliDay{dayValue='空日', hourValues=null}", PlistUtils.getDayByDate(app, "20280101").toString());
        // Every day from 2026-12-01 through 2027-12-31 is in the file, each of the five kinds occurs.
        Set<String> kinds = new HashSet<>();
        // Runs until the year reaches 2028, so through 2027-12-31; BASIC_ISO_DATE gives keys such
        // as "20261201", the form the plist uses.
        for (LocalDate d = LocalDate.of(2026, 12, 1); d.getYear() < 2028; d = d.plusDays(1)) {
            String key = d.format(DateTimeFormatter.BASIC_ISO_DATE);
            assertTrue(key, PlistUtils.getPlist(app).containsKey(key));
            kinds.add(PlistUtils.getDayByDate(app, key).getDayValue());
        }
        // All five kinds must occur, so every index the lists above use is reachable from real
        // data.
        assertEquals(new HashSet<>(VALUES), kinds);
    }
}
