/*
 * Shows the details of one discount activity and the wines recommended with it. The page first
 * fills its header from a TodayDiscountInfo passed in the launching Intent, then asks the server
 * for the activity details by discount id. A reply with result code "0" fills the activity text
 * and a grid of recommended wines; any other reply or a network failure shows a toast and closes
 * the page. initView must run before initData, because initData writes into the views that
 * initView looks up. The bottom bar opens the purchase page in a WebViewActivity, but only once
 * the details have arrived.
 */
package huawei.mossel.winenotetest.business.discount;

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

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.QueryTodayDiscountDetailRequest;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.QueryTodayDiscountDetailResponse;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.TodayDiscountActivityDetailInfo;
import huawei.mossel.winenotetest.bean.querytodaydiscountlist.TodayDiscountInfo;
import huawei.mossel.winenotetest.business.discount.adapter.DiscountRecommandAdapter;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;
import huawei.mossel.winenotetest.common.view.xlistview.XScrollView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * <功能详细描述> 低价信息优惠活动正息页
 *
 */
public class DiscountDetailActivityActivity extends BaseActivity
{
    /**
     * Intent extra key under which callers must pass a serializable TodayDiscountInfo; initData
     * uses the extra without a null check.
     */
    public static final String KEY_DISCOUNTINFO = "key_discountinfo";

    /**
     * Summary passed in by the caller: it supplies the discount id for the request and the
     * platform name used as the web page title.
     */
    private TodayDiscountInfo discountInfo;

    /**
     * Stays null until a successful reply carries details, so the bottom bar click checks it.
     */
    private TodayDiscountActivityDetailInfo activityInfo;

    private TextView activityTV, contentTV, descTV, titleTV, typeTV;

    private ImageView platformIV;

    private GridView picGrid;

    private XScrollView scrollView;

    private RelativeLayout backLayout;

    private LinearLayout remLL, bottomLL;// 推荐商品

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The discount layout brings its own back control (backLayout), so the base title bar is
        // hidden.
        getTitleLayout().setVisibility(View.GONE);
        setContentView(R.layout.mossel_discount_detail_lowprice);
    }

    @Override
    protected void initView()
    {
        scrollView = (XScrollView)findViewById(R.id.scrollView);
        backLayout = (RelativeLayout)findViewById(R.id.backLayout);
        bottomLL = (LinearLayout)findViewById(R.id.bottomLL);

        // Pull, auto-load and over-scroll are all turned off, so the XScrollView works only as a
        // plain scrolling container.
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);
        scrollView.setmEnableOverUpPull(false);
        scrollView.setmEnableOverDownPull(false);

        // The detail body is inflated on its own with no parent and passed to setView, so its
        // child views are found on content and not on the activity.
        View content =
            getLayoutInflater().inflate(R.layout.mossel_discount_detail_activity, null);

        picGrid = (GridView)content.findViewById(R.id.picGrid);
        activityTV = (TextView)content.findViewById(R.id.activityTV);
        contentTV = (TextView)content.findViewById(R.id.contentTV);
        descTV = (TextView)content.findViewById(R.id.descTV);
        titleTV = (TextView)content.findViewById(R.id.titleTV);
        platformIV = (ImageView)content.findViewById(R.id.platformIV);
        typeTV = (TextView)content.findViewById(R.id.typeTV);
        remLL = (LinearLayout)content.findViewById(R.id.remLL);

        scrollView.setView(content);

        backLayout.setOnClickListener(new MyOnClickListener()
        {
            @Override
            protected void onMyClick(View v)
            {
                onBackPressed();
            }
        });

        bottomLL.setOnClickListener(new MyOnClickListener()
        {
            @Override
            protected void onMyClick(View v)
            {
                // The details have not loaded or were missing, so the click does nothing.
                if (activityInfo == null)
                {
                    return;
                }
                // The title comes from the passed summary, while the purchase URL comes only from
                // the loaded activity details.
                Intent intent =
                    new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("key_title",
                    discountInfo.getRecommendPlatformName());
                intent.putExtra("key_url",
                    activityInfo.getWineBuyURL());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData()
    {
        discountInfo =
            (TodayDiscountInfo)getIntent().getSerializableExtra(KEY_DISCOUNTINFO);

        // These fields come straight from the passed summary, so they show before the network
        // reply arrives.
        contentTV.setText(discountInfo.getPriceDiscountInfo());
        descTV.setText(discountInfo.getRecommendDescription());
        titleTV.setText(discountInfo.getProductName());
        Glide.with(getActivity())
            .load(discountInfo.getRecommendPlatformLogoURL())
            .asBitmap()
            .error((R.drawable.mossel_default_pic))
            .centerCrop()
            .into(platformIV);

        QueryTodayDiscountDetailRequest req = new QueryTodayDiscountDetailRequest();
        req.setMemberid("");
        req.setDiscountid(discountInfo.getDiscountid());
        req.init(getActivity());
        ApiClient.getTwitchTvApiClient().getStreams(req,
            new Callback<QueryTodayDiscountDetailResponse>()
            {
                @Override
                public void success(
                    QueryTodayDiscountDetailResponse queryResponse,
                    Response response)
                {
                    // The reply can arrive after the page is gone; in that case the views are left
                    // untouched.
                    if (getIsDestroyed())
                    {
                        return;
                    }
                    
                    // "0" is the success code; any other code shows the server's description and
                    // closes the page.
                    if ("0".equals(queryResponse.getResultCode()))
                    {
                        activityInfo = queryResponse.getTodayDiscountActivityDetail();
                        // A success code with no detail object also closes the page, because the
                        // remaining steps need activityInfo.
                        if (activityInfo == null)
                        {
                            onBackPressed();
                            return;
                        }
                        
                        activityTV.setText(activityInfo.getDiscountDescription());
                        initInfo();
                    }
                    else
                    {
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();
                        DialogUtil.showToast(getActivity(),
                            queryResponse.getDescrips());
                        onBackPressed();
                    }
                }

                @Override
                public void failure(RetrofitError error)
                {
                    scrollView.stopRefresh();
                    scrollView.stopLoadMore();
                    // A network failure shows a generic tip and leaves the page, so the user never
                    // sees a half-filled detail view.
                    DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                    onBackPressed();
                }
            });
    }
    
    public void initInfo()
    {
        // With no recommended wines, the whole recommendation section is hidden and measureHeight
        // is not called.
        if (Tools.isEmpty(activityInfo.getRecommendWineList()))
        {
            remLL.setVisibility(View.GONE);
        }
        else
        {
            DiscountRecommandAdapter adapter =
                new DiscountRecommandAdapter(activityInfo.getRecommendWineList(), this);
            picGrid.setAdapter(adapter);
            // The grid sits inside a scroll view, so its height is set here to fit every row
            // instead of being left to the grid.
            measureHeight();
            remLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean onBack()
    {
        return true;
    }

    /**
     * GridView测量高度
     */
    private int measureHeight()
    {
    	// Sets the grid's height from the first item's height, assuming two columns and equal item
    	// heights; initInfo calls it only when the list is non-empty.
    	int totalHeight = 0;
    	int datasize = activityInfo.getRecommendWineList().size();
        ListAdapter listAdapter = picGrid.getAdapter();
        if (listAdapter != null)
        {
        	// measure(0, 0) passes an unspecified spec for both sides, so the item reports its
        	// natural size.
        	View listItem = listAdapter.getView(0, null, picGrid);
        	listItem.measure(0, 0); // 计算子项View 的宽高
        	int hang;
        	// The row count is the item count divided by two, rounded up: 4 items give 2 rows and
        	// 5 items give 2 + 1 = 3 rows.
        	if (datasize % 2 == 0)
        	{
        		hang = datasize/2;
        	}
        	else
        	{
        		hang = (datasize /2) + 1;
        	}
        	totalHeight = listItem.getMeasuredHeight() * hang;
        	ViewGroup.LayoutParams params = picGrid.getLayoutParams();
            if (params == null)
            {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // A 6dp gap is added between each pair of rows: 3 rows of 100px with a 6dp gap of 12px
            // give 300 + 12 × 2 = 324px.
            params.height =
                totalHeight + (Tools.dip2px(getActivity(), 6.0F) * (hang - 1));
            picGrid.setLayoutParams(params);
            // initInfo ignores the returned height; only the layout params change matters.
            return params.height;
        }
        return 0;
    }
}
