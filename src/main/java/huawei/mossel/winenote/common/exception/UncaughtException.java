/*
 * Singleton crash handler. It logs the throwable, asks the activity given to setActivity to start
 * MainTabActivity with the stack trace as an extra, finishes that activity, then kills the
 * process. setActivity must be called with a live activity before any crash arrives.
 */
package huawei.mossel.winenote.common.exception;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import huawei.mossel.winenote.business.home.MainTabActivity;
import huawei.mossel.winenote.common.utils.Tools;

/**
 * @ClassName: UncaughtException
 * @Description: 应用崩溃处理类
 * 
 */
public final class UncaughtException implements Thread.UncaughtExceptionHandler {
    public static final String KEY_THROWABLE_STACKTRACE = "key_throwable_stacktrace";
    private static final UncaughtException INSTANCE = new UncaughtException();
    private static final String TAG = UncaughtException.class.getName();
    private Activity activity = null;
    
    private UncaughtException() {
    }
    
    public static UncaughtException getInstance() {
        return INSTANCE;
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, ex.toString(), ex);
        Intent intent = new Intent(activity, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(KEY_THROWABLE_STACKTRACE, Tools.getThrowableStackTrace(ex));
        // Started before the process is killed, so the restart request has already been handed to
        // the system.
        activity.startActivity(intent);
        activity.finish();
        
        // 结束当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
    
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    
}
