/*
 * Wraps an AlertDialog that the constructor builds and shows at once, then gives a custom layout.
 * Callers fill in the title, message and buttons afterwards through the setters. Views are looked
 * up once in initView and kept in fields, so each setter acts on the visible dialog. The title row
 * and the buttons are made visible when set, and the negative button also reveals the line between
 * the buttons. The window is widened to the screen width minus 48dp.
 */
package huawei.mossel.winenotetest.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.common.utils.Tools;

public class MyAlertDialog {

    private Context context;
    private AlertDialog dialog;
    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private View buttonLine;

    public MyAlertDialog(Context context) {
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        dialog = builder.create();
        // show() comes first because AlertDialog installs its own content when first shown, and
        // initView then replaces it with the custom layout.
        dialog.show();

        initView(dialog);
    }

    /**
     * cancelable decides whether the back key and touches outside the dialog close it.
     */
    public MyAlertDialog(Context context, boolean cancelable) {
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);
        dialog = builder.create();
        dialog.show();

        initView(dialog);
    }

    private void initView(AlertDialog dialog) {
        Window window = dialog.getWindow();
        window.setContentView(R.layout.mossel_alert_dialog);

        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        w.getDefaultDisplay().getMetrics(dm);

        // Screen width minus 48dp, converted with the display density.
        lp.width = dm.widthPixels - Tools.dip2px(context, 48);
        window.setAttributes(lp);

        titleLayout = (LinearLayout) window.findViewById(R.id.titleLayout);
        titleView = (TextView) window.findViewById(R.id.titleView);
        messageView = (TextView) window.findViewById(R.id.messageView);

        negativeButton = (Button) window.findViewById(R.id.negativeButton);
        positiveButton = (Button) window.findViewById(R.id.positiveButton);

        buttonLine = window.findViewById(R.id.buttonLine);
    }

    /**
     * 设置标题
     * @param resId
     */
    public void setTitle(int resId) {
        titleView.setText(resId);
        // Setting a title is what makes its row visible.
        titleLayout.setVisibility(View.VISIBLE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleLayout.setVisibility(View.VISIBLE);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void dismiss() {
        // Does nothing if the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        // Reflects the wrapped dialog, which the constructor always creates.
        return dialog.isShowing();
    }

    /**
     * 设置左边按钮（取消按钮）
     * @param resId
     * @param listener
     */
    public void setNegativeButton(int resId, View.OnClickListener listener) {
        // Resolves the string and delegates, so both overloads share the same visibility handling.
        setNegativeButton(context.getResources().getString(resId), listener);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);

        negativeButton.setVisibility(View.VISIBLE);
        // The divider is shown only here; setPositiveButton leaves its visibility unchanged.
        buttonLine.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右边按钮（确定按钮）
     * @param resId
     * @param listener
     */
    public void setPositiveButton(int resId, View.OnClickListener listener) {
        setPositiveButton(context.getResources().getString(resId), listener);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);

        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButtonColor(int resId) {
        // The argument goes straight to setTextColor, so it is read as an ARGB color value.
        negativeButton.setTextColor(resId);
    }

    public void setPositiveButtonColor(int resId) {
        positiveButton.setTextColor(resId);
    }
}
