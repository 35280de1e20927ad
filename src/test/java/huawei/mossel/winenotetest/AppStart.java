/*
 * Walks the app's start-up under Robolectric. It builds the launcher activity, then repeatedly
 * idles the main looper and builds whatever activity the current screen started, until one starts
 * nothing. The last screen reached is drawn into a bitmap and written as a PNG under target/, and
 * its path is printed. The server and the cleared static state come from AppTestBase's setup.
 */
package huawei.mossel.winenotetest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: Robolectric hosts the app. It starts the server stand-in, launches the
 * manifest's launcher activity pointed at it, follows the screens the program opens by itself,
 * prints which activity is showing and saves a screenshot of it under target/. Not part of the
 * test run; `mvn test -Dtest=AppStart` runs it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + server.endpoint());
        Activity showing = Robolectric.buildActivity(
                Class.forName(launcher()).asSubclass(Activity.class)).setup().get();
        while (true) {
            System.out.println("showing: " + showing.getClass().getName());
            // Two seconds of simulated time lets delayed posts fire before the next screen is
            // looked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(showing).getNextStartedActivity();
            // Stops at a screen that started nothing, or that started only an intent without an
            // explicit component, which cannot be built here.
            if (next == null || next.getComponent() == null) {
                break;
            }
            // The started intent is passed on, so the next screen sees its extras.
            showing = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        View decor = showing.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-" + showing.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Takes the launcher activity's class name from the package manager's launch intent for the
     * app's own package.
     */
    private static String launcher() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .getComponent().getClassName();
    }
}
