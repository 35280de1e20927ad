/*
 * Application subclass that publishes its application context through a static getter and stores a
 * token on the instance.
 */
package huawei.mossel.winenotetest.common.activity;

import android.app.Application;
import android.content.Context;

/**
 * The application object. It keeps the application context for code that has no context of its
 * own (getContext), and the login token that Tools.setAppToken hands it.
 */
public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so getContext returns null before the Application has been created.
     */
    private static Context context;

    /**
     * An instance field, so setting it needs the Application object itself, not the static
     * context.
     */
    private String token;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
