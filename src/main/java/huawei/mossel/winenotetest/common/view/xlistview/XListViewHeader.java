/*
 * The pull-to-refresh header row for XListView: a container whose height XListView sets as the
 * list is pulled. It holds an arrow, a progress bar, a hint and a time text. setState switches
 * between normal, ready and refreshing, turning the arrow up or back down. getContentHeight gives
 * the full height that XListView compares the pulled height with.
 */
package huawei.mossel.winenotetest.common.view.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import huawei.mossel.winenotetest.R;

/**
 * 下拉刷新的头部：可见高度随下拉变化，箭头和提示文字跟随状态。
 */
public class XListViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private static final int ROTATE_DURATION = 180;

    private final LinearLayout container;

    private final View headerContent;

    private final ImageView arrowImageView;

    private final ProgressBar progressBar;

    private final TextView hintTextView;

    private final TextView timeTextView;

    private final Animation rotateUpAnim;

    private final Animation rotateDownAnim;

    private int state = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        // 初始时头部不可见，高度为0
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.vw_header, null);
        // A height of zero keeps the header hidden until XListView grows it through
        // setVisibleHeight.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setGravity(android.view.Gravity.BOTTOM);
        headerContent = container.findViewById(R.id.header_content);
        arrowImageView = (ImageView) container.findViewById(R.id.header_arrow);
        progressBar = (ProgressBar) container.findViewById(R.id.header_progressbar);
        hintTextView = (TextView) container.findViewById(R.id.header_hint_text);
        timeTextView = (TextView) container.findViewById(R.id.header_hint_time);

        // Turns the arrow 180 degrees about its centre; fillAfter holds the end angle once the
        // animation is over.
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setDuration(ROTATE_DURATION);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setDuration(ROTATE_DURATION);
        rotateDownAnim.setFillAfter(true);
    }

    public void setState(int state) {
        // updateHeaderHeight calls this on every move, so repeats of the same state are dropped
        // here. Otherwise the arrow animation would restart on each call.
        if (state == this.state) {
            return;
        }
        if (state == STATE_REFRESHING) {
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowImageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
        case STATE_NORMAL:
            // Coming back from READY, the arrow turns back down; coming from REFRESHING, it was
            // hidden and is only reset.
            if (this.state == STATE_READY) {
                arrowImageView.startAnimation(rotateDownAnim);
            } else {
                arrowImageView.clearAnimation();
            }
            hintTextView.setText(R.string.header_hint_refresh_normal);
            break;
        case STATE_READY:
            // READY always turns the arrow from 0 to -180, pointing it the other way while the
            // pull is past full height.
            arrowImageView.clearAnimation();
            arrowImageView.startAnimation(rotateUpAnim);
            hintTextView.setText(R.string.header_hint_refresh_ready);
            break;
        case STATE_REFRESHING:
            hintTextView.setText(R.string.header_hint_refresh_loading);
            break;
        default:
            break;
        }
        // Stored last, because the NORMAL case reads the previous state.
        this.state = state;
    }

    public void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // Negative heights are clamped to 0.
        lp.height = Math.max(0, height);
        container.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // Reads the requested height, not a measured one, so it is current right after
        // setVisibleHeight.
        return container.getLayoutParams().height;
    }

    /**
     * Height the header needs to show in full; a pull beyond it is ready to refresh.
     */
    public int getContentHeight() {
        // The laid-out height of the content, so it is 0 before the first layout pass.
        return headerContent.getHeight();
    }

    /**
     * Hides the arrow and the texts while pull-to-refresh is off; the header can still stretch.
     */
    public void setContentVisible(boolean visible) {
        headerContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRefreshTime(String time) {
        timeTextView.setText(time);
    }
}
