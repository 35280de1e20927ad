/*
 * A NumberPicker with only the XML-inflation constructor and no behaviour of its own.
 */
package huawei.mossel.winenote.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class MyNumberPicker extends NumberPicker {

	public MyNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
