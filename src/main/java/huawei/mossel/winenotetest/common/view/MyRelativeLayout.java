package huawei.mossel.winenotetest.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyRelativeLayout extends LinearLayout {

    private boolean isLong = true;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performLongClick() {
        // With isLong false, a long press reports handled but runs no listener.
        return isLong ? super.performLongClick() : true;
    }

    public boolean isLong() {
        return isLong;
    }

    public void setLong(boolean aLong) {
        isLong = aLong;
    }

    @Override
    public boolean performClick() {
        // A plain click runs the click listener when isLong is true, and is swallowed otherwise.
        return isLong ? super.performClick() : true;
    }
}
