/*
 * Builds confirmation and tip dialogs and shows short toasts for an Activity. The two core
 * builders create a MyAlertDialog, set its message and wrap each caller listener so the callback
 * runs and the dialog then dismisses itself. The default, delete, give-up and global helpers only
 * pick labels or messages from string resources and delegate to them. The builders make no show
 * call of their own and hand the dialog back, while the toast helpers show immediately.
 */
package huawei.mossel.winenote.common.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.common.view.MyAlertDialog;

/**
 * 对话框 相关工具类
 */
public final class DialogUtil {

    /**
     * Private so this static-only helper class is never instantiated.
     */
    private DialogUtil() {

    }

    /**
     * 显示可自定义按钮文字的对话框
     *
     * @param isCancelabel          点击其他地方是否可以消失
     * @param msg                   对话框要显示的文字
     * @param positiveBtnClickListener 肯定按钮点击事件
     * @param cancelBtnClickListener   取消按钮点击事件
     * @param postiveText              肯定按钮文字
     * @param cancelText               取消按钮文字
     */
    public static MyAlertDialog showCustomAlertDialog(final Activity activity,
                                                      boolean isCancelabel, CharSequence msg,
                                                      final View.OnClickListener positiveBtnClickListener,
                                                      final View.OnClickListener cancelBtnClickListener,
                                                      CharSequence postiveText, CharSequence cancelText) {
        // The dialog is final so the click wrappers below can capture it and dismiss it.
        final MyAlertDialog dialog = new MyAlertDialog(activity, isCancelabel);

        dialog.setMessage(msg);
        // The caller's listener runs before dismiss, so its callback still sees the dialog open; a
        // null listener makes the button only close the dialog.
        dialog.setPositiveButton(postiveText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveBtnClickListener != null) {
                    positiveBtnClickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        // Cancel gets the same wrapper with its own optional listener.
        dialog.setNegativeButton(cancelText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelBtnClickListener != null) {
                    cancelBtnClickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 显示提示对话框
     *
     * @param isCancelabel 点击其他地方是否可以消失
     * @param msg          对话框要显示的文字
     * @param okListener   点击事件监听器
     */
    public static MyAlertDialog showTipDialog(final Activity activity,
                                              boolean isCancelabel, CharSequence msg,
                                              final View.OnClickListener okListener) {
        final MyAlertDialog dialog = new MyAlertDialog(activity, isCancelabel);
        dialog.setMessage(msg);
        // One-button variant whose label comes from a string resource, not from the caller.
        dialog.setPositiveButton(R.string.mossel_ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (okListener != null) {
                            okListener.onClick(v);
                        }
                        dialog.dismiss();
                    }
                });
        return dialog;
    }

    /**
     * 默认显示提示对话框
     */
    public static MyAlertDialog showDefaultTipDialog(Activity activity,
                                                     CharSequence msg) {
        // Cancelable and with no callback, so OK only dismisses.
        return showTipDialog(activity, true, msg, null);
    }

    /**
     * 默认显示选择对话框
     */
    public static MyAlertDialog showDefaultSelectDialog(Activity activity,
                                                        CharSequence msg, View.OnClickListener positiveBtnClickListener) {
        // The cancel listener is null, so cancel only dismisses; labels come from the activity's
        // resources, so activity must be non-null.
        return showCustomAlertDialog(activity, true, msg,
                positiveBtnClickListener, null,
                activity.getResources().getString(R.string.mossel_ok),
                activity.getResources().getString(R.string.mossel_cancel));
    }

    /**
     * 默认显示删除对话框
     */
    public static MyAlertDialog showDeleteSelectDialog(Activity activity,
                                                       CharSequence msg, View.OnClickListener positiveBtnClickListener) {
        // Same as the default select dialog, but the positive label is the delete string.
        return showCustomAlertDialog(activity, true, msg,
                positiveBtnClickListener, null,
                activity.getResources().getString(R.string.mossel_delete),
                activity.getResources().getString(R.string.mossel_cancel));
    }

    /**
     * 默认显示放弃修改对话框
     *
     * @param positiveBtnClickListener 肯定按钮点击事件
     */
    public static MyAlertDialog showGiveUPSelectDialog(Activity activity,
                                                       CharSequence msg, View.OnClickListener positiveBtnClickListener) {
        // The positive label is the give-up string; cancel again only dismisses.
        return showCustomAlertDialog(activity, true, msg,
                positiveBtnClickListener, null,
                activity.getResources().getString(R.string.mossel_give_up),
                activity.getResources().getString(R.string.mossel_cancel));
    }

    /**
     * 全局提示对话框
     */
    public static MyAlertDialog showGlobalAlertDialog(Activity activity) {
        // Cancelable error tip using the base error string and no callback.
        return showDefaultTipDialog(activity, activity.getResources()
                .getString(R.string.mossel_base_error));
    }

    /**
     * 显示一个Toast
     */
    public static void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示一个Toast
     */
    public static void showToast(Activity activity, int msg) {
        // msg is a string resource id, resolved with getString before the toast is made.
        Toast.makeText(activity, activity.getString(msg), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * 显示一个屏幕中央Toast
     */
    public static void showCenterToast(Activity activity, String msg) {
        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        // CENTER with zero x and y offsets puts the toast in the middle of the screen instead of
        // its default spot.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示一个屏幕中央Toast
     */
    public static void showCenterToast(Activity activity, int msg) {
        // Resource-id variant of the centered toast, resolved with getString.
        Toast toast = Toast.makeText(activity, activity.getString(msg),
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
