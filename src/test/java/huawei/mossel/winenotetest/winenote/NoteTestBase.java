/*
 * Navigation and input helpers for the note-screen tests, all running on Robolectric's main
 * looper. `open` builds a fully set-up activity. `next` opens whatever screen an activity started
 * for a result. `back` delivers a child's result to the screen that started it. `item` and `pick`
 * reach into adapter-backed lists. `next` only peeks at the started intent, while `back` consumes
 * it, so a child is opened with `next` before `back` is called for it.
 */
package huawei.mossel.winenotetest.winenote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import huawei.mossel.winenotetest.AppTestBase;

/** Gallery photos, taps and the hand-over of results between the note screens. */
abstract class NoteTestBase extends AppTestBase {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs a new member up on the server and stores the token where the app reads it. */
    String member(String mobile, String nick) {
        // Every member gets the same fixed password. The token and nickname are committed under
        // the preference keys the app reads, so the screens act as this member.
        String token = register(mobile, "abc123", nick);
        prefs().edit()
                .putString("key_token", token).putString("key_nickname", nick).commit();
        return token;
    }

    /** The view an adapter shows at a position. */
    static View item(AdapterView<?> list, int position) {
        // Builds the view with a null convertView, so it is a fresh view from the adapter, not the
        // one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Picks a list row as a user's tap does. */
    static void pick(AdapterView<?> list, int position) {
        Adapter adapter = list.getAdapter();
        // Passes the row's view, position and item id as a real tap would, then idles the main
        // looper so work posted by the listener runs before the caller checks anything.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen the activity started for a result, checking which one it is. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        // The test fails here if the started screen is not the expected class.
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return open(screen, started.intent);
    }

    /** Hands the finished screen's result back to the one that started it. */
    static void back(Activity from, Activity child) {
        // `getNextStartedActivityForResult` consumes the pending intent and keeps its request
        // code. `receiveResult` pairs that code with the child's result code and intent. Idling
        // lets the starter's handling run before any checks.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
