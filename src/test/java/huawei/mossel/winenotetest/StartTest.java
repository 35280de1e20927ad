/*
 * Builds the welcome screen on a fresh application and lets 1600 ms of simulated time pass so its
 * delayed work can run. It then checks that the next screen started is the guide and that the
 * guide's pager holds three pages.
 */
package huawei.mossel.winenotetest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import huawei.mossel.winenotetest.business.login.GuideActivity;
import huawei.mossel.winenotetest.business.login.WelcomeActivity;

/** The program starts from the manifest's launcher activity and reaches its next screen. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsTheGuideOnAFirstStart() {
        // Each test gets a new application with empty preferences, so no version or login is
        // stored; this is the first-start case.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.guideViewPager);
        assertEquals(3, pager.getAdapter().getCount());
    }
}
