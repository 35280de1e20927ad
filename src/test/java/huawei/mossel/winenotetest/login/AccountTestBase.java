/*
 * Shared helpers for the account tests. They find a view by id in an activity to tap, fill or read
 * it, wait for a toast or read the dialog that is showing, and log in on the server outside the
 * app.
 */
package huawei.mossel.winenotetest.login;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import huawei.mossel.winenotetest.AppTestBase;
import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.userlogin.UserLoginRequest;
import huawei.mossel.winenotetest.bean.userlogin.UserLoginResponse;

/** Helpers for the start, account and settings screens. */
public abstract class AccountTestBase extends AppTestBase {

    /** A user's tap: MyOnClickListener drops a tap within 500 ms of the last one, so each tap starts afresh. */
    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String text) {
        // Only the latest toast counts, so if it already shows this text from an earlier step, the
        // wait ends at once; the step before must leave a different toast.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The message of the dialog showing last (the app's MyAlertDialog). */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Answers null when no dialog has been shown or the last one is closed, so a wait on this
        // keeps polling until the message appears.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(R.id.messageView)).getText().toString();
    }

    /** Logs in on the server as the app does; answers its reply. */
    protected UserLoginResponse login(String mobile, String password) {
        UserLoginRequest request = new UserLoginRequest();
        request.setMobile(mobile);
        request.setPassword(password);
        // No token is sent, since the user is not logged in yet.
        return post("/userlogin", null, request, UserLoginResponse.class);
    }
}
