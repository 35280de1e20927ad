/*
 * A click listener that drops clicks Tools.isFastDoubleClick reports as too quick; subclasses put
 * their handling in onMyClick.
 */
package huawei.mossel.winenotetest.common.view;

import android.view.View;

import huawei.mossel.winenotetest.common.utils.Tools;

public abstract class MyOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (!Tools.isFastDoubleClick()) {
            onMyClick(v);
        }
    }

    protected abstract void onMyClick(View v);
}
