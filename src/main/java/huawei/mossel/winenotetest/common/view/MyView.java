/*
 * A plain View whose long click can be switched off with setLong(false); performLongClick then
 * reports the event as handled without running the long-click listener.
 */
package huawei.mossel.winenotetest.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MyView extends View {

    private boolean isLong = true;

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performLongClick() {
        return isLong ? super.performLongClick() : true;
    }

    public boolean isLong() {
        return isLong;
    }

    public void setLong(boolean aLong) {
        isLong = aLong;
    }
}
