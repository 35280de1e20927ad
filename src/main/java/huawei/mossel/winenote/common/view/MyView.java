/*
 * A View whose long presses can be switched off: while isLong is false, performLongClick reports
 * them handled without running the long-click listener.
 */
package huawei.mossel.winenote.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 控制长按的自定义View
 *
 */
public class MyView extends View {

	private boolean isLong = true;
	
	public MyView(Context context, AttributeSet attrs) {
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

}
