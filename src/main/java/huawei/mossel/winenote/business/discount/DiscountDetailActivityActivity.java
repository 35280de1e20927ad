/*
 * Shows the detail of one discount that the caller passes in as a serialized TodayDiscountInfo.
 * initView builds the views inside a scroll view with pulling turned off; initData fills the basic
 * text and logo from the passed entry, then asks the server for the activity detail. A successful
 * reply is stored in activityInfo, its description is shown and, through initInfo and
 * measureHeight, a two-column grid of recommended wines. An error code, failed call or missing
 * detail closes the screen with onBackPressed, and the bottom bar opens a web page with the buy
 * link once activityInfo is set.
 */
package huawei.mossel.winenote.business.discount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.querytodaydiscountdetail.QueryTodayDiscountDetailRequest;
import huawei.mossel.winenote.bean.querytodaydiscountdetail.QueryTodayDiscountDetailResponse;
import huawei.mossel.winenote.bean.querytodaydiscountdetail.TodayDiscountActivityDetailInfo;
import huawei.mossel.winenote.bean.querytodaydiscountlist.TodayDiscountInfo;
import huawei.mossel.winenote.business.discount.adapter.DiscountRecommandAdapter;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;
import huawei.mossel.winenote.common.view.xlistview.XScrollView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DiscountDetailActivityActivity extends BaseActivity {

    /**
     * Intent extra key the caller must fill with a TodayDiscountInfo; initData casts and uses it
     * without a null check, so a missing extra throws.
     */
    public static final String      KEY_DISCOUNTINFO    = "key_discountinfo";

    private XScrollView             scrollView;
    private RelativeLayout backLayout;
    private LinearLayout bottomLL;
    private GridView     picGrid;
    private LinearLayout remLL;
    private ImageView platformIV;
    private TextView activityTV;
    private TextView titleTV;
    private TextView typeTV;
    private TextView contentTV;
    private TextView descTV;

    private TodayDiscountInfo discountInfo;
    /**
     * Null until the detail request succeeds; the bottom bar click and the grid code read it.
     */
    private TodayDiscountActivityDetailInfo activityInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the base title bar because this layout has its own back button.
        getTitleLayout().setVisibility(View.GONE);
        setContentView(R.layout.mossel_discount_detail_lowprice);
    }

    @Override
    protected void initView() {
        scrollView = (XScrollView) findViewById(R.id.scrollView);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        bottomLL = (LinearLayout) findViewById(R.id.bottomLL);

        // Pull to refresh, load more, auto load and overscroll are all turned off so the scroll
        // view acts as a plain scrolling container for the inflated detail view.
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);
        scrollView.setmEnableOverUpPull(false);
        scrollView.setmEnableOverDownPull(false);
        
        // The detail content is a separate layout; its views are looked up on this inflated view,
        // not on the activity, before it is handed to the scroll view.
        View view = getLayoutInflater().inflate(R.layout.mossel_discount_detail_activity, null);
        picGrid = (GridView) view.findViewById(R.id.picGrid);
        activityTV = (TextView) view.findViewById(R.id.activityTV);
        contentTV = (TextView) view.findViewById(R.id.contentTV);
        descTV = (TextView) view.findViewById(R.id.descTV);
        titleTV = (TextView) view.findViewById(R.id.titleTV);
        platformIV = (ImageView) view.findViewById(R.id.platformIV);
        typeTV = (TextView) view.findViewById(R.id.typeTV);
        remLL = (LinearLayout) view.findViewById(R.id.remLL);
        
        scrollView.setView(view);

        backLayout.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                onBackPressed();
            }
        });
        
        bottomLL.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                // activityInfo is set only after a successful reply, so taps before then do
                // nothing instead of dereferencing null.
                if (activityInfo == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("key_title", discountInfo.getRecommendPlatformName());
                intent.putExtra("key_url", activityInfo.getWineBuyURL());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Relies on initView having run first: the text views set below are fields it assigns.
        discountInfo = (TodayDiscountInfo) this.getIntent().getSerializableExtra(KEY_DISCOUNTINFO);
        contentTV.setText(discountInfo.getPriceDiscountInfo());
        descTV.setText(discountInfo.getRecommendDescription());
        titleTV.setText(discountInfo.getProductName());

        Glide.with(getActivity())
                .load(discountInfo.getRecommendPlatformLogoURL())
                .asBitmap()
                .error(R.drawable.mossel_default_pic)
                .centerCrop()
                .into(platformIV);

        QueryTodayDiscountDetailRequest req = new QueryTodayDiscountDetailRequest();
        req.setMemberid("");
        req.setDiscountid(discountInfo.getDiscountid());
        req.init(getActivity());

        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryTodayDiscountDetailResponse>() {
            @Override
            public void success(QueryTodayDiscountDetailResponse queryTodayDiscountDetailResponse, Response response) {
                // The reply can arrive after the screen is gone; UI updates are skipped then.
                if(!getIsDestroyed()) {
                    // Result code "0" means success; a success without a detail record still
                    // leaves the screen.
                    if ("0".equals(queryTodayDiscountDetailResponse.getResultCode())) {
                        activityInfo = queryTodayDiscountDetailResponse.getTodayDiscountActivityDetail();
                        if(activityInfo == null) {
                            onBackPressed();
                        } else {
                            activityTV.setText(activityInfo.getDiscountDescription());
                            initInfo();
                        }
                    } else {
                        // Stops any refresh or load indicator, shows the server's message, then
                        // leaves.
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();
                        DialogUtil.showToast(getActivity(), queryTodayDiscountDetailResponse.getDescrips());
                        onBackPressed();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network failure the screen shows a generic network message and closes.
                scrollView.stopRefresh();
                scrollView.stopLoadMore();
                DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                onBackPressed();
            }
        });
    }

    public void initInfo() {
        // Hides the recommendation section when Tools.isEmpty reports the list empty; otherwise
        // the adapter is set first, because measureHeight reads the first row from it.
        if(Tools.isEmpty(activityInfo.getRecommendWineList())) {
           remLL.setVisibility(View.GONE);
        } else {
            picGrid.setAdapter(new DiscountRecommandAdapter(activityInfo.getRecommendWineList(), this));
            measureHeight();
            remLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean onBack() {
        return true;
    }

    // Sizes the two-column grid to fit all its rows inside the scroll view
    private int measureHeight() {
        int len = activityInfo.getRecommendWineList().size();
        int h = 0;
        ListAdapter adapter = picGrid.getAdapter();
        if(adapter != null) {
            // Only the first item is measured and each row is assumed to be that tall; measure(0,
            // 0) passes an unspecified spec of size 0 in both directions, so the item takes its
            // natural size.
            View view = adapter.getView(0, null, picGrid);
            view.measure(0, 0);
            int size;
            // Rows are items divided by two, rounded up: 5 items give 5/2 + 1 = 3 rows, 4 items
            // give 2.
            if(len % 2 == 0) {
                size = len / 2;
            } else {
                size = len / 2 + 1;
            }
            int measuredHeight = view.getMeasuredHeight() * size;
            ViewGroup.LayoutParams layoutParams = picGrid.getLayoutParams();
            if(layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Adds a 6dp gap between each pair of rows: with rows 100px tall, 3 rows and 6dp =
            // 18px, the height is 300 + 18 × 2 = 336px.
            layoutParams.height = measuredHeight + Tools.dip2px(getActivity(), 6.0F) * (size - 1);

            // The fixed height lets the grid lay out all its rows inside the scroll view, which
            // does the scrolling; initInfo ignores the returned height.
            picGrid.setLayoutParams(layoutParams);
            h = layoutParams.height;
        }
        return h;
    }
}
