/*
 * A ListView that adds pull-to-refresh at the top and load-more at the bottom. onTouchEvent turns
 * vertical finger movement into header height or footer bottom margin, damped by OFFSET_RADIO. On
 * release it starts a refresh or a load and springs the view back. The spring-back runs on one
 * shared Scroller, with scrollBack telling computeScroll whether to drive the header or the
 * footer. pullRefreshing and pullLoading block a second start until stopRefresh or stopLoadMore
 * clears them, and onScroll keeps totalItemCount for the bottom checks.
 */
package huawei.mossel.winenotetest.common.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * Pulling the header down past its full height and letting go calls onRefresh; pulling the
 * footer up, tapping it, or (with auto load) scrolling to the last row calls onLoadMore. The
 * caller ends each with stopRefresh / stopLoadMore. The header is the list's first header view,
 * so adapter positions in item callbacks are one more than the data index.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    /**
     * Milliseconds for each spring-back of the header or the footer.
     */
    private static final int SCROLL_DURATION = 400;
    /** 上拉超过这个距离（px）松开就加载更多 */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** 拉动距离与手指移动距离之比的倒数，拉起来有阻力 */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked.
     */
    private float lastY = -1;

    private final Scroller scroller;

    /**
     * Which view the running scroller animation drives: SCROLL_BACK_HEADER or SCROLL_BACK_FOOTER.
     */
    private int scrollBack;

    private final XListViewHeader header;

    private final XListViewFooter footer;

    private IXListViewListener listViewListener;

    private boolean enablePullRefresh = true;

    private boolean pullRefreshing = false;

    private boolean enablePullLoad = true;

    private boolean pullLoading = false;

    private boolean enableAutoLoad = false;

    private boolean isFooterReady = false;

    /**
     * Item count from the last onScroll, header and footer included, so totalItemCount - 1 is the
     * footer's position.
     */
    private int totalItemCount;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Calls super so that this list is its own scroll listener.
        super.setOnScrollListener(this);
        header = new XListViewHeader(context);
        addHeaderView(header);
        footer = new XListViewFooter(context);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，放在最后
        if (!isFooterReady) {
            isFooterReady = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        header.setContentVisible(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            // Re-enabling also clears a load in progress.
            pullLoading = false;
            footer.show();
            footer.setState(XListViewFooter.STATE_NORMAL);
        } else {
            // The margin is zeroed before the footer collapses, so no pulled gap is left.
            footer.setBottomMargin(0);
            footer.hide();
        }
    }

    public void setAutoLoadEnable(boolean enable) {
        enableAutoLoad = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            header.setState(XListViewHeader.STATE_NORMAL);
            // With pullRefreshing now false, the header springs back to 0.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            // Nothing scrolls back here, since the footer margin was already reset when the finger
            // lifted.
            footer.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        header.setRefreshTime(time);
    }

    private void updateHeaderHeight(float delta) {
        // delta is already damped; setVisibleHeight clamps the result at 0, so pushing up past the
        // top leaves the header hidden.
        header.setVisibleHeight((int) delta + header.getVisibleHeight());
        if (enablePullRefresh && !pullRefreshing) {
            // Example: with a 60 px content height, a visible height of 70 px gives READY, so a
            // release now refreshes; 50 px gives NORMAL.
            header.setState(header.getVisibleHeight() > header.getContentHeight()
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
        // Keeps the list pinned at the top while the header grows.
        setSelection(0);
    }

    /**
     * Scrolls the header back: to its full height while refreshing, otherwise out of sight.
     */
    private void resetHeaderHeight() {
        int height = header.getVisibleHeight();
        if (height == 0) {
            return;
        }
        // During a refresh, a header at or below full height is left where it is.
        if (pullRefreshing && height <= header.getContentHeight()) {
            return;
        }
        // Example: while refreshing, visible 150 and content 100 scroll by -50 to 100. When not
        // refreshing, the header scrolls by -150 to 0.
        int finalHeight = pullRefreshing ? header.getContentHeight() : 0;
        scrollBack = SCROLL_BACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Example: margin 30 and delta 27 give 57, past PULL_LOAD_MORE_DELTA 50, so the hint
        // switches to READY. setBottomMargin ignores a negative result.
        int height = footer.getBottomMargin() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            footer.setState(height > PULL_LOAD_MORE_DELTA ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        footer.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startRefresh() {
        pullRefreshing = true;
        header.setState(XListViewHeader.STATE_REFRESHING);
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // The pull, tap and auto-load paths all pass through here, so only one load runs at a
        // time.
        if (!enablePullLoad || pullLoading) {
            return;
        }
        pullLoading = true;
        footer.setState(XListViewFooter.STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when an event arrives with no tracked start, so the first delta is 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A positive deltaY is a pull downward.
            float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            // The header takes the pull only while the first row shows, and only a downward pull
            // unless it is already open. Scrolling back up through content is left alone.
            if (enablePullRefresh && getFirstVisiblePosition() == 0
                    && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                // Dividing by 1.8 means a 90 px finger move grows the header by 50 px.
                updateHeaderHeight(deltaY / OFFSET_RADIO);
            } else if (enablePullLoad && getLastVisiblePosition() == totalItemCount - 1
                    && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                // The sign is flipped, so pulling up grows the footer margin.
                updateFooterHeight(-deltaY / OFFSET_RADIO);
            }
            break;
        default:
            // 松开手指
            lastY = -1;
            // Up, cancel and any other action end the gesture. Both ends are checked, since a
            // short list can show both at once.
            if (getFirstVisiblePosition() == 0) {
                // A refresh starts only if the header was pulled past its full height.
                // pullRefreshing is then true, so resetHeaderHeight stops at full height instead
                // of 0.
                if (enablePullRefresh && !pullRefreshing && header.getVisibleHeight() > header.getContentHeight()) {
                    startRefresh();
                }
                resetHeaderHeight();
            }
            if (getLastVisiblePosition() == totalItemCount - 1) {
                if (enablePullLoad && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                }
                resetFooterHeight();
            }
            break;
        }
        // The list's own scrolling still handles every event.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the animation runs, and postInvalidate requests
        // another frame and so another call here.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                header.setVisibleHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 自动加载：停在最后一行时加载更多
        if (scrollState == SCROLL_STATE_IDLE && enableAutoLoad && getLastVisiblePosition() == getCount() - 1) {
            // Fires when scrolling stops with the footer as the last visible row; startLoadMore
            // ignores it while a load runs or while loading is off.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Saved for onTouchEvent, which compares it with getLastVisiblePosition.
        this.totalItemCount = totalItemCount;
    }

    /**
     * 下拉刷新、加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
