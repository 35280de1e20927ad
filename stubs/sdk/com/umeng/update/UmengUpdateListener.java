/*
 * Stand-in for the Umeng update SDK (no registry serves it): the check's result listener.
 */
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
