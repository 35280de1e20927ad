/*
 * Stand-in for the JPush push SDK (no registry serves it): only the members the app calls.
 * Registration, alias and tags are written to the log and answered with success (0); no push
 * service is reached. The intent actions and extra are the ones the app's receiver listens for.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

/**
 * The callback runs at once, before setAlias returns; the real SDK calls it later, once its server
 * has answered.
 */
public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPushInterface";

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "debug mode: " + debug);
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        Log.i(TAG, "alias: " + alias);
        callback.gotResult(0, alias, null);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        Log.i(TAG, "tags: " + tags);
        callback.gotResult(0, null, tags);
    }
}
