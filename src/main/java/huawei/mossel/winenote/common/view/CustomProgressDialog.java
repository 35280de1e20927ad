/*
 * Shows a progress dialog that, when the constructor flag is true (the default), uses its own
 * layout with a frame-animated image and a message view; with the flag false it keeps
 * ProgressDialog's standard content and passes the message to setMessage. onCreate also narrows
 * the window to the screen width less a margin. setProgress and setMax reach only the custom
 * layout's bar, so they have no effect before onCreate or when the flag is false. dismiss stops
 * and detaches the animation before the normal dismissal.
 */
package huawei.mossel.winenote.common.view;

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

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.common.utils.Tools;

import java.text.NumberFormat;

public class CustomProgressDialog extends ProgressDialog {

	/**
	 * Decides in onCreate whether the custom layout is used.
	 */
	private boolean mIndeterminate;
	private AnimationDrawable loadingAnimation;
	private TextView progressText;
	private TextView messageView;
	private ProgressBar progressBar;
	/**
	 * Percent format with no fraction digits, so 0.456 formats as "46%".
	 */
	private NumberFormat mProgressPercentFormat = null;
	private Handler mViewUpdateHandler = null;
	private ImageView gifIV;
	/**
	 * Text shown by onCreate; null when a constructor without a message is used.
	 */
	private String message;
	/**
	 * Kept so onCreate can reach the WindowManager for the screen width.
	 */
	private Context context;

	/**
	 * easy progress dialog
	 */
	public CustomProgressDialog(Context context) {
		super(context);
		initFormats();
		this.context = context;
		mIndeterminate = true;
	}

	public CustomProgressDialog(Context context, boolean isReplayApi) {
		super(context);
		initFormats();
		this.context = context;
		mIndeterminate = isReplayApi;
	}

	public CustomProgressDialog(Context context, boolean isReplayApi,
			String message) {
		super(context);
		initFormats();
		this.context = context;
		mIndeterminate = isReplayApi;
		this.message = message;
	}

	private void initFormats() {
		mProgressPercentFormat = NumberFormat.getPercentInstance();
		mProgressPercentFormat.setMaximumFractionDigits(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only this branch sets messageView, progressBar and loadingAnimation; with the flag false
		// they all stay null.
		if (mIndeterminate) {
			setContentView(R.layout.smartcom_itravel_progress_dialog);
			messageView = (TextView) findViewById(R.id.messageView);
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			gifIV = ((ImageView) findViewById(R.id.gifIV));
			// The cast requires the image's background in the layout to be an AnimationDrawable;
			// starting it here plays the loading frames while the dialog shows.
			loadingAnimation = (AnimationDrawable) gifIV.getBackground();
			loadingAnimation.start();
		}
		if (messageView != null) {
			messageView.setText(message);
		} else {
			setMessage(message);
		}

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager w = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		w.getDefaultDisplay().getMetrics(dm);
		// On a screen 1080 pixels wide, if Tools.dip2px returns 144 for 48, the dialog is 936
		// pixels wide.
		lp.width = dm.widthPixels - Tools.dip2px(context, 48.0F);
		window.setAttributes(lp);
	}

	/**
	 * @see ProgressDialog#setProgress(int)
	 */
	@Override
	public void setProgress(int value) {
		// progressBar exists only with the custom layout, so values set before onCreate or with
		// the flag false are dropped.
		if (progressBar != null) {
			progressBar.setProgress(value);
			onProgressChanged();
		}
	}

	/**
	 * @see ProgressDialog#setMax(int)
	 */
	@Override
	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			onProgressChanged();
		}
	}

	private void onProgressChanged() {
		// At most one message 0 is queued at a time, so rapid updates collapse into one; with no
		// handler the update is skipped.
		if (mViewUpdateHandler != null
				&& !mViewUpdateHandler.hasMessages(0)) {
			mViewUpdateHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void dismiss() {
		// loadingAnimation is set only in onCreate, and only with mIndeterminate. The frame
		// bitmaps are left alone: the resource cache shares them with later dialogs. Clearing the
		// callbacks lets the drawables release the view.
		if (loadingAnimation != null) {
			loadingAnimation.stop();
			for (int i = 0; i < loadingAnimation.getNumberOfFrames(); i++) {
				Drawable frame = loadingAnimation.getFrame(i);
				frame.setCallback(null);
			}
			loadingAnimation.setCallback(null);
		}

		super.dismiss();
	}


}
