/*
 * ListView that measures to the full height of all its rows, so that a surrounding scroll view
 * does the scrolling.
 */
package huawei.mossel.winenotetest.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView里的ListView：按全部行的高度测量，所以每一行都显示出来，自己不滚动。
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes ListView add up every row's height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits the size into the 30 bits below a MeasureSpec's two mode
        // bits; the width is measured as usual.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
