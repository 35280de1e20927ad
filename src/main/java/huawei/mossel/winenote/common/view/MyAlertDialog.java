/*
 * Wraps an AlertDialog that the constructor creates and shows, then replaces its window content
 * with a custom layout sized to the screen width less a margin. After that, the constructor caches
 * the title, message, button and divider views, and the setters write into them. Setting a title
 * reveals the title row, and setting either button makes it visible, with the negative one also
 * showing the divider line. Because initView runs right after show(), the setters can be called
 * any time after construction. The int overloads resolve resources through the stored context.
 */
package huawei.mossel.winenote.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.common.utils.Tools;

/**
 * 自定义对话框
 *
 */
public class MyAlertDialog {
	
	private Context context;
	
	private LinearLayout titleLayout;
	
	private TextView titleView;
	
	private TextView messageView;
	
	private Button negativeButton;
	
	private Button positiveButton;
	
	private View buttonLine;
	
	/**
	 * Never null after construction, since both constructors create it.
	 */
	private AlertDialog dialog;
	
	public MyAlertDialog(Context context) {
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// With this constructor, the back key can close the dialog.
		builder.setCancelable(true);
		dialog = builder.create();
		// show() has to come first because the AlertDialog installs its own content when it is
		// first shown, which would replace a layout set earlier.
		dialog.show();
		initView(dialog);
	}
	
	public MyAlertDialog(Context context, boolean isCancelable) {
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(isCancelable);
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
		// On a screen 1080 pixels wide, if Tools.dip2px returns 144 for 48, the dialog is 936
		// pixels wide.
		lp.width = dm.widthPixels - Tools.dip2px(context, 48.0F);
		window.setAttributes(lp);
		
		// Views are looked up through the window because the custom layout is its content; the
		// setters below rely on each of these ids existing in it.
		titleLayout = (LinearLayout) window.findViewById(R.id.titleLayout);
		titleView = (TextView) window.findViewById(R.id.titleView);
		messageView = (TextView) window.findViewById(R.id.messageView);
		negativeButton = (Button) window.findViewById(R.id.negativeButton);
		positiveButton = (Button) window.findViewById(R.id.positiveButton);
		buttonLine = window.findViewById(R.id.buttonLine);
	}
	
	public void setTitle(int resId){
		titleView.setText(resId);
		// The title row shows only after a title is set, so dialogs without one show no empty
		// header.
		titleLayout.setVisibility(View.VISIBLE);
	}
	
	public void setTitle(CharSequence title){
		titleView.setText(title);
		titleLayout.setVisibility(View.VISIBLE);
	}

	public void setMessage(int resId){
		messageView.setText(resId);
	}
	
	public void setMessage(CharSequence message){
		messageView.setText(message);
	}
	
	public void setMessageGravity(int gravity){
		messageView.setGravity(gravity);
	}
	
	public void dismiss(){
		// The guard makes repeated calls, or calls after the dialog has closed, do nothing.
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	public boolean isShowing(){
		return dialog.isShowing();
	}
	
	public void setNegativeButton(int resId, android.view.View.OnClickListener listener){
		// Resolves the string once, then uses the CharSequence overload so both paths show the
		// button the same way.
		setNegativeButton(context.getResources().getString(resId), listener);
	}
	
	public void setNegativeButton(CharSequence text, android.view.View.OnClickListener listener){
		negativeButton.setText(text);
		negativeButton.setOnClickListener(listener);
		negativeButton.setVisibility(View.VISIBLE);
		// The divider is shown only with the negative button, so a lone positive button has no
		// separator.
		buttonLine.setVisibility(View.VISIBLE);
	}

	public void setPositiveButton(int resId, android.view.View.OnClickListener listener){
		setPositiveButton(context.getResources().getString(resId), listener);
	}
	
	public void setPositiveButton(CharSequence text, android.view.View.OnClickListener listener){
		positiveButton.setText(text);
		positiveButton.setOnClickListener(listener);
		positiveButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置取消按钮颜色资源，可以在选择器中更改按钮标题颜色
	 * */
	public void setNegativeButtonColor(int resId) {
		negativeButton.setTextColor(context.getResources().getColorStateList(resId));
	}
	
	/**
	 * 设置确定按钮颜色资源，可以在选择器中更改按钮标题颜色
	 * */
	public void setPositiveButtonColor(int resId) {
		positiveButton.setTextColor(context.getResources().getColorStateList(resId));
	}

}
