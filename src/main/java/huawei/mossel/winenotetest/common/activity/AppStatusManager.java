/*
 * Process-wide holder for one int status; it is created with the class, so getInstance needs no
 * null check or locking.
 */
package huawei.mossel.winenotetest.common.activity;

/**
 * Keeps the app's status for the process (单例). The launch screen and the push receiver set it
 * when the app is started.
 */
public final class AppStatusManager {

    private static final AppStatusManager INSTANCE = new AppStatusManager();

    /**
     * Zero until setAppStatus is first called.
     */
    private int appStatus;

    private AppStatusManager() {
    }

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
