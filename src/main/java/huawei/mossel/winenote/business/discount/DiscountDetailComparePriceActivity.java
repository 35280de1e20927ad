/*
 * Shows one of today's discounts with its compare-price detail. The discount from the launching
 * intent fills the header at once, then a request loads the detail record. On success, initInfo
 * puts two tab fragments (introduction and product parameters) into the same container, and the
 * two tab rows switch between them by hiding one and showing the other. The bottom bar opens the
 * buy page in a web view. historyTip and getValuePointsFromHistory turn a price history into a
 * line chart covering at most about 180 days and show it in a centred dialog.
 */
package huawei.mossel.winenote.business.discount;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.queryhistoryprice.HistoryPriceInfo;
import huawei.mossel.winenote.bean.querytodaydiscountdetail.QueryTodayDiscountDetailRequest;
import huawei.mossel.winenote.bean.querytodaydiscountdetail.QueryTodayDiscountDetailResponse;
import huawei.mossel.winenote.bean.querytodaydiscountdetail.TodayDiscountComparePriceDetailInfo;
import huawei.mossel.winenote.bean.querytodaydiscountlist.TodayDiscountInfo;
import huawei.mossel.winenote.business.discount.bean.ChartDataBean;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;
import huawei.mossel.winenote.common.view.xlistview.XScrollView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DiscountDetailComparePriceActivity extends BaseActivity
{
    /**
     * Intent extra key under which the caller must put a serializable TodayDiscountInfo; initData
     * reads it with no null check.
     */
    public static final String KEY_DISCOUNTINFO = "key_discountinfo";
    
    private RelativeLayout backLayout;
    
    private TodayDiscountInfo discountInfo;
    
    private TextView titleTV;
    
    private TextView contentTV;
    
    private ImageView platformIV;
    
    private TextView descTV;
    
    /**
     * Dialog built by historyTip; dismiss closes it only if it is still showing.
     */
    private Dialog chartDialog;
    
    private XScrollView scrollView;
    
    /**
     * Detail record from the server; it stays null until the request succeeds, and the bottom-bar
     * click is ignored while it is null.
     */
    private TodayDiscountComparePriceDetailInfo compareInfo;
    
    private LinearLayout fragemntLL;
    
    private LinearLayout bottomLL;
    
    /**
     * Fragment manager shared by initInfo and both tab click handlers; it is set in initData
     * before the request is sent.
     */
    private FragmentManager fm;
    
    private IntroduceFragment introduceFragment;
    
    private ProductparameterFragment productparameterFragment;
    
    /**
     * Reused for every fragment transaction; each use begins a new transaction and commits it
     * before the next begins.
     */
    private FragmentTransaction ft;
    
    private LinearLayout showLL;
    
    private LinearLayout introduceLL, paraLL;
    
    /**
     * Underline indicators under the two tab rows; only the active tab's indicator is visible.
     */
    private View introduceView, paraView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout has its own back button (backLayout), so the base title bar is hidden.
        getTitleLayout().setVisibility(View.GONE);
        setContentView(R.layout.mossel_discount_detail_lowprice);
    }
    
    @Override
    protected void initView()
    {
        scrollView = (XScrollView)findViewById(R.id.scrollView);
        backLayout = (RelativeLayout)findViewById(R.id.backLayout);
        bottomLL = (LinearLayout)findViewById(R.id.bottomLL);
        // The scroll view only hosts the content, so pull-to-refresh, load-more, auto-load and
        // over-scroll are all turned off.
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);
        scrollView.setmEnableOverUpPull(false);
        scrollView.setmEnableOverDownPull(false);
        
        // The content is inflated separately and handed to the scroll view with setView, so its
        // child views are found through content rather than through the activity.
        View content =
            getLayoutInflater().inflate(R.layout.mossel_discount_detail_compareprice_content, null);
        fragemntLL = (LinearLayout)content.findViewById(R.id.fragemntLL);
        showLL = (LinearLayout)content.findViewById(R.id.showLL);
        introduceLL = (LinearLayout)content.findViewById(R.id.introduceLL);
        paraLL = (LinearLayout)content.findViewById(R.id.paraLL);
        contentTV = (TextView)content.findViewById(R.id.contentTV);
        descTV = (TextView)content.findViewById(R.id.descTV);
        titleTV = (TextView)content.findViewById(R.id.titleTV);
        platformIV = (ImageView)content.findViewById(R.id.platformIV);
        introduceView = content.findViewById(R.id.introduceView);
        paraView = content.findViewById(R.id.paraView);
        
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
                // The buy URL comes from the detail response, so taps before the request succeeds
                // do nothing.
                if (compareInfo == null)
                {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("key_title", discountInfo.getRecommendPlatformName());
                intent.putExtra("key_url", compareInfo.getProductBuyURL());
                startActivity(intent);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
            }
        });
    }
    
    @Override
    protected void initData()
    {
        // initView must have run before this, because the text views filled below are assigned
        // there.
        discountInfo = (TodayDiscountInfo)getIntent().getSerializableExtra(KEY_DISCOUNTINFO);
        contentTV.setText(discountInfo.getPriceDiscountInfo());
        descTV.setText(discountInfo.getRecommendDescription());
        titleTV.setText(discountInfo.getProductName());
        
        // A failed logo load shows the default picture instead.
        Glide.with(getActivity())
            .load(discountInfo.getRecommendPlatformLogoURL())
            .asBitmap()
            .error(R.drawable.mossel_default_pic)
            .centerCrop()
            .into(platformIV);
        
        fm = getFragmentManager();
        // After initInfo both fragments exist, so the else branch runs: it hides the parameter
        // fragment and shows the introduction. The if branch only builds the fragment lazily when
        // it has not been created yet.
        introduceLL.setOnClickListener(new MyOnClickListener()
        {
            
            @Override
            protected void onMyClick(View v)
            {
                paraView.setVisibility(View.INVISIBLE);
                introduceView.setVisibility(View.VISIBLE);
                
                ft = fm.beginTransaction();
                
                if (introduceFragment == null)
                {
                    introduceFragment = new IntroduceFragment();
                    
                    Bundle bundle = new Bundle();
                    // compareInfo is read here, so this branch needs the detail response to have
                    // arrived.
                    bundle.putSerializable("key_introduce", compareInfo.getIntroduceList());
                    introduceFragment.setArguments(bundle);
                    
                    ft.add(R.id.showLL, introduceFragment);
                }
                else
                {
                    if (productparameterFragment != null)
                    {
                        ft.hide(productparameterFragment);
                    }
                    ft.show(introduceFragment);
                }
                ft.commit();
            }
        });
        
        // Mirror of the introduction handler: it switches the indicator to the parameter tab, then
        // either adds the parameter fragment with its parameter and image lists or hides the
        // introduction and shows the existing one.
        paraLL.setOnClickListener(new MyOnClickListener()
        {
            
            @Override
            protected void onMyClick(View v)
            {
                paraView.setVisibility(View.VISIBLE);
                introduceView.setVisibility(View.GONE);
                
                ft = fm.beginTransaction();
                
                if (productparameterFragment == null)
                {
                    productparameterFragment = new ProductparameterFragment();
                    
                    Bundle paraBundle = new Bundle();
                    paraBundle.putSerializable("key_parameter",
                        compareInfo.getProductParameterList());
                    paraBundle.putSerializable("key_image",
                        compareInfo.getProductImageList());
                    productparameterFragment.setArguments(paraBundle);
                    
                    ft.add(R.id.showLL, productparameterFragment);
                }
                else
                {
                    if (introduceFragment != null)
                    {
                        ft.hide(introduceFragment);
                    }
                    
                    ft.show(productparameterFragment);
                }
                ft.commit();
            }
        });
        
        // The request is keyed by the discount id from the intent; init is given the activity
        // context before the call.
        QueryTodayDiscountDetailRequest req = new QueryTodayDiscountDetailRequest();
        req.setMemberid("");
        req.setDiscountid(discountInfo.getDiscountid());
        req.init(getActivity());
        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryTodayDiscountDetailResponse>()
        {
            
            @Override
            public void success(QueryTodayDiscountDetailResponse detailResponse, Response httpResponse)
            {
                // The response can arrive after the activity has closed, so its views are only
                // touched while it is still alive.
                if (!getIsDestroyed())
                {
                    // The result code "0" marks success; any other code shows the server's
                    // description as a toast and closes the page.
                    if ("0".equals(detailResponse.getResultCode()))
                    {
                        compareInfo = detailResponse.getTodayDiscountComparePriceDetail();
                        
                        // A success code with no detail body also leaves the page, because none of
                        // the tabs can be filled without it.
                        if (compareInfo == null)
                        {
                            onBackPressed();
                        }
                        else
                        {
                            initInfo();
                        }
                    }
                    else
                    {
                        // Both stop calls reset the scroll view's loading state before the page
                        // closes.
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();
                        
                        DialogUtil.showToast(getActivity(), detailResponse.getDescrips());
                        
                        onBackPressed();
                    }
                }
            }
            
            @Override
            public void failure(RetrofitError error)
            {
                // A network failure shows a generic network tip and closes the page. Unlike
                // success, this path does not check whether the activity is already destroyed.
                scrollView.stopRefresh();
                scrollView.stopLoadMore();
                
                DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                
                onBackPressed();
            }
        });
    }
    
    /**
     * Builds both tab fragments from compareInfo and puts them in the same container. It replaces
     * any fragment objects created earlier by the tab handlers.
     */
    public void initInfo()
    {
        
        introduceFragment = new IntroduceFragment();
        productparameterFragment = new ProductparameterFragment();
        
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_introduce", compareInfo.getIntroduceList());
        introduceFragment.setArguments(bundle);
        
        Bundle paraBundle = new Bundle();
        paraBundle.putSerializable("key_parameter", compareInfo.getProductParameterList());
        
        paraBundle.putSerializable("key_image", compareInfo.getProductImageList());
        productparameterFragment.setArguments(paraBundle);
        
        // The tab strip and its container become visible only once there is detail data to show.
        fragemntLL.setVisibility(View.VISIBLE);
        // commitAllowingStateLoss is used because this runs from a network callback, which may
        // come after the activity state has been saved. A plain commit would throw in that case.
        ft = fm.beginTransaction();
        ft.add(R.id.showLL, productparameterFragment);
        ft.commitAllowingStateLoss();
        
        ft = fm.beginTransaction();
        ft.add(R.id.showLL, introduceFragment);
        ft.commitAllowingStateLoss();
        
        // Both fragments are now added, so the parameter tab is shown first and the introduction
        // stays hidden until its tab is tapped.
        ft = fm.beginTransaction();
        ft.hide(introduceFragment);
        ft.show(productparameterFragment);
        ft.commitAllowingStateLoss();
    }
    
    @Override
    protected boolean onBack()
    {
        return true;
    }
    
    private void dismiss()
    {
        if (chartDialog != null && chartDialog.isShowing())
        {
            chartDialog.dismiss();
        }
    }
    
    /**
     * Takes a price history list, builds chart data from it and shows the chart in a centred
     * dialog. The list is modified on the way: old entries are removed and the last entry's end
     * date is overwritten.
     */
    public void historyTip(List<HistoryPriceInfo> maxList)
    {
        View view = getLayoutInflater().inflate(R.layout.mossel_discount_comparechart, null);
        LineChartView chart = (LineChartView)view.findViewById(R.id.chart);
        
        Tools.hiddenKeyboard(getActivity());
        
        // 禁用缩放
        chart.setZoomEnabled(false);
        
        // The bean is null when the list is empty or a date fails to parse; the getters below are
        // then called on null.
        ChartDataBean dataBean = getValuePointsFromHistory(maxList);
        List<Line> lines = new ArrayList<Line>();
        Line line = new Line(dataBean.getPointValues());
        
        line.setColor(getResources().getColor(R.color.mossel_red));
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(false);
        // Square steps with no points or labels draw the price as a flat line that jumps where the
        // price changes.
        line.setSquare(true);
        
        lines.add(line);
        
        LineChartData data = new LineChartData(lines);
        
        Axis axisX =
            new Axis(dataBean.getValuesx()).setHasSeparationLine(false)
                .setTextColor(getResources().getColor(R.color.mossel_text_black_1))
                .setTextSize(Tools.dp2sp(getActivity(), 9));
        Axis axisY =
            new Axis(dataBean.getValuesy()).setHasLines(true)
                .setLineColor(getResources().getColor(R.color.mossel_split_line_1))
                .setHasSeparationLine(false)
                .setTextColor(getResources().getColor(R.color.mossel_text_black_1))
                .setTextSize(Tools.dp2sp(getActivity(), 9));
        
        // The right axis carries one tick at the current price, so today's price is labelled at
        // the right edge.
        List<AxisValue> valueyr = new ArrayList<AxisValue>();
        AxisValue lastPriceValue = new AxisValue(dataBean.getLastPrice());
        valueyr.add(lastPriceValue);
        Axis axisYR =
            new Axis(valueyr).setHasSeparationLine(false)
                .setTextColor(getResources().getColor(R.color.mossel_text_black_1))
                .setTextSize(Tools.dp2sp(getActivity(), 9));
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        data.setAxisYRight(axisYR);
        
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        
        chart.setLineChartData(data);
        
        // Adds 10 of padding above and below the price range. For example, a bottom of 200 and a
        // top of 500 give a viewport from 190 to 510. The x range runs from 0 to the day count,
        // where today sits.
        Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = dataBean.getBottom() - 10;
        v.top = dataBean.getTop() + 10;
        v.left = 0;
        v.right = dataBean.getRight();
        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
        
        chartDialog = Tools.createCenterDialog(this, view);
        if (chartDialog != null && !chartDialog.isShowing())
        {
            chartDialog.show();
        }
    }
    
    /**
     * Converts the history into chart points, axis ticks and bounds. Each x value is a day offset
     * from the start of the window, with today at the right edge, and each y value is a price. It
     * returns null for an empty list or on a ParseException.
     */
    private ChartDataBean getValuePointsFromHistory(List<HistoryPriceInfo> maxList)
    {
        ChartDataBean bean = null;
        
        try
        {
            bean = new ChartDataBean();
            List<PointValue> pointValues = new ArrayList<PointValue>();
            if (!Tools.isEmpty(maxList))
            {
                Date now = new Date();
                // The newest entry's end date is set to today, so it always counts as inside the
                // window, and the loop below stops by that entry at the latest.
                HistoryPriceInfo l = maxList.get(maxList.size() - 1);
                l.setEndDate(Tools.dateFormat("yyyyMMdd", now));
                // 删除不在6个月内的老数据
                int i = 0;
                // Drops entries from the front while their end date is more than 180 days ago. The
                // decrement and increment cancel out, so the loop always looks at index 0 again
                // after a removal.
                while (maxList.size() > 0)
                {
                    // 离当前时间天数
                    int dayLast = Tools.calDayFromNow(maxList.get(i).getEndDate());
                    if (dayLast <= 180)
                    {
                        break;
                    }
                    
                    maxList.remove(i);
                    i--; // 删除后转至起始点
                    
                    i++;
                }

                HistoryPriceInfo firstHistoryPrice = maxList.get(0);
                int min = firstHistoryPrice.getPrice();
                int max = firstHistoryPrice.getPrice();
                
                // X轴右边界
                int dayNum = Tools.calDayFromNow(firstHistoryPrice.getFromDate());
                if (dayNum > 180)
                {
                    dayNum = 180;
                }
                else if (dayNum < 6)
                {
                    dayNum = 6;
                }

                // X轴右边界
                bean.setRight(dayNum);
                
                // 价格点值
                for (i = 0; i < maxList.size(); i++)
                {
                    HistoryPriceInfo historyPriceInfo = maxList.get(i);
                    if (min > historyPriceInfo.getPrice())
                    {
                        min = historyPriceInfo.getPrice();
                    }
                    else if (max < historyPriceInfo.getPrice())
                    {
                        max = historyPriceInfo.getPrice();
                    }

                    // x is the day count minus the entry's age in days. For example, with a day
                    // count of 47, an entry from 47 days ago sits at 0 and one from today sits at
                    // 47. With the 180-day clamp, entries older than 180 days get a negative x.
                    int x = dayNum - Tools.calDayFromNow(historyPriceInfo.getFromDate());
                    PointValue pv = new PointValue(x, historyPriceInfo.getPrice());
                    pointValues.add(pv);
                }
                
                // 增加一个当天的数据点
                PointValue pv = new PointValue(dayNum, maxList.get(maxList.size() - 1).getPrice());
                pointValues.add(pv);
                
                // 当前售价
                bean.setLastPrice(pv.getY());
                
                // 价格边界
                List<AxisValue> valuey = new ArrayList<AxisValue>();
                // A flat price would give an empty range, so the bounds are set 100 below and 100
                // above it. For example, a price of 300 gives ticks at 200, 250, 300, 350 and 400.
                if (min == max)
                {
                    for (i = 0; i < 5; i++)
                    {
                        AxisValue va0 = new AxisValue(min - 100 + i * 50);
                        valuey.add(va0);
                    }
                    
                    bean.setBottom(min - 100);
                    bean.setTop(min + 100);
                }
                else
                {
                    // The bounds are rounded out to whole hundreds, and the gap is split into four
                    // steps. For example, a minimum of 250 and a maximum of 480 give a bottom of
                    // 200 and a top of 500, so the unit is 75 and the ticks are 200, 275, 350, 425
                    // and 500.
                    int bottom = (min / 100) * 100;
                    int top = (max / 100 + 1) * 100;
                    bean.setBottom(bottom);
                    bean.setTop(top);
                    
                    int unit = (top - bottom) / 4;
                    for (i = 0; i < 5; i++)
                    {
                        AxisValue va0 = new AxisValue(unit * i + bottom);
                        valuey.add(va0);
                    }
                }
                bean.setValuesy(valuey);
                
                // X坐标点
                List<AxisValue> valuex = new ArrayList<AxisValue>();
                // Makes six x ticks, spaced by the quotient of the day count divided by 5 and
                // offset by the remainder, so the last tick is exactly the day count. For example,
                // 47 gives ticks at 2, 11, 20, 29, 38 and 47. Each tick is labelled with the MM-dd
                // date that lies (tick − day count) days from today, so the last label is today.
                int shang = dayNum / 5;
                int yushu = dayNum % 5;
                for (i = 0; i < 6; i++)
                {
                    int value = yushu + shang * i;
                    AxisValue va0 = new AxisValue(value);
                    
                    va0.setLabel(Tools.dateFormat("MM-dd", Tools.getDate(now, Calendar.DAY_OF_YEAR, -dayNum + value)));
                    valuex.add(va0);
                }
                bean.setValuesx(valuex);
                bean.setPointValues(pointValues);
            }
            else
            {
                bean = null;
            }
        }
        catch (ParseException e)
        {
            bean = null;
        }
        
        return bean;
    }
}
