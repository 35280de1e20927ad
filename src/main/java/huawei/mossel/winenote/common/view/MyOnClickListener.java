/*
 * Base click listener that passes a click on to onMyClick only when Tools.isFastDoubleClick
 * returns false.
 */
package huawei.mossel.winenote.common.view;

import android.view.View;

import huawei.mossel.winenote.common.utils.Tools;

/**
 * 防止连续点击
 *
 */
public abstract class MyOnClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if(!Tools.isFastDoubleClick()) {
			onMyClick(v);
		}
	}
	
	protected abstract void onMyClick(View v);

}
