/*
 * A ProgressDialog that, in indeterminate mode, swaps in its own layout with a message view, a
 * progress bar and a frame animation, which starts on create and stops on dismiss. Outside that
 * mode it keeps the stock layout and only passes the message through. In both modes the window is
 * widened to the screen width minus 48dp.
 */
package huawei.mossel.winenotetest.common.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.common.utils.Tools;

import java.text.NumberFormat;

public class CustomProgressDialog extends ProgressDialog {

	private Context context;
	private boolean mIndeterminate;
	private String message;
	private TextView messageView;//显示消息框
	private ProgressBar progressBar;

	private TextView progressText;
	private NumberFormat mProgressPercentFormat = null;
	private Handler mViewUpdateHandler = null;
	private ImageView gifIV;
	private AnimationDrawable loadingAnimation;

	public CustomProgressDialog(Context context) {
		super(context);
		initFormats();
		this.context = context;
		this.mIndeterminate = true;
	}

	public CustomProgressDialog(Context context, boolean indeterminate) {
		super(context);
		initFormats();
		this.context = context;
		this.mIndeterminate = indeterminate;
	}

	public CustomProgressDialog(Context context, boolean indeterminate, String message) {
		super(context);
		initFormats();
		this.context = context;
		this.mIndeterminate = indeterminate;
		this.message = message;
	}


	
	/**
	 * 初始化数据格式转换工具，该工具是用来转化进度条当前进度和最大进度百分比格式的
	 */
	private void initFormats() {
		// A percent format with no decimals, so 0.456 becomes 46%.
		mProgressPercentFormat = NumberFormat.getPercentInstance();
		mProgressPercentFormat.setMaximumFractionDigits(0);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without mIndeterminate the dialog keeps ProgressDialog's own layout and message.
		if (mIndeterminate) {
			setContentView(R.layout.smartcom_itravel_progress_dialog);

			messageView = (TextView) findViewById(R.id.messageView);
			progressBar = (ProgressBar) findViewById(R.id.progressBar);

			gifIV = (ImageView) findViewById(R.id.gifIV);
			// gifIV's background must be an AnimationDrawable for this cast to succeed.
			loadingAnimation = (AnimationDrawable) gifIV.getBackground();
			loadingAnimation.start();
		}
		// messageView is null unless the custom layout was inflated, so the message falls back to
		// ProgressDialog's own text.
		if (messageView != null) {
			messageView.setText(message);
		} else {
			setMessage(message);
		}
		//处理对话框基本样式调整
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		w.getDefaultDisplay().getMetrics(dm);

		// For example, 1080px at density 3 gives 1080 - 144 = 936px.
		lp.width = dm.widthPixels - Tools.dip2px(context,48);
		window.setAttributes(lp);
	}

	
	@Override
	public void setProgress(int value) {
		// progressBar exists only after onCreate in indeterminate mode; otherwise the value is
		// dropped and super is not called.
		if (progressBar != null) {
			progressBar.setProgress(value);
			onProgressChanged();
		}
	}
	
	@Override
	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			onProgressChanged();
		}
	}
	
	private void onProgressChanged() {
		// Posts message 0 only when a handler is set and none is already queued, so a burst of
		// progress updates produces one refresh.
		if (mViewUpdateHandler != null
				&& !mViewUpdateHandler.hasMessages(0)) {
			mViewUpdateHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void dismiss() {
		// loadingAnimation is set only in onCreate, and only with mIndeterminate. The frame
		// bitmaps are left alone: the resource cache shares them with later dialogs.
		if (loadingAnimation != null) {
			loadingAnimation.stop();
			for (int i = 0; i < loadingAnimation.getNumberOfFrames(); i++) {
				Drawable frame = loadingAnimation.getFrame(i);
				// Clearing each frame's callback drops its link back to the view that drew it.
				frame.setCallback(null);
			}
			loadingAnimation.setCallback(null);
		}
		super.dismiss();
	}
}
