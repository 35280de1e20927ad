package huawei.mossel.winenote.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 控制点击与长按的自定义布局
 *
 */
public class MyRelativeLayout extends LinearLayout{

	private boolean isLong = true;
	
	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performLongClick() {
		if (isLong) {
			return super.performLongClick();
		} else {
			return true;
		}
	}

	public boolean isLong() {
		return isLong;
	}

	public void setLong(boolean isLong) {
		this.isLong = isLong;
	}
	
	/**
	 * While isLong is true, a tap runs the click listener. When false, both taps and long presses
	 * are reported handled and nothing runs.
	 */
	@Override
	public boolean performClick() {
		if (isLong) {
			return super.performClick();
		} else {
			return true;
		}
	}

}
