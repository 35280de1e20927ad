/*
 * Shows the detail page of one lowest-price discount. The TodayDiscountInfo passed in the intent
 * fills the header at once. A detail request then loads TodayDiscountLowestPriceDetailInfo, which
 * drives the price-comparison grid, the introduction and parameter fragments and the buy link.
 * lowPriceInfo stays null until that request succeeds, so the buy and history handlers return
 * early while it is null, and a failed or empty response shows a toast and leaves the page through
 * onBackPressed. Tapping the history row requests the price history, turns it into chart points
 * and axis labels over a window of at most 180 days, and shows them in a centred dialog.
 */
package huawei.mossel.winenotetest.business.discount;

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

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.queryhistoryprice.HistoryPriceInfo;
import huawei.mossel.winenotetest.bean.queryhistoryprice.QueryHistoryPriceRequest;
import huawei.mossel.winenotetest.bean.queryhistoryprice.QueryHistoryPriceResponse;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.ProductPriceCompareInfo;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.QueryTodayDiscountDetailRequest;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.QueryTodayDiscountDetailResponse;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.TodayDiscountLowestPriceDetailInfo;
import huawei.mossel.winenotetest.bean.querytodaydiscountlist.TodayDiscountInfo;
import huawei.mossel.winenotetest.business.discount.adapter.DiscountCompareAdapter;
import huawei.mossel.winenotetest.business.discount.bean.ChartDataBean;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;
import huawei.mossel.winenotetest.common.view.xlistview.XScrollView;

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

public class DiscountDetailLowPriceActivity extends BaseActivity {

    private XScrollView scrollView;
    private RelativeLayout backLayout; // 返回
    /**
     * fragemntLL is made visible only by initInfo; showLL is the container id both fragments are
     * added to; compareLL is hidden when there are no comparison entries.
     */
    private LinearLayout fragemntLL,compareLL,bottomLL,introduceLL,paraLL,showLL,historyLL; // Fragment容器，XScrolllView
    private GridView picGrid; // 优惠详情
    private ImageView platformIV;
    private TextView platformTV,contentTV,descTV,titleTV;
    /**
     * Toggled by the two tab handlers, so only the selected tab's marker view is visible.
     */
    private View introduceView,paraView;
    // 商品详细简介、商品参数Fragment，Activity传递数据使用
    private IntroduceFragment introduceFragment;
    private ProductparameterFragment productparameterFragment;
    /**
     * fm is fetched in initData; ft is reassigned to a fresh transaction before each commit,
     * because a FragmentTransaction can be committed only once.
     */
    private FragmentManager fm;
    private FragmentTransaction ft;

    private TodayDiscountInfo discountInfo;
    /**
     * Null until the detail request succeeds with a non-null detail; the comparison grid, both
     * fragments and the buy URL all read from it.
     */
    private TodayDiscountLowestPriceDetailInfo lowPriceInfo;

    /**
     * Holds the dialog most recently created by historyTip; dismiss() closes it only when it is
     * showing.
     */
    private Dialog chartDialog;

    /**
     * Intent extra key under which the caller must put a serializable TodayDiscountInfo; initData
     * casts and reads it without a null check.
     */
    public final static String KEY_DISCOUNTINFO = "key_discountinfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared title bar is hidden; backLayout in this page's own layout handles going back.
        getTitleLayout().setVisibility(View.GONE);
        setContentView(R.layout.mossel_discount_detail_lowprice);
    }

    @Override
    protected void initView() {

        scrollView = (XScrollView) findViewById(R.id.scrollView);
        backLayout = (RelativeLayout)findViewById(R.id.backLayout);
        bottomLL = (LinearLayout)findViewById(R.id.bottomLL);

        // Pull-refresh, load-more, auto-load and both overscroll pulls are all turned off, so the
        // XScrollView only hosts the inflated content.
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);// 自动加载
        scrollView.setmEnableOverUpPull(false);
        scrollView.setmEnableOverDownPull(false);

        // Inflated with no parent and handed to scrollView.setView, so every content view below is
        // looked up on v rather than on the activity.
        View v = getLayoutInflater().inflate(R.layout.mossel_discount_detail_lowprice_content,null);

        picGrid = (GridView)v.findViewById(R.id.picGrid);
        fragemntLL = (LinearLayout)v.findViewById(R.id.fragemntLL);
        compareLL = (LinearLayout)v.findViewById(R.id.compareLL);
        showLL = (LinearLayout)v.findViewById(R.id.showLL);
        introduceLL = (LinearLayout)v.findViewById(R.id.introduceLL);
        paraLL = (LinearLayout)v.findViewById(R.id.paraLL);
        platformTV = (TextView)v.findViewById(R.id.platformTV);
        contentTV = (TextView)v.findViewById(R.id.contentTV);
        descTV = (TextView)v.findViewById(R.id.descTV);
        titleTV = (TextView)v.findViewById(R.id.titleTV);
        platformIV = (ImageView)v.findViewById(R.id.platformIV);

        introduceView = v.findViewById(R.id.introduceView);
        paraView = v.findViewById(R.id.paraView);
        historyLL = (LinearLayout)v.findViewById(R.id.historyLL);

        scrollView.setView(v);

        backLayout.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                onBackPressed();
            }
        });

        bottomLL.setOnClickListener(new MyOnClickListener(){
            @Override
            protected void onMyClick(View v) {
                // 进入购买入口页面
                if (lowPriceInfo == null) {
                    return;
                }
                // The platform name from the intent becomes the web page title and the detail's
                // buy URL the page to load; the two anim resources set the transition.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("key_title", discountInfo.getRecommendPlatformName());
                intent.putExtra("key_url", lowPriceInfo.getProductBuyURL());
                startActivity(intent);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
            }
        });

        historyLL.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                if (lowPriceInfo == null) {
                    return;
                }
                // getHistory reads only the platform link id from its argument, so a fresh
                // ProductPriceCompareInfo carrying the lowest-price link id is enough.
                ProductPriceCompareInfo  compareInfo = new ProductPriceCompareInfo();
                compareInfo.setPlatformLinkid(lowPriceInfo.getPlatformLinkid());
                getHistory(compareInfo);
            }
        });

    }

    @Override
    protected void initData() {
        // Must run after initView: the text and image views filled here are the ones found there.
        discountInfo = (TodayDiscountInfo) getIntent().getSerializableExtra(KEY_DISCOUNTINFO);// 优惠信息
        platformTV.setText(discountInfo.getRecommendPlatformName()+"历史价");
        contentTV.setText(discountInfo.getPriceDiscountInfo());
        descTV.setText(discountInfo.getRecommendDescription());
        titleTV.setText(discountInfo.getProductName());
        // Loads the platform logo as a centre-cropped bitmap, falling back to mossel_default_pic
        // on error.
        Glide.with(getActivity()).load(discountInfo.getRecommendPlatformLogoURL()).asBitmap().error(R.drawable.mossel_default_pic).centerCrop().into(platformIV);

        fm = getFragmentManager();

        introduceLL.setOnClickListener(new MyOnClickListener(){
            @Override
            protected void onMyClick(View v) {
                paraView.setVisibility(View.INVISIBLE);
                introduceView.setVisibility(View.VISIBLE);
                // Once initInfo has run, both fragments exist and this takes the else branch,
                // hiding the parameter fragment and showing the introduction in one transaction.
                // The create branch builds the fragment from lowPriceInfo and adds it to showLL.
                ft = fm.beginTransaction();
                if (introduceFragment == null) {
                    introduceFragment = new IntroduceFragment();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_introduce", lowPriceInfo.getIntroduceList());
                    introduceFragment.setArguments(bundle);
                    ft.add(R.id.showLL, introduceFragment);
                } else {
                    if(productparameterFragment!=null){
                        ft.hide(productparameterFragment);
                    }
                    ft.show(introduceFragment);
                }
                ft.commit();
            }
        });
        paraLL.setOnClickListener(new MyOnClickListener(){
            @Override
            protected void onMyClick(View v) {
                paraView.setVisibility(View.VISIBLE);
                introduceView.setVisibility(View.GONE);
                // Mirror of the introduction handler with the roles swapped: a new parameter
                // fragment gets the parameter list and the product image list, otherwise the
                // introduction is hidden and the parameters shown.
                ft = fm.beginTransaction();
                if (productparameterFragment == null) {
                    productparameterFragment = new ProductparameterFragment();
                    Bundle parabundle = new Bundle();
                    parabundle.putSerializable("key_parameter", lowPriceInfo.getProductParameterList());
                    parabundle.putSerializable("key_image", lowPriceInfo.getProductImageList());
                    productparameterFragment.setArguments(parabundle);
                    ft.add(R.id.showLL, productparameterFragment);
                } else {
                    if(introduceFragment!=null){
                        ft.hide(introduceFragment);
                    }
                    ft.show(productparameterFragment);
                }
                ft.commit();
            }
        });

        // 向服务器请求优惠详情数据
        QueryTodayDiscountDetailRequest req = new QueryTodayDiscountDetailRequest();
        req.setMemberid("");
        // The discount id from the intent selects which detail the server returns.
        req.setDiscountid(discountInfo.getDiscountid());
        req.init(getActivity());
        // Asynchronous request; the callback below sets lowPriceInfo and builds the rest of the
        // page.
        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryTodayDiscountDetailResponse>() {
            @Override
            public void success(QueryTodayDiscountDetailResponse result, retrofit.client.Response response) {
                // Stops if the activity was destroyed while the request was in flight, so no views
                // or fragments of a finished activity are touched.
                if(getIsDestroyed()){
                    return;
                }

                // Result code "0" means success; any other code shows the server's description and
                // leaves the page.
                if ("0".equals(result.getResultCode())) {
                    lowPriceInfo = result.getTodayDiscountlowestPriceDetail();

                    // A successful response without detail leaves nothing to show, so the page
                    // closes.
                    if(lowPriceInfo==null){
                        onBackPressed();
                        return;
                    }

                    initInfo();
                } else {
                    scrollView.stopRefresh();
                    scrollView.stopLoadMore();
                    DialogUtil.showToast(getActivity(), result.getDescrips());
                    onBackPressed();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                scrollView.stopRefresh();
                scrollView.stopLoadMore();
                // A network failure shows the generic network tip and closes the page.
                DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                onBackPressed();
            }
        });

    }

    /**
     * Builds the detail body once lowPriceInfo is set. It fills the comparison grid and then
     * creates, adds and switches both fragments.
     */
    public void initInfo(){
        // With no comparison entries the whole section is hidden. Otherwise the adapter is set
        // first, because measureHeight reads it back to size the grid.
        if(Tools.isEmpty(lowPriceInfo.getRelatedplatformPriceCompareList())){
            compareLL.setVisibility(View.GONE);
        }else{
            compareLL.setVisibility(View.VISIBLE);
            DiscountCompareAdapter discountCompareAdapter = new DiscountCompareAdapter(lowPriceInfo.getRelatedplatformPriceCompareList(),this);
            picGrid.setAdapter(discountCompareAdapter);
            measureHeight();
        }

        // Both fragments are created here with their argument bundles, so later tab taps only hide
        // and show them.
        introduceFragment = new IntroduceFragment();
        productparameterFragment = new ProductparameterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_introduce", lowPriceInfo.getIntroduceList());
        introduceFragment.setArguments(bundle);
        Bundle parabundle = new Bundle();
        parabundle.putSerializable("key_parameter", lowPriceInfo.getProductParameterList());
        parabundle.putSerializable("key_image", lowPriceInfo.getProductImageList());
        productparameterFragment.setArguments(parabundle);
        fragemntLL.setVisibility(View.VISIBLE);// 显示Fragment内容
        // Three transactions: add parameters, add introduction, then hide the introduction and
        // show the parameters, so the parameter fragment is visible first. commitAllowingStateLoss
        // lets the commits go through even if the activity state was already saved when the
        // response arrived.
        ft = fm.beginTransaction();
        ft.add(R.id.showLL,productparameterFragment);
        ft.commitAllowingStateLoss();
        ft = fm.beginTransaction();
        ft.add(R.id.showLL,introduceFragment);
        ft.commitAllowingStateLoss();
        ft = fm.beginTransaction();
        ft.hide(introduceFragment);
        ft.show(productparameterFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected boolean onBack() {
        return true;
    }

    /**
     * 计算view的高度
     *
     * @return
     */
    private int measureHeight() {
        // Gives the grid the full height of all its rows, taking three items per row and every row
        // as tall as item 0. Example: 7 entries give 7/3+1 = 3 rows; with a 120 px item the height
        // is 360 px minus 1 dp.
        int height = 0;
        int totalHeight = 0;
        int size = lowPriceInfo.getRelatedplatformPriceCompareList().size();
        ListAdapter listAdapter = picGrid.getAdapter();
        if (listAdapter != null) {
            View listItem = listAdapter.getView(0, null, picGrid);
            // measure(0, 0) passes UNSPECIFIED specs for both dimensions, so the item reports its
            // natural height.
            listItem.measure(0, 0);
            int row = 0;
            if(size%3==0){
                row = size/3;
            }else{
                row = size/3+1;
            }
            totalHeight =  listItem.getMeasuredHeight()*row;
            ViewGroup.LayoutParams params = picGrid.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = totalHeight - Tools.dip2px(getActivity(),1);
            picGrid.setLayoutParams(params);
            height = params.height;
        }
        // Returns the height applied, or 0 when the grid has no adapter.
        return height;
    }

    /**
     * 关闭对话框
     */
    private void dismiss() {
        if (chartDialog != null && chartDialog.isShowing()) {
            chartDialog.dismiss();
        }
    }

    /**
     * Builds and shows the price-history chart dialog. getValuePointsFromHistory returns null for
     * an empty list, when every record is too old, or when a date fails to parse, and then no
     * dialog appears.
     */
    public void historyTip(List<HistoryPriceInfo> historyPrices) {
        View view = getLayoutInflater()
                .inflate(
                        R.layout.mossel_discount_comparechart,
                        null);
        LineChartView chart = (LineChartView) view.findViewById(R.id.chart);

        // Hides the soft keyboard before the dialog appears.
        Tools.hiddenKeyboard(getActivity());
        chart.setZoomEnabled(false); // 无法缩放

        ChartDataBean dataBean = getValuePointsFromHistory(historyPrices);
        // 没有可展示的历史价格
        if (dataBean == null) {
            return;
        }

        List<Line> lines = new ArrayList<Line>();
        // One series drawn as stepped straight segments without points or labels, so each price
        // holds flat until the next point.
        Line line = new Line(dataBean.getPointValues());
        line.setColor(getResources().getColor(R.color.mossel_red));// 设置点之间的线的颜色
        line.setCubic(false);// 设置是否为曲线
        line.setFilled(false);// 设置区域是否填充
        line.setHasLabels(false);// 设置是否显示标签
        line.setHasLabelsOnlyForSelected(false);// 值为true是必须选中一个点才会显示，否则是全部显示
        line.setHasLines(true);// 设置是否显示线
        line.setHasPoints(false);// 设置是否显示圆点
        line.setSquare(true);
        lines.add(line);
        LineChartData data = new LineChartData(lines);

        Axis axisX = new Axis(dataBean.getValuesx());
        axisX.setHasSeparationLine(false);// 设置是否显示分割线
        axisX.setTextColor(getResources().getColor(R.color.mossel_text_black_1));// 设置坐标轴文字的颜色
        axisX.setTextSize(Tools.dp2sp(getActivity(), 9f));// 设置坐标轴文字的大小

        // Left axis uses the five evenly spaced labels built from the rounded minimum and maximum
        // prices.
        Axis axisY = new Axis(dataBean.getValuesy());
        axisY.setHasLines(true);
        axisY.setLineColor(getResources().getColor(R.color.mossel_split_line_1));// 设置分割线颜色
        axisY.setHasSeparationLine(false);// 设置是否显示分割线
        axisY.setTextColor(getResources().getColor(R.color.mossel_text_black_1));// 设置坐标轴文字的颜色
        axisY.setTextSize(Tools.dp2sp(getActivity(), 9f));// 设置坐标轴文字的大小

        // Right axis carries a single label at the last price, marking the current price level at
        // the right edge.
        List<AxisValue> valueyr = new ArrayList<AxisValue>();
        AxisValue value = new AxisValue(dataBean.getLastPrice());
        valueyr.add(value);
        Axis axisYR = new Axis(valueyr);
        axisYR.setHasSeparationLine(false);// 设置是否显示分割线
        axisYR.setTextColor(getResources().getColor(R.color.mossel_text_black_1));// 设置坐标轴文字的颜色
        axisYR.setTextSize(Tools.dp2sp(getActivity(), 9f));// 设置坐标轴文字的大小

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        data.setAxisYRight(axisYR);

        data.setBaseValue(Float.NEGATIVE_INFINITY);// 设置基线坐标值

        chart.setLineChartData(data);

        // Copied from the chart's maximum viewport and then overridden. y gets 10 units of padding
        // below the rounded minimum and above the rounded maximum, and x runs from 0 to dayspan,
        // so negative-x points lie outside it. Set as both maximum and current viewport with zoom
        // off, the view stays fixed.
        Viewport viewport = new Viewport(chart.getMaximumViewport());

        viewport.bottom = dataBean.getBottom()-10; // 坐标最小值
        viewport.top = dataBean.getTop()+10;// 坐标最大值
        viewport.left = 0; // 坐标X轴起始点，默认为0
        viewport.right = dataBean.getRight();

        chart.setMaximumViewport(viewport);
        chart.setCurrentViewport(viewport);

        // A new dialog is created on each call; chartDialog keeps only the newest one.
        chartDialog = Tools.createCenterDialog(this,view);
        if(chartDialog!=null && !chartDialog.isShowing()){
            chartDialog.show();
        }

    }

    /**
     * Converts history records into chart data: x is the day within a window ending today and y is
     * the price. The passed list is changed in place, because old leading records are removed and
     * the end-date marker is rewritten. Returns null for empty input, when no record remains, or
     * on a ParseException.
     */
    private ChartDataBean getValuePointsFromHistory(List<HistoryPriceInfo> historyPrices) {

        try {
            ChartDataBean bean  = new ChartDataBean();

            List<PointValue> pointValues = new ArrayList<PointValue>();
            if(Tools.isEmpty(historyPrices)){
                return null;
            }
            // 跳过结束日期在180天以前的记录
            int i = 0;
            Date date = new Date();
            // i is decremented after each removal and incremented at the end, so it stays 0. Only
            // leading records whose end date is more than 180 days back are dropped, and the loop
            // stops at the first record within 180 days, keeping every record after it.
            while (historyPrices.size() > 0) {
                // 判断是否为当前日期,如果是则以当前日期为准
                if("99999999".equals(historyPrices.get(i).getEndDate())){
                    // The rewritten date is stored in the record itself, so the day count below
                    // uses today.
                    historyPrices.get(i).setEndDate(Tools.dateFormat("yyyyMMdd",date));
                }
                int day = Tools.calDayFromNow(historyPrices.get(i).getEndDate());
                if (day > 180) {
                    historyPrices.remove(i);
                    i--;
                } else {
                    break;
                }

                i++;
            }
            if (historyPrices.isEmpty()) {
                return null;
            }

            // 最小值
            HistoryPriceInfo hisinfo = historyPrices.get(0);
            // Minimum and maximum both start from the first kept price.
            int minPrice = hisinfo.getPrice();
            // 最大值
            int maxPrice = hisinfo.getPrice();

            // 天数跨度
            int dayspan = Tools.calDayFromNow(hisinfo.getFromDate());
            // The window runs from the first kept record's start date to today, clamped to 6..180
            // days. For example, a start 200 days back gives 180 and one 3 days back gives 6. The
            // result is the viewport's right edge.
            if(dayspan>180){
                dayspan = 180;
            }else if(dayspan<6){
                dayspan = 6;
            }
            bean.setRight(dayspan);

            for (i = 0; i < historyPrices.size(); i++) {
                HistoryPriceInfo hisinfo2 = historyPrices.get(i);
                 // 记录最大值和最小值
                if(minPrice>hisinfo2.getPrice()){
                    minPrice=hisinfo2.getPrice();
                }else if(maxPrice<hisinfo2.getPrice()){
                    maxPrice=hisinfo2.getPrice();
                }
                // x is dayspan minus the days since the record's start. With dayspan 30, a record
                // that started 10 days ago sits at x = 20 and one starting today at x = 30. When
                // the window was clamped to 180, earlier starts get a negative x.
                int day = dayspan - Tools.calDayFromNow(hisinfo2.getFromDate());// X坐标
                PointValue pv = new PointValue(day, hisinfo2.getPrice());
                pointValues.add(pv);
            }

            // 数据最后一个点是当前日期的上一个数据
            PointValue pv = new PointValue(dayspan,historyPrices.get(historyPrices.size()-1).getPrice());
            // An extra point at x = dayspan repeats the last record's price so the line reaches
            // today. Its y also becomes the right axis label.
            pointValues.add(pv);
            bean.setLastPrice(pv.getY());

            // Y轴(将最大值和最小值扩大到最接近的100位)
            List<AxisValue> valuey = new ArrayList<AxisValue>();
            // The minimum rounds down to a hundred and the maximum up to the next hundred strictly
            // above it: 1234 and 1580 give 1200 and 1600, and a maximum of exactly 1500 gives
            // 1600. The difference is a multiple of 100 and so of 4, so the fifth label equals
            // max: 1200, 1300, ..., 1600.
            int min = (minPrice/100)*100;
            int max = (maxPrice/100+1)*100;
            bean.setBottom(min);
            bean.setTop(max);
            int span = (max-min)/4;
            i=0;
            while(i<5){
                AxisValue value = new AxisValue(min+span*i);
                valuey.add(value);
                i++;
            }
            bean.setValuesy(valuey);

            // X轴(将天数跨度五等分)
            List<AxisValue> valuex = new ArrayList<AxisValue>();
            int shang = dayspan/5;
            int yushu = dayspan%5;
            // spanx is a float fifth of the window, and labels sit at 0, at i*spanx for i from 1
            // to 4, and at dayspan. Each label date is today minus dayspan plus the truncated
            // position. For example, dayspan 7 gives spanx 1.4, positions 1.4, 2.8, 4.2 and 5.6,
            // and day offsets 1, 2, 4 and 5.
            float spanx = (float)dayspan/5;
            i=0;
            AxisValue value = new AxisValue(i);
            value.setLabel(Tools.dateFormat("MM-dd", Tools.getDate(date, Calendar.DAY_OF_YEAR, -dayspan)));
            valuex.add(value);
            i=1;
            while(i<5){
                AxisValue value2 = new AxisValue(i*spanx);
                value2.setLabel(Tools.dateFormat("MM-dd", Tools.getDate(date, Calendar.DAY_OF_YEAR, -dayspan+(int)(i*spanx))));
                valuex.add(value2);
                i++;
            }
            AxisValue value3 = new AxisValue(dayspan);
            // The last label is today's date, formatted MM-dd like the others.
            value3.setLabel(Tools.dateFormat("MM-dd", Tools.getDate(date, Calendar.DAY_OF_YEAR, 0)));
            valuex.add(value3);
            bean.setValuesx(valuex);

            bean.setPointValues(pointValues);
            return bean;
        } catch (ParseException e) {

        }
        // Reached only through the ParseException catch, so one unparseable date drops the whole
        // chart.
        return null;
    }

    /**
     * Requests the price history for the current discount and the given platform link, and on
     * success passes the list to historyTip. Errors only show a toast; nothing else on the page
     * changes.
     */
    public void getHistory(ProductPriceCompareInfo  compareInfo) {
        // 向服务器请求历史价格数据
        QueryHistoryPriceRequest req = new QueryHistoryPriceRequest();
        req.setMemberid("");
        req.setDiscountid(discountInfo.getDiscountid());
        req.setPlatformLinkid(compareInfo.getPlatformLinkid());
        req.init(getActivity());
        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryHistoryPriceResponse>() {
            @Override
            public void success(QueryHistoryPriceResponse queryHistoryPriceResponse, retrofit.client.Response response) {
                // Same destroyed check as the detail request, so no dialog is built for a finished
                // activity.
                if(getIsDestroyed()){
                    return;
                }

                // Result code "0" hands the history list to the chart; any other code shows the
                // server's description.
                if ("0".equals(queryHistoryPriceResponse.getResultCode())) {
                    historyTip(queryHistoryPriceResponse.getHistoryPriceList());
                } else {
                    DialogUtil.showToast(getActivity(), queryHistoryPriceResponse.getDescrips());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
            }
        });

    }

}
