/*
 * The load-more footer row for XListView: a content view with a hint and a progress bar, and its
 * state picks which one shows. Its bottom margin grows as the list is pulled up. XListView reads
 * and animates that margin through getBottomMargin and setBottomMargin, and hides or shows the row
 * through its height.
 */
package huawei.mossel.winenotetest.common.view.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import huawei.mossel.winenotetest.R;

/**
 * 上拉加载的底部：显示“查看更多”、“松开载入更多”或加载进度；上拉时底边距随之变大。
 */
public class XListViewFooter extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private final View contentView;

    private final View progressBar;

    private final TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        // Inflated with no parent, so the LayoutParams given to addView become its params; the
        // casts to LinearLayout.LayoutParams below rely on that.
        contentView = LayoutInflater.from(context).inflate(R.layout.vw_footer, null);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = contentView.findViewById(R.id.footer_progressbar);
        hintView = (TextView) contentView.findViewById(R.id.footer_hint_text);
    }

    public void setState(int state) {
        // Both views are hidden first, so that only the chosen state's view ends up visible.
        hintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.footer_hint_load_ready);
        } else if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // Any state other than READY or LOADING shows the normal hint.
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.footer_hint_load_normal);
        }
    }

    public void setBottomMargin(int height) {
        // A negative margin is ignored and the last value kept, so a net upward push below 0
        // leaves the margin as it was.
        if (height < 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) contentView.getLayoutParams()).bottomMargin;
    }

    /**
     * Collapses the footer to no height.
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // The bottom margin is not reset here; XListView sets it to 0 before calling this.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }
}
