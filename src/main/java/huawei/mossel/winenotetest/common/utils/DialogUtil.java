package huawei.mossel.winenotetest.common.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.common.view.MyAlertDialog;

/**
 * 统一显示对话框
 * 
 */
public final class DialogUtil {

    /**
     * Static helpers only, so instances cannot be created.
     */
    private DialogUtil() {
    }

    /**
     * 显示自定义的对话框
     * 
     * @param context 上下文 
     * @param cancel 是否可以取消
     * @param strMessage message提示
     * @param positive 确认监听事件
     * @param negative 取消监听事件
     * @param strPositive positive提示
     * @param strNegative negative提示
     * @return 构建的AlertDialog对象
     */
    public static MyAlertDialog showCustomAlertDialog(final Activity context, boolean cancel, CharSequence strMessage,
            final View.OnClickListener positive, final View.OnClickListener negative, CharSequence strPositive,
            CharSequence strNegative) {
        // 构建对话框
        final MyAlertDialog dialog = new MyAlertDialog(context, cancel);

        dialog.setMessage(strMessage);
        // Either button runs the caller's listener first, if one was given, and then always
        // dismisses. A null listener makes the button just close the dialog. The dialog is still
        // open while the listener runs.
        dialog.setPositiveButton(strPositive, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (positive != null) {
                    positive.onClick(v);
                }
                dialog.dismiss();
            }
            
        });

        dialog.setNegativeButton(strNegative, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (negative != null) {
                    negative.onClick(v);
                }
                dialog.dismiss();
            }
            
        });
        return dialog;
    }

    /**
     * 显示Tip的提示对话框
     * 
     * @param context 上下文 
     * @param cancel 是否可以取消
     * @param strMessage message提示
     * @param positive 点击确定事件
     * @return 构建的AlertDialog对象
     */
    public static MyAlertDialog showTipDialog(final Activity context, boolean cancel, CharSequence strMessage,
            final View.OnClickListener positive) {
        // 构建对话框
        final MyAlertDialog dialog = new MyAlertDialog(context, cancel);

        dialog.setMessage(strMessage);
        dialog.setPositiveButton(R.string.mossel_ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (positive != null) {
                    positive.onClick(v);
                }
                dialog.dismiss();
            }
            
        });
        return dialog;
    }
    
    /**
     * 系统默认的错误提示框
     * @param context 上下文
     * @param msg 提示错误内容
     * @return 对话框对象
     */
    public static MyAlertDialog showDefaultTipDialog(final Activity context, CharSequence msg) {
        // Cancelable dialog whose OK button only closes it.
        return showTipDialog(context, true, msg, null);
    }

    
    /**
     * 系统默认的确定取消对话框
     * @param context 上下文
     * @param msg 提示内容
     * @param positive 点击确定事件的监听
     * @return 对话框对象
     */
    public static MyAlertDialog showDefaultSelectDialog(final Activity context, CharSequence msg,
            View.OnClickListener positive) {
        // The negative listener is null, so Cancel only dismisses.
        return showCustomAlertDialog(context, true, msg, positive, null,
                context.getResources().getString(R.string.mossel_ok),
                context.getResources().getString(R.string.mossel_cancel));
    }

    /**
     * 系统默认的删除取消对话框
     * @param context 上下文
     * @param msg 提示内容
     * @param positive 点击删除事件的监听
     * @return 对话框对象
     */
    public static MyAlertDialog showDeleteSelectDialog(final Activity context, CharSequence msg,
            View.OnClickListener positive) {
        // Same as the OK/Cancel dialog, but the positive button reads Delete.
        return showCustomAlertDialog(context, true, msg, positive, null,
                context.getResources().getString(R.string.mossel_delete),
                context.getResources().getString(R.string.mossel_cancel));
    }

    /**
     * 系统放弃取消对话框
     * @param context 上下文
     * @param msg 提示内容
     * @param positive 点击放弃事件的监听
     * @return 对话框对象
     */
    public static MyAlertDialog showGiveUPSelectDialog(final Activity context, CharSequence msg,
            View.OnClickListener positive) {
        // The positive button reads Give up, and Cancel only dismisses.
        return showCustomAlertDialog(context, true, msg, positive, null,
                context.getResources().getString(R.string.mossel_give_up),
                context.getResources().getString(R.string.mossel_cancel));
    }
    
    
    /**
     * 显示系统默认的错误提示
     * @param context 上下文
     * @return 对话框对象
     */
    public static MyAlertDialog showGlobalAlertDialog(final Activity context) {
        // Shows the generic error text from resources in a cancelable OK-only dialog.
        return showDefaultTipDialog(context,
                context.getResources().getString(R.string.mossel_base_error));
    }

    /**
     * 显示Toast对话框并设置内容
     * 
     * @param ctx 上下文 
     * @param msg 需要显示的msg
     */
    public static void showToast(Activity ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast对话框并设置内容
     * 
     * @param ctx 上下文 
     * @param msgId 需要显示的msg的id
     */
    public static void showToast(Activity ctx, int msgId) {
        // The resource id is resolved to text before the toast is made.
        Toast.makeText(ctx, ctx.getString(msgId), Toast.LENGTH_SHORT).show();
    }
    
    
    /**
     * 显示Toast对话框并设置内容 center
     * 
     * @param ctx 上下文 
     * @param msg 需要显示的msg
     */
    public static void showCenterToast(Activity ctx, String msg) {
        Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        // Zero x and y offsets keep the toast exactly at the screen center.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    
    /**
     * 显示Toast对话框并设置内容 center
     * 
     * @param ctx 上下文 
     * @param msgId 需要显示的msg的id
     */
    public static void showCenterToast(Activity ctx, int msgId) {
        Toast toast = Toast.makeText(ctx, ctx.getString(msgId), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    
    
    
    
}
