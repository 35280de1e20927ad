package huawei.mossel.winenotetest.common.activity;

import android.app.Activity;
import android.os.Bundle;

import huawei.mossel.winenotetest.common.exception.UncaughtException;

/**
 * Resolves its host activity (the parent when embedded, else itself) and installs the crash
 * handler with it.
 */
public class PreActivity extends Activity {

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getParent();
        if (this.activity == null) {
            this.activity = this;
        }
        UncaughtException.getInstance().setActivity(this.activity);
        Thread.setDefaultUncaughtExceptionHandler(UncaughtException.getInstance());

    }

}
