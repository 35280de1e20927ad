/*
 * Process-wide crash handler: on an uncaught throwable it logs it, reopens MainTabActivity with
 * the stack trace as an extra, finishes the stored activity and ends the process. setActivity must
 * be given a live activity first, as the restart intent is started from it.
 */
package huawei.mossel.winenotetest.common.exception;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.common.utils.Tools;

/**
 * <Thread工具类，增强对于未被捕获的异常>
 */
public final class UncaughtException implements Thread.UncaughtExceptionHandler {

    private static final String TAG = UncaughtException.class.getName();
    private static final UncaughtException INSTANCE = new UncaughtException();

    private Activity activity = null;

    public static final String KEY_THROWABLE_STACKTRACE = "key_throwable_stacktrace";

    private UncaughtException() {
    }
    /** 获取实例 ,单例模式 */
    public static UncaughtException getInstance() {
        return INSTANCE;
    }



    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, ex.toString(), ex);
      Intent intent = new Intent(activity, MainTabActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra(KEY_THROWABLE_STACKTRACE, Tools.getThrowableStackTrace(ex));
      activity.startActivity(intent);
      activity.finish();

      // Killing the process and exiting with 1 keeps the crashed process from running on once the
      // restart intent is sent.
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(1);
    }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }
}
