/*
 * Lazily opens the greenDAO message database through DaoMaster and caches a single DaoSession in a
 * static field.
 */
package huawei.mossel.winenotetest.common.dao;

import android.content.Context;

/**
 * Opens the message database and hands out one DaoSession for the process. The session is made
 * on the first call; later calls return it whatever dbName they pass.
 */
public class messageDaoHelper {

    private static DaoSession daoSession;

    public static DaoSession getDaoSession(Context context, String dbName) {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, dbName, null);
            // getWritableDatabase creates or upgrades the database before the session is built on
            // it.
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }
}
