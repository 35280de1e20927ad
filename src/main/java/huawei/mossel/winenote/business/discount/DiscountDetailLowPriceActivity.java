/*
 * Shows the detail page for one of today's discounts. The discount passed in the launching intent
 * fills the header at once. A detail request then loads the lowest-price info, which drives the
 * price-comparison grid, the two tabbed fragments and the buy link. initView finds the views and
 * wires the back, buy and history clicks. initData reads the intent, wires the tab clicks and
 * sends the detail request, so it needs initView's views to exist first. Tapping the history row
 * requests past prices, which getValuePointsFromHistory turns into points and axis labels and
 * historyTip draws as a line chart in a centered dialog.
 */
package huawei.mossel.winenote.business.discount;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import huawei.mossel.winenote.bean.queryhistoryprice.HistoryPriceInfo;
import huawei.mossel.winenote.bean.queryhistoryprice.QueryHistoryPriceRequest;
import huawei.mossel.winenote.bean.queryhistoryprice.QueryHistoryPriceResponse;
import huawei.mossel.winenote.bean.querytodaydiscountdetail.ProductPriceCompareInfo;
import huawei.mossel.winenote.bean.querytodaydiscountdetail.QueryTodayDiscountDetailRequest;
import huawei.mossel.winenote.bean.querytodaydiscountdetail.QueryTodayDiscountDetailResponse;
import huawei.mossel.winenote.bean.querytodaydiscountdetail.TodayDiscountLowestPriceDetailInfo;
import huawei.mossel.winenote.bean.querytodaydiscountlist.TodayDiscountInfo;
import huawei.mossel.winenote.business.discount.adapter.DiscountCompareAdapter;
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

public class DiscountDetailLowPriceActivity extends BaseActivity
{
    /**
     * Intent extra key under which the caller must put a serializable TodayDiscountInfo; initData
     * reads it without a null check.
     */
    public static final String KEY_DISCOUNTINFO = "key_discountinfo";
    
    private XScrollView scrollView;

    private RelativeLayout backLayout;

    private LinearLayout bottomLL;

    private TextView platformTV, contentTV, descTV, titleTV;

    private ImageView platformIV;

    /**
     * Lowest-price detail from the detail request; stays null until that request succeeds, and the
     * buy and history handlers return early while it is null.
     */
    private TodayDiscountLowestPriceDetailInfo lowPriceInfo;

    private GridView picGrid;

    /**
     * Discount summary taken from the intent; its discount id is reused by both the detail request
     * and the history-price request.
     */
    private TodayDiscountInfo discountInfo;

    private LinearLayout fragemntLL;

    private FragmentManager fm;

    /**
     * Last price-chart dialog created by historyTip; kept so dismiss() can close it.
     */
    private Dialog chartDialog;

    /**
     * Transaction field that is overwritten each time; every use begins a new transaction and
     * commits it before the next one begins.
     */
    private FragmentTransaction ft;

    private LinearLayout compareLL, showLL, introduceLL, paraLL,historyLL;

    private View introduceView, paraView;

    /**
     * Both tab fragments are added to showLL once and then toggled with hide/show instead of being
     * replaced, so each keeps its state across tab switches.
     */
    private IntroduceFragment introduceFragment;

    private ProductparameterFragment productparameterFragment;

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Hides the shared title bar from BaseActivity, because this layout supplies its own back
        // button.
        getTitleLayout().setVisibility(View.GONE);
        setContentView(R.layout.mossel_discount_detail_lowprice);
    }
    
    
    @Override
    protected void initView()
    {
        scrollView = (XScrollView)findViewById(R.id.scrollView);
        backLayout = (RelativeLayout)findViewById(R.id.backLayout);
        bottomLL = (LinearLayout)findViewById(R.id.bottomLL);
        // Turns off pulling, auto-loading and over-scroll, so the XScrollView acts as a plain
        // scroll container for the inflated content.
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);
        scrollView.setmEnableOverUpPull(false);
        scrollView.setmEnableOverDownPull(false);
        // The content layout is inflated separately, so its child views must be looked up on
        // content rather than on the activity.
        View content = getLayoutInflater().inflate(R.layout.mossel_discount_detail_lowprice_content, null);
        picGrid = (GridView)content.findViewById(R.id.picGrid);
        fragemntLL = (LinearLayout)content.findViewById(R.id.fragemntLL);
        compareLL = (LinearLayout)content.findViewById(R.id.compareLL);
        showLL = (LinearLayout)content.findViewById(R.id.showLL);
        introduceLL = (LinearLayout)content.findViewById(R.id.introduceLL);
        paraLL = (LinearLayout)content.findViewById(R.id.paraLL);
        platformTV = (TextView)content.findViewById(R.id.platformTV);
        contentTV = (TextView)content.findViewById(R.id.contentTV);
        descTV = (TextView)content.findViewById(R.id.descTV);
        titleTV = (TextView)content.findViewById(R.id.titleTV);
        platformIV = (ImageView)content.findViewById(R.id.platformIV);
        introduceView = content.findViewById(R.id.introduceView);
        paraView = content.findViewById(R.id.paraView);
        historyLL = (LinearLayout)content.findViewById(R.id.historyLL);
        // Hands the inflated content to the scroll view; without this none of the views found
        // above would be shown.
        scrollView.setView(content);
        
        backLayout.setOnClickListener(new MyOnClickListener()
            {
                
                @Override
                protected void onMyClick(View v)
                {
                    // 页面返回
                    onBackPressed();
                    
                }
            });
        bottomLL.setOnClickListener(new MyOnClickListener()
            {
                
                @Override
                protected void onMyClick(View v)
                {
                    // The buy URL comes from the detail response, so taps before that response
                    // arrives are ignored.
                    if (lowPriceInfo == null)
                    {
                        return;
                    }
                    // 传入链接webview直接购买
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // The page title for the web view is the recommended platform name from the
                    // intent's discount info, not from the detail response.
                    intent.putExtra("key_title", discountInfo.getRecommendPlatformName());
                    intent.putExtra("key_url", lowPriceInfo.getProductBuyURL());
                    startActivity(intent);
                    overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                }
            });
        
        historyLL.setOnClickListener(new MyOnClickListener()
        {
            
            @Override
            protected void onMyClick(View v)
            {
                if (lowPriceInfo == null)
                {
                    return;
                }
                // Builds a throwaway compare info that carries only the platform link id, because
                // getHistory reads nothing else from it.
                ProductPriceCompareInfo compareInfo = new ProductPriceCompareInfo();
                compareInfo.setPlatformLinkid(lowPriceInfo.getPlatformLinkid());
                getHistory(compareInfo);
                
            }
        });
        
    }
    
    @Override
    protected void initData()
    {
        // The header fields below come straight from this intent object, so the header appears
        // before any network reply.
        discountInfo = (TodayDiscountInfo)getIntent().getSerializableExtra(KEY_DISCOUNTINFO);
        
        // 直接传递进来的最低价格信息
        platformTV.setText(discountInfo.getRecommendPlatformName()+"历史价");
        contentTV.setText(discountInfo.getPriceDiscountInfo());
        descTV.setText(discountInfo.getRecommendDescription());
        titleTV.setText(discountInfo.getProductName());
        // Loads the platform logo as a center-cropped bitmap and shows the default picture if the
        // load fails.
        Glide.with(getActivity()).load(discountInfo.getRecommendPlatformLogoURL())
            .asBitmap().error(R.drawable.mossel_default_pic)
            .centerCrop().into(platformIV);
        fm = getFragmentManager();
        introduceLL.setOnClickListener(new MyOnClickListener()
            {
                
                @Override
                protected void onMyClick(View v)
                {
                    // Switches the tab indicator: the introduce underline is shown and the
                    // parameter underline is hidden.
                    paraView.setVisibility(View.INVISIBLE);
                    introduceView.setVisibility(View.VISIBLE);
                    ft = fm.beginTransaction();
                    // Creates and adds the introduce fragment only if it does not exist yet;
                    // otherwise it hides the parameter fragment and shows this one. After initInfo
                    // has run, both fragments always exist, so the else branch is the normal path.
                    if (introduceFragment == null)
                    {
                        introduceFragment = new IntroduceFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("key_introduce", lowPriceInfo.getIntroduceList());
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
        paraLL.setOnClickListener(new MyOnClickListener()
            {
                
                @Override
                protected void onMyClick(View v)
                {
                    paraView.setVisibility(View.VISIBLE);
                    introduceView.setVisibility(View.GONE);
                    // Mirrors the introduce tab: adds the parameter fragment on first use, or else
                    // hides the introduce fragment and shows the parameter one.
                    ft = fm.beginTransaction();
                    if (productparameterFragment == null)
                    {
                        productparameterFragment = new ProductparameterFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("key_parameter", lowPriceInfo.getProductParameterList());
                        bundle.putSerializable("key_image", lowPriceInfo.getProductImageList());
                        productparameterFragment.setArguments(bundle);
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
        // 发起网络请求
        QueryTodayDiscountDetailRequest req = new QueryTodayDiscountDetailRequest();
        req.setMemberid("");
        // The detail is looked up by the discount id from the intent.
        req.setDiscountid(discountInfo.getDiscountid());
        req.init(getActivity());
        ApiClient.getTwitchTvApiClient()
            .getStreams(req, new Callback<QueryTodayDiscountDetailResponse>()
            {
                
                @Override
                public void success(final QueryTodayDiscountDetailResponse result, Response arg1)
                {
                    // Skips all view work when the reply arrives after the activity has been
                    // destroyed.
                    if (!getIsDestroyed())
                    {
                        // A result code of "0" counts as success. A success without a detail
                        // object closes the page, as does any other code, which also shows the
                        // server's description as a toast.
                        if ("0".equals(result.getResultCode()))
                        {
                            lowPriceInfo = result.getTodayDiscountlowestPriceDetail();
                            if (lowPriceInfo == null)
                            {
                                onBackPressed();
                            }else
                            {
                                initInfo();
                            }
                        }
                        else
                        {
                            scrollView.stopRefresh();
                            scrollView.stopLoadMore();
                            DialogUtil.showToast(getActivity(), result.getDescrips());
                            onBackPressed();
                        }
                    }
                }
                
                @Override
                public void failure(RetrofitError error)
                {
                    // On a network error the page shows a generic tip and closes. Unlike success,
                    // this path does not check whether the activity is destroyed.
                    scrollView.stopRefresh();
                    scrollView.stopLoadMore();
                    DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                    onBackPressed();
                }
            });
        
    }
    
    /**
     * Fills the parts of the page that depend on lowPriceInfo, so it must only be called after
     * that field is set.
     */
    public void initInfo()
    {
        // The comparison section is hidden when the related-platform list is empty. Otherwise the
        // grid gets an adapter and its height is fixed by measureHeight, because a grid inside a
        // scroll view would not size itself to its rows.
        if (Tools.isEmpty(lowPriceInfo.getRelatedplatformPriceCompareList()))
        {
            // 不显示同类产品价格对比布局
            compareLL.setVisibility(View.GONE);
        }
        else
        {
            compareLL.setVisibility(View.VISIBLE);
            // 填充产品价格对比信息
            picGrid.setAdapter(new DiscountCompareAdapter(lowPriceInfo.getRelatedplatformPriceCompareList(),
                this));
            // 重新设置高度
            measureHeight();
        }
        // New fragment instances replace any made earlier by the tab handlers, and each gets its
        // own argument bundle under the keys those fragments read.
        introduceFragment = new IntroduceFragment();
        productparameterFragment = new ProductparameterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_introduce", lowPriceInfo.getIntroduceList());
        introduceFragment.setArguments(bundle);
        bundle = new Bundle();
        bundle.putSerializable("key_parameter", lowPriceInfo.getProductParameterList());
        bundle.putSerializable("key_image", lowPriceInfo.getProductImageList());
        productparameterFragment.setArguments(bundle);
        // 进行fragment的动态添加
        fragemntLL.setVisibility(View.VISIBLE);
        // Adds both fragments to showLL in separate transactions, then hides the introduce
        // fragment and shows the parameter fragment, so the parameter tab is visible first.
        ft = fm.beginTransaction();
        ft.add(R.id.showLL, productparameterFragment);
        ft.commit();
        ft = fm.beginTransaction();
        ft.add(R.id.showLL, introduceFragment);
        ft.commit();
        ft = fm.beginTransaction();
        ft.hide(introduceFragment);
        ft.show(productparameterFragment);
        ft.commit();
    }
    
    
    @Override
    protected boolean onBack()
    {
        return true;
    }
    
    
    
    /**
     * Sizes the grid to fit all rows by measuring the first item and treating the grid as three
     * items per row. For example, 7 items give 7 / 3 + 1 = 3 rows, so the height is three item
     * heights minus 1 dp. It returns the height that was set, or 0 when there is no adapter.
     */
    private int measureHeight()
    {
        int number = lowPriceInfo.getRelatedplatformPriceCompareList().size();
        
        ListAdapter adapter = picGrid.getAdapter();
        int totalHeight = 0;
        int height = 0;
        if (adapter != null)
        {
            // Measuring item 0 with unspecified specs assumes every cell has the same height, and
            // it needs a non-empty list, which initInfo guarantees before calling.
            View listItem = adapter.getView(0, null, picGrid);
            listItem.measure(0, 0);
            if (number % 3 == 0)
            {
                height = number / 3;
            }
            else
            {
                height = (number / 3) + 1;
            }
            totalHeight = listItem.getMeasuredHeight() * height;
            ViewGroup.LayoutParams params = picGrid.getLayoutParams();
            // When the grid has no layout params yet, new ones are created with full width so that
            // there is an object to set the height on.
            if (params == null)
            {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = totalHeight - Tools.dip2px(getActivity(), 1);
            picGrid.setLayoutParams(params);
            return params.height;
        }
        return 0;
    }
    
    private void dismiss()
    {
        // Closes the chart dialog only when one exists and is showing, so it does nothing before
        // the first chart.
        if (null != chartDialog && chartDialog.isShowing())
        {
            chartDialog.dismiss();
        }
    }
    
    /** 进行历史价格的折线图展示 */
    
    @SuppressWarnings("deprecation")
    public void historyTip(List<HistoryPriceInfo> historyPrices)
    {
        // Builds the chart view in a fresh layout each time, so each history tap creates a new
        // dialog.
        View view = getLayoutInflater().inflate(R.layout.mossel_discount_comparechart, null);
        LineChartView chartView = (LineChartView)view.findViewById(R.id.chart);
        Tools.hiddenKeyboard(getActivity());
        chartView.setZoomEnabled(false);
        // All points, axis labels and bounds come from getValuePointsFromHistory. A null result
        // means there is no usable history, and no dialog is shown.
        ChartDataBean dataBean = getValuePointsFromHistory(historyPrices);
        // 没有可用的历史价格数据时不展示图表
        if (dataBean == null)
        {
            return;
        }
        List<Line> lines = new ArrayList<Line>();
        // A single red polyline: straight segments with no fill, point markers or labels, and
        // square steps between values.
        Line line = new Line(dataBean.getPointValues());
        line.setColor(getResources().getColor(R.color.mossel_red));
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(false);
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
        List<AxisValue> valueyr = new ArrayList<AxisValue>();
        // The right axis has a single label at the last price, which marks the current price
        // against the left axis grid.
        AxisValue va = new AxisValue(dataBean.getLastPrice());
        valueyr.add(va);
        Axis axisYR = new Axis(valueyr).setHasSeparationLine(false)
            .setTextColor(getResources().getColor(R.color.mossel_text_black_1))
            .setTextSize(Tools.dp2sp(getActivity(), 9));
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        data.setAxisYRight(axisYR);
        // A base value of negative infinity keeps the line from being anchored to zero.
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(data);
        Viewport viewport = new Viewport(chartView.getMaximumViewport());
        // Pads the visible range by 10 price units above and below the rounded bounds, and spans x
        // from 0 to right, the number of days shown.
        viewport.bottom = dataBean.getBottom()-10;
        viewport.top = dataBean.getTop()+10;
        viewport.left = 0;
        viewport.right = dataBean.getRight();
        chartView.setMaximumViewport(viewport);
        chartView.setCurrentViewport(viewport);
        chartDialog = Tools.createCenterDialog(this, view);
        if (chartDialog != null && !chartDialog.isShowing())
        {
            chartDialog.show();
        }
    }
    
    /**
     * Turns history records into chart data. Leading records whose end date is more than 180 days
     * ago are dropped. The x axis spans right days ending today, and the y axis runs between whole
     * hundreds around the prices. Returns null for a null or empty list, when every record is
     * dropped, or when a date fails to parse.
     */
    private ChartDataBean getValuePointsFromHistory(List<HistoryPriceInfo> historyPrices)
    {
        ChartDataBean bean = null;
        try
        {
            bean = new ChartDataBean();
            List<PointValue> pointValues = new ArrayList<PointValue>();
            if (!Tools.isEmpty(historyPrices))
            {
                HistoryPriceInfo historyPriceInfo;
                Date now = new Date();
                int down, up, right;
                int i = 0;
                // Trims from the front only. An end date of "99999999" is replaced by today's
                // date, and then each record is removed while its end date is more than 180 days
                // ago. The i-- and i++ keep the index at 0 after a removal. The loop stops at the
                // first record that is kept or when the list empties.
                for (; historyPrices.size() > 0;)
                {
                    if("99999999".equals(historyPrices.get(i).getEndDate()))
                    {
                        historyPrices.get(i).setEndDate(Tools.dateFormat("yyyyMMdd", now));
                    }
                    
                    int day = Tools.calDayFromNow(historyPrices.get(i).getEndDate());
                    
                    if (day > 180)
                    {
                        historyPrices.remove(i);
                        i--;
                    }
                    else { break; }
                    i++;
                }
                
                if (historyPrices.isEmpty())
                {
                    return null;
                }
                
                // 如果只有一天，需要再延长6天的时间轴
                
                historyPriceInfo = historyPrices.get(0);
                int curValue;
                down = curValue = historyPriceInfo.getPrice();
                up = curValue ;
                // right is the number of days from the first record's start date to today, clamped
                // to 6..180. For example, a start 3 days ago gives 6, so a very short history
                // still gets a six-day axis.
                right = Tools.calDayFromNow(historyPriceInfo.getFromDate());
                if (right > 180)
                {
                    right = 180;
                }else if(right < 6)
                {
                    right = 6;
                }
                bean.setRight(right);
                for (i = 0; i < historyPrices.size(); i++)
                {
                    historyPriceInfo = historyPrices.get(i);
                    // Tracks the lowest and highest prices, starting from the first record's
                    // price.
                    if (down > historyPriceInfo.getPrice())
                    {
                        down = historyPriceInfo.getPrice();
                    }
                    else if (up < historyPriceInfo.getPrice())
                    {
                        up = historyPriceInfo.getPrice();
                    }
                    // x counts days from the left edge. With right = 30, a record that started 10
                    // days ago is placed at x = 20, and a record starting today is placed at x =
                    // right.
                    int x = right - Tools.calDayFromNow(historyPriceInfo.getFromDate());
                    PointValue pointValue = new PointValue(x, historyPriceInfo.getPrice());
                    pointValues.add(pointValue);
                }
                // 说明有可能仅仅有一个点。
                PointValue lastPointValue = new PointValue(right,historyPrices.get(historyPrices.size() - 1).getPrice());
                pointValues.add(lastPointValue);
                bean.setLastPrice(lastPointValue.getY());
                List<AxisValue> valuey = new ArrayList<AxisValue>();
                // Rounds the bounds outward to whole hundreds. For example, prices from 1234 to
                // 1890 give down = 1200 and up = 1900.
                down = down / 100 * 100;
                up = (up / 100 + 1) * 100;
                bean.setBottom(down);
                bean.setTop(up);
                // Five evenly spaced left-axis labels. With 1200..2000 the step is 200, giving
                // 1200, 1400, 1600, 1800, 2000. Integer division can leave the top label below up
                // when the span is not divisible by 4.
                int heightUnit = (up - down) / 4;
                for (i = 0; i < 5; i++)
                {
                    AxisValue va0 = new AxisValue(down + heightUnit * i);
                    valuey.add(va0);
                }
                bean.setValuesy(valuey);
                List<AxisValue> valuex = new ArrayList<AxisValue>();
                // Divides the x range into five steps of right / 5 days. With right = 30, ticks
                // fall at 0, 6, 12, 18, 24 and 30, labeled with the dates 30, 24, 18, 12, 6 and 0
                // days before today in MM-dd form.
                int interX = right / 5;
                int interInt = right % 5;
                float floatX = (float)right / 5;
                // 加入第一个,横坐标在画图本身的axis上
                AxisValue valueZero = new AxisValue(0);
                // The first tick, at x = 0, is labeled with the date right days before today.
                valueZero.setLabel(Tools.dateFormat("MM-dd", Tools.getDate(now, Calendar.DAY_OF_YEAR, -right)));
                valuex.add(valueZero);
                for (i = 1; i < 5; i++)
                {
                    int curX = interInt + interX * i;
                    // Tick positions use the fractional step, and each date label truncates that
                    // position to whole days.
                    AxisValue value = new AxisValue(floatX * i);
                    value.setLabel(Tools.dateFormat("MM-dd",
                        Tools.getDate(now, Calendar.DAY_OF_YEAR, -right + (int)(floatX * i))));
                    valuex.add(value);
                }
                // 加入最后一点
                AxisValue valueEnd = new AxisValue(right);
                // The last tick, at x = right, is labeled with today's date.
                valueEnd.setLabel(Tools.dateFormat("MM-dd", Tools.getDate(now, Calendar.DAY_OF_YEAR, 0)));
                valuex.add(valueEnd);
                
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
    
    /**
     * Requests the price history for the given platform link within this discount; on success the
     * list goes straight to historyTip.
     */
    public void getHistory(ProductPriceCompareInfo compareInfo)
    {
        // 发起网络请求
        QueryHistoryPriceRequest req = new QueryHistoryPriceRequest();
        req.setMemberid("");
        req.setDiscountid(discountInfo.getDiscountid());
        req.setPlatformLinkid(compareInfo.getPlatformLinkid());
        req.init(getActivity());
        ApiClient.getTwitchTvApiClient()
            .getStreams(req, new Callback<QueryHistoryPriceResponse>()
            {
                
                @Override
                public void success(QueryHistoryPriceResponse result, Response arg1)
                {
                    // As with the detail request, the reply is ignored once the activity is
                    // destroyed. A non-"0" code shows the server's description instead of a chart.
                    if (!getIsDestroyed())
                    {
                        if ("0".equals(result.getResultCode()))
                        {
                            historyTip(result.getHistoryPriceList());
                        }
                        else
                        {
                            DialogUtil.showToast(getActivity(), result.getDescrips());
                        }
                    }
                }
                
                @Override
                public void failure(RetrofitError error)
                {
                    // On a network error this request only shows a tip and leaves the page open.
                    DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                }
            });
    }
}
