/*
 * A NumberPicker subclass that only provides the two-argument constructor used for layout
 * inflation.
 */
package huawei.mossel.winenotetest.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class MyNumberPicker extends NumberPicker {

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

}
