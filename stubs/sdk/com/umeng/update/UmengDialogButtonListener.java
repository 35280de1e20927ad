/*
 * Stand-in for the Umeng update SDK (no registry serves it): the update dialog's button listener.
 */
package com.umeng.update;

public interface UmengDialogButtonListener {

    void onClick(int status);
}
