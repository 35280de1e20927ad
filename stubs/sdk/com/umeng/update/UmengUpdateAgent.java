/*
 * Stand-in for the Umeng update SDK (no registry serves it): only the members the app calls.
 * There is no update server here, so every check answers "no update" (status 1) to the listener,
 * on the main thread, as the SDK's own asynchronous check would.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {

    private static final String TAG = "UmengUpdateAgent";
    private static final int NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    /**
     * Only logged here: given true, the real agent skips update checks while the device is not on
     * Wi-Fi.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        Log.i(TAG, "update only on wifi: " + onlyWifi);
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        Log.i(TAG, "auto popup: " + autoPopup);
    }

    public static void update(Context context) {
        check();
    }

    public static void forceUpdate(Context context) {
        check();
    }

    /** No update is ever offered, so the dialog is never shown; it is logged if asked for. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        Log.i(TAG, "update dialog asked for, no update to show");
    }

    private static void check() {
        final UmengUpdateListener listener = updateListener;
        Log.i(TAG, "update check: no update");
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onUpdateReturned(NO_UPDATE, null);
                }
            });
        }
    }
}
