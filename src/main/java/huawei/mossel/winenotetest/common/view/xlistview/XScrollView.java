/*
 * Hosts one content view between a stretchable header and footer inside a single LinearLayout.
 * Touches pass first through onInterceptTouchEvent, which takes a drag past the top or bottom away
 * from a child. They then reach onTouchEvent, which grows the header's visible height or the
 * footer's bottom margin by the finger travel divided by OFFSET_RADIO. On release it decides
 * whether to start a refresh or a load. One Scroller animates the snap-back, with scrollBack
 * choosing which view computeScroll resizes, and pullRefreshing and pullLoading stay set until the
 * caller's stopRefresh or stopLoadMore.
 */
package huawei.mossel.winenotetest.common.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import huawei.mossel.winenotetest.R;

/**
 * 下拉刷新、上拉加载更多的ScrollView，内容由setView放入。
 * At the top, a downward pull stretches the header when over-down-pull is on; letting go past
 * the header's full height calls onRefresh if pull-refresh is on. At the bottom, an upward pull
 * stretches the footer when over-up-pull is on; letting go far enough calls onLoadMore if
 * pull-load is on. Tapping the footer, or (with auto load) scrolling to the bottom, also loads
 * more. The caller ends each with stopRefresh / stopLoadMore.
 */
public class XScrollView extends ScrollView {

    /**
     * Values of scrollBack, telling computeScroll whether the running Scroller animation resizes
     * the header or the footer.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /** 上拉超过这个距离（px）松开就加载更多 */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** 拉动距离与手指移动距离之比的倒数，拉起来有阻力 */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Single child of the ScrollView holding header, content and footer; its height is the scroll
     * range that isBottom and updateFooterHeight measure against.
     */
    private final LinearLayout layout;

    private final LinearLayout contentLayout;

    private final XListViewHeader header;

    /** 底部，调用者可以直接显示它并设置状态 */
    public XListViewFooter mFooterView;

    private final Scroller scroller;

    private int scrollBack;

    private final int touchSlop;

    /**
     * Raw Y of the previous touch event, or -1 between gestures so that onTouchEvent restarts its
     * measurement.
     */
    private float lastY = -1;

    /**
     * Raw Y at ACTION_DOWN; onInterceptTouchEvent measures the whole drag from here against
     * touchSlop.
     */
    private float downY;

    private IXScrollViewListener scrollViewListener;

    private OnScrollChangeListener onScrollChangeListener;

    private boolean enablePullRefresh = true;

    private boolean pullRefreshing = false;

    private boolean enablePullLoad = true;

    /**
     * True from startLoadMore until stopLoadMore; startLoadMore returns early while it is set, so
     * the listener is asked once per load.
     */
    private boolean pullLoading = false;

    private boolean enableAutoLoad = false;

    private boolean mEnableOverUpPull = false;

    private boolean mEnableOverDownPull = false;

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        layout = (LinearLayout) View.inflate(context, R.layout.vw_xscrollview_layout, null);
        contentLayout = (LinearLayout) layout.findViewById(R.id.content_layout);
        header = new XListViewHeader(context);
        ((LinearLayout) layout.findViewById(R.id.header_layout)).addView(header,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterView = new XListViewFooter(context);
        ((LinearLayout) layout.findViewById(R.id.footer_layout)).addView(mFooterView,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // A ScrollView takes only one child, so everything lives inside layout.
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts the content between the header and the footer, replacing any earlier content.
     */
    public void setView(View content) {
        contentLayout.removeAllViews();
        contentLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        header.setContentVisible(enable);
    }

    /**
     * Enabling clears a pending load and resets the footer; disabling also drops any stretch left
     * in its bottom margin before hiding it.
     */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            pullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        } else {
            mFooterView.setBottomMargin(0);
            mFooterView.hide();
        }
    }

    public void setAutoLoadEnable(boolean enable) {
        enableAutoLoad = enable;
    }

    /**
     * Whether the footer can be pulled up beyond the bottom.
     */
    public void setmEnableOverUpPull(boolean enable) {
        mEnableOverUpPull = enable;
    }

    /**
     * Whether the header can be pulled down beyond the top.
     */
    public void setmEnableOverDownPull(boolean enable) {
        mEnableOverDownPull = enable;
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        scrollViewListener = listener;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    /**
     * pullRefreshing is cleared before resetHeaderHeight runs, so the header scrolls back to zero
     * rather than to its full height.
     */
    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            header.setState(XListViewHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        header.setRefreshTime(time);
    }

    private boolean isTop() {
        return getScrollY() <= 0;
    }

    /**
     * With content shorter than the view this already holds at offset zero, so isTop and isBottom
     * can both be true.
     */
    private boolean isBottom() {
        return getScrollY() + getHeight() >= layout.getHeight();
    }

    /**
     * The state turns ready once the header is taller than its content, e.g. content 60 px and
     * visible 61 px, and turns normal again below that; while refreshing, the state is left alone.
     */
    private void updateHeaderHeight(float delta) {
        header.setVisibleHeight((int) delta + header.getVisibleHeight());
        if (enablePullRefresh && !pullRefreshing) {
            header.setState(header.getVisibleHeight() > header.getContentHeight()
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
    }

    /**
     * Scrolls the header back: to its full height while refreshing, otherwise out of sight.
     */
    private void resetHeaderHeight() {
        int height = header.getVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, a header at or below its full height stays put; only the extra pull is
        // taken back.
        if (pullRefreshing && height <= header.getContentHeight()) {
            return;
        }
        // Example: refreshing with content 60 and visible 90 animates by -30 down to 60; otherwise
        // it animates by -90 down to 0. The Scroller's Y carries a height, which computeScroll
        // copies into the header.
        int finalHeight = pullRefreshing ? header.getContentHeight() : 0;
        scrollBack = SCROLL_BACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            // A margin above PULL_LOAD_MORE_DELTA marks the footer ready, e.g. 48 + 5 = 53 > 50.
            mFooterView.setState(height > PULL_LOAD_MORE_DELTA ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
        // 内容变高后保持停在底部，拉长的部分才看得见
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the new margin is laid out and layout.getHeight()
                // includes it.
                scrollTo(0, layout.getHeight() - getHeight());
            }
        });
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startRefresh() {
        // Set before the listener runs, so a stopRefresh called from inside onRefresh finds the
        // refresh running.
        pullRefreshing = true;
        header.setState(XListViewHeader.STATE_REFRESHING);
        if (scrollViewListener != null) {
            scrollViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!enablePullLoad || pullLoading) {
            return;
        }
        pullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (scrollViewListener != null) {
            scrollViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ScrollView's own decision comes first, so ordinary scrolling of long content is still
        // intercepted; the switch only adds cases.
        boolean intercept = super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getRawY();
            lastY = downY;
            break;
        case MotionEvent.ACTION_MOVE:
            // Takes the drag over from a child when it pulls past the top or the bottom, which
            // ScrollView itself does not do when its content is short.
            float dy = ev.getRawY() - downY;
            // Example: with a touchSlop of 8, a 20 px pull down at the top is taken from the
            // child, while a 5 px one is not.
            if (Math.abs(dy) > touchSlop
                    && ((mEnableOverDownPull && isTop() && dy > 0) || (mEnableOverUpPull && isBottom() && dy < 0))) {
                // lastY restarts here so that onTouchEvent does not count the slop travel again.
                lastY = ev.getRawY();
                intercept = true;
            }
            break;
        default:
            break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            // A header already showing follows the finger both ways, so pushing up shrinks it; a
            // hidden one only grows on a downward move. Returning true keeps ScrollView from
            // scrolling as well.
            if (mEnableOverDownPull && isTop() && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                // Damped: a 36 px finger move changes the height by 20 px.
                updateHeaderHeight(deltaY / OFFSET_RADIO);
                return true;
            } else if (mEnableOverUpPull && isBottom() && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                // An upward move has a negative delta, so the sign is flipped to grow the bottom
                // margin.
                updateFooterHeight(-deltaY / OFFSET_RADIO);
                return true;
            }
            break;
        // Every action other than down or move, cancel included, is handled as a release.
        default:
            // 松开手指
            lastY = -1;
            if (header.getVisibleHeight() > 0) {
                // A refresh starts only past the full height; either way the header then snaps
                // back to its full height or to zero.
                if (enablePullRefresh && !pullRefreshing && header.getVisibleHeight() > header.getContentHeight()) {
                    startRefresh();
                }
                resetHeaderHeight();
            }
            if (mFooterView.getBottomMargin() > 0) {
                // startLoadMore checks pullLoading itself, so only the enable flag and the
                // distance are tested here.
                if (enablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                }
                resetFooterHeight();
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Applies each animation step to the view that scrollBack names and asks for another frame
        // until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                header.setVisibleHeight(scroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScroll(t);
        }
        // 自动加载：滚到底部时加载更多
        if (enableAutoLoad && t > oldt && isBottom()) {
            startLoadMore();
        }
    }

    /**
     * 下拉刷新、加载更多的回调
     */
    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 滚动位置变化的回调
     */
    public interface OnScrollChangeListener {
        void onScroll(int scrollY);
    }
}
