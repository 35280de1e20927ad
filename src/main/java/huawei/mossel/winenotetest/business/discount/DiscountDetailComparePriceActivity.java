/*
 * Shows one discount's price-comparison detail. The summary passed in the intent fills the header
 * at once, and a detail request by discount id then fetches the comparison data. That data feeds
 * two switchable tab fragments (introduction and parameters) and the buy link that the bottom bar
 * opens in a web view. A failed request, a result code other than "0", or a missing detail closes
 * the screen through onBackPressed. compareInfo stays null until the request succeeds, and both
 * the tab and bottom-bar handlers read it. historyTip turns a chronological list of history prices
 * into a step chart covering up to the last 180 days and shows it in a centered dialog, with
 * getValuePointsFromHistory computing the points, axis ticks and viewport bounds.
 */
package huawei.mossel.winenotetest.business.discount;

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

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.queryhistoryprice.HistoryPriceInfo;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.QueryTodayDiscountDetailRequest;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.QueryTodayDiscountDetailResponse;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.TodayDiscountComparePriceDetailInfo;
import huawei.mossel.winenotetest.bean.querytodaydiscountlist.TodayDiscountInfo;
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

public class DiscountDetailComparePriceActivity extends BaseActivity {
    /**
     * 打折对象信息
     */
    public final static String KEY_DISCOUNTINFO = "key_discountinfo";

    /**
     * 商品介绍和商品参数容器
     */
    private LinearLayout fragemntLL;

    /**
     * 显示商品介绍和商品参数内容部分
     */
    private LinearLayout showLL;

    /**
     * 商品介绍和商品参数切换部分
     */
    private LinearLayout introduceLL, paraLL;

    /**
     * 商品介绍下面的下划线
     */
    private View introduceView;

    /**
     * 商品参数下面的下划线
     */
    private View paraView;

    /**
     * 下拉控件
     */
    private XScrollView scrollView;

    /**
     * 最低价格文本框
     */
    private TextView contentTV;

    /**
     * 商品描述文本框
     */
    private TextView descTV;

    /**
     * 返回或关闭按钮
     */
    private RelativeLayout backLayout;

    /**
     * 平台LOGO图片
     */
    private ImageView platformIV;

    /**
     * 打折的对象信息
     */
    private TodayDiscountInfo discountInfo;

    /**
     * 打折的详细信息
     */
    private TodayDiscountComparePriceDetailInfo compareInfo;

    /**
     * FragmentTransaction 对象，用于对Fragemnt操作
     */
    private FragmentTransaction ft;

    /**
     * Fragemnt管理者
     */
    private FragmentManager fm;

    /**
     * Created either on the first introduction tab click or by initInfo once the detail arrives;
     * the tab handlers test it for null to choose between adding it and showing it.
     */
    private IntroduceFragment introduceFragment;

    /**
     * Has the same lifecycle as introduceFragment, and is the fragment left visible after
     * initInfo, because initInfo hides the introduction after adding both.
     */
    private ProductparameterFragment productparameterFragment;

    private LinearLayout bottomLL;

    private TextView titleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen draws its own back control (backLayout), so the base title bar is hidden.
        getTitleLayout().setVisibility(View.GONE);
        setContentView(R.layout.mossel_discount_detail_lowprice);
    }

    @Override
    protected void initView() {
        scrollView = (XScrollView) findViewById(R.id.scrollView);
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        bottomLL = (LinearLayout) findViewById(R.id.bottomLL);

        // Every pull, auto-load and over-scroll gesture is turned off, so the scroll view only
        // hosts the inflated content.
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);
        scrollView.setmEnableOverUpPull(false);
        scrollView.setmEnableOverDownPull(false);

        // Inflated with no parent and handed to the scroll view by setView below, so every content
        // view is looked up on this view and not through the activity.
        View content = getLayoutInflater().inflate(R.layout.mossel_discount_detail_compareprice_content, null);
        fragemntLL = (LinearLayout) content.findViewById(R.id.fragemntLL);
        showLL = (LinearLayout) content.findViewById(R.id.showLL);
        introduceLL = (LinearLayout) content.findViewById(R.id.introduceLL);
        paraLL = (LinearLayout) content.findViewById(R.id.paraLL);
        contentTV = (TextView) content.findViewById(R.id.contentTV);
        descTV = (TextView) content.findViewById(R.id.descTV);
        titleTV = (TextView) content.findViewById(R.id.titleTV);
        platformIV = (ImageView) content.findViewById(R.id.platformIV);
        introduceView = content.findViewById(R.id.introduceView);
        paraView = content.findViewById(R.id.paraView);

        scrollView.setView(content);

        backLayout.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                onBackPressed();
            }
        });

        bottomLL.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                // compareInfo is null until the detail request succeeds, so taps before then do
                // nothing.
                if (compareInfo == null) {
                    return;
                }
                // The page title comes from the intent's summary, while the URL comes from the
                // fetched detail.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("key_title", discountInfo.getRecommendPlatformName());
                intent.putExtra("key_url", compareInfo.getProductBuyURL());
                startActivity(intent);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                    R.anim.mossel_start_activity_exit_anim);
            }
        });
    }

    @Override
    protected void initData() {
        // The caller must put a TodayDiscountInfo under KEY_DISCOUNTINFO. The header is filled
        // straight from it, which needs the text views found in initView, and its discount id
        // drives the detail request below.
        discountInfo = (TodayDiscountInfo) getIntent().getSerializableExtra(KEY_DISCOUNTINFO);
        contentTV.setText(discountInfo.getPriceDiscountInfo());
        descTV.setText(discountInfo.getRecommendDescription());
        titleTV.setText(discountInfo.getProductName());
        // If the platform logo cannot be loaded, the default picture is shown in its place.
        Glide.with(getActivity()).load(discountInfo.getRecommendPlatformLogoURL()).asBitmap()
            .error(R.drawable.mossel_default_pic).centerCrop().into(platformIV);
        fm = getFragmentManager();

        introduceLL.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                paraView.setVisibility(View.INVISIBLE);
                introduceView.setVisibility(View.VISIBLE);
                // A new transaction is begun on every click, because a committed transaction
                // cannot be reused.
                ft = fm.beginTransaction();
                // This branch reads compareInfo, which is only set just before initInfo runs.
                // After initInfo both fragments exist, so later clicks take the hide/show branch.
                if (introduceFragment == null) {
                    introduceFragment = new IntroduceFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_introduce", compareInfo.getIntroduceList());
                    introduceFragment.setArguments(bundle);
                    ft.add(R.id.showLL, introduceFragment);
                } else {
                    if (productparameterFragment != null) {
                        ft.hide(productparameterFragment);
                    }
                    ft.show(introduceFragment);
                }
                ft.commit();
            }
        });

        paraLL.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                paraView.setVisibility(View.VISIBLE);
                introduceView.setVisibility(View.GONE);
                ft = fm.beginTransaction();
                // Mirrors the introduction handler, but with the roles of the two fragments and
                // underlines swapped.
                if (productparameterFragment == null) {
                    productparameterFragment = new ProductparameterFragment();
                    Bundle paraBundle = new Bundle();
                    paraBundle
                        .putSerializable("key_parameter", compareInfo.getProductParameterList());
                    paraBundle.putSerializable("key_image", compareInfo.getProductImageList());
                    productparameterFragment.setArguments(paraBundle);
                    ft.add(R.id.showLL, productparameterFragment);
                } else {
                    if (introduceFragment != null) {
                        ft.hide(introduceFragment);
                    }
                    ft.show(productparameterFragment);
                }
                ft.commit();
            }
        });

        // The member id is sent as an empty string; the discount id from the intent selects which
        // detail is returned.
        QueryTodayDiscountDetailRequest req = new QueryTodayDiscountDetailRequest();
        req.setMemberid("");
        req.setDiscountid(discountInfo.getDiscountid());
        req.init(getActivity());
        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryTodayDiscountDetailResponse>() {
            @Override
            public void success(QueryTodayDiscountDetailResponse result, Response response) {
                // The response can arrive after the activity is gone, so both callbacks check
                // getIsDestroyed before touching any view.
                if (!getIsDestroyed()) {
                    // Only result code "0" counts as success. A success that carries no detail
                    // object still leaves the screen, since there would be nothing to show.
                    if ("0".equals(result.getResultCode())) {
                        compareInfo = result.getTodayDiscountComparePriceDetail();
                        if (compareInfo == null) {
                            onBackPressed();
                        } else {
                            initInfo();
                        }
                    } else {
                        // For any other code, the server's description is shown as a toast and the
                        // screen closes.
                        scrollView.stopRefresh();
                        scrollView.stopLoadMore();
                        DialogUtil.showToast(getActivity(), result.getDescrips());
                        onBackPressed();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getIsDestroyed()) {
                    return;
                }
                scrollView.stopRefresh();
                scrollView.stopLoadMore();
                // A network failure shows a fixed message and closes the screen.
                DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                onBackPressed();
            }
        });
    }

    /**
     * Must run only after compareInfo is set. It replaces any fragments created by earlier tab
     * clicks with new ones built from the detail, and leaves the parameter tab visible.
     */
    public void initInfo() {
        introduceFragment = new IntroduceFragment();
        productparameterFragment = new ProductparameterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_introduce", compareInfo.getIntroduceList());
        introduceFragment.setArguments(bundle);
        Bundle paraBundle = new Bundle();
        paraBundle.putSerializable("key_parameter", compareInfo.getProductParameterList());
        paraBundle.putSerializable("key_image", compareInfo.getProductImageList());
        productparameterFragment.setArguments(paraBundle);
        // The fragment container is made visible only here, once there is detail data to put in
        // it.
        fragemntLL.setVisibility(View.VISIBLE);
        // Three transactions run in order: add parameters, add introduction, then hide
        // introduction and show parameters. commitAllowingStateLoss is used because this runs from
        // an asynchronous network callback, possibly after the activity state has been saved,
        // where a plain commit would throw.
        ft = fm.beginTransaction();
        ft.add(R.id.showLL, productparameterFragment);
        ft.commitAllowingStateLoss();
        ft = fm.beginTransaction();
        ft.add(R.id.showLL, introduceFragment);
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
     * Holds the dialog created by the latest historyTip call, so that dismiss can close it.
     */
    private Dialog chartDialog;

    /**
     * Closes the chart dialog only when one exists and is showing, so calling it when no chart is
     * open does nothing.
     */
    private void dismiss() {
        if (chartDialog != null && chartDialog.isShowing()) {
            chartDialog.dismiss();
        }

    }

    /**
     * Builds a price-history chart and shows it in a centered dialog. If getValuePointsFromHistory
     * returns null, it returns before any dialog is created. The passed list is modified by that
     * call.
     */
    public void historyTip(List<HistoryPriceInfo> historyPrices) {
        View view = getLayoutInflater().inflate(R.layout.mossel_discount_comparechart, null);
        LineChartView chartView = (LineChartView) view.findViewById(R.id.chart);
        Tools.hiddenKeyboard(getActivity());

        chartView.setZoomEnabled(false); // 是否支持缩放

        ChartDataBean dataBean = getValuePointsFromHistory(historyPrices);
        // 没有历史价格或日期解析失败时不显示图表
        if (dataBean == null) {
            return;
        }

        List<Line> lines = new ArrayList<Line>();
        Line line = new Line(dataBean.getPointValues());
        line.setColor(getResources().getColor(R.color.mossel_red)); // 折线的颜色
        line.setCubic(false);// 曲线是否平滑
        line.setFilled(false);// 是否填充曲线的面积
        line.setHasLabels(false);// 曲线的数据坐标是否加上备注
        line.setHasLabelsOnlyForSelected(false);// 点击数据坐标提示数据（设置了这个line.setHasLabels(true);就无效）
        line.setHasLines(true);// 是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(false);// 是否显示圆点 如果为false 则没有原点只有点显示
        // Square mode draws each price as a flat step until the next change, matching prices that
        // hold over a date range.
        line.setSquare(true);
        lines.add(line);
        LineChartData data = new LineChartData(lines);

        Axis axisX = new Axis(dataBean.getValuesx()).setHasSeparationLine(false)
            .setTextColor(getResources().getColor(R.color.mossel_text_black_1))
            .setTextSize(Tools.dp2sp(getActivity(), 9));// 底部轴线样式

        Axis axisY = new Axis(dataBean.getValuesy()).setHasLines(true)
            .setLineColor(getResources().getColor(R.color.mossel_split_line_1)).setHasSeparationLine(false)
            .setTextColor(getResources().getColor(R.color.mossel_text_black_1))
            .setTextSize(Tools.dp2sp(getActivity(), 9));// 左边轴线样式

        // The right-hand axis carries a single tick at the latest price, labelling the current
        // value beside the end of the line.
        List<AxisValue> valueyr = new ArrayList<AxisValue>();
        AxisValue lastPriceValue = new AxisValue(dataBean.getLastPrice());
        valueyr.add(lastPriceValue);

        Axis axisYR = new Axis(valueyr).setHasSeparationLine(false)
            .setTextColor(getResources().getColor(R.color.mossel_text_black_1))
            .setTextSize(Tools.dp2sp(getActivity(), 9));// 右边轴线

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        data.setAxisYRight(axisYR);// 右边轴线内容，底部轴线线和左边轴线内容再构造函数就做了

        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(data);

        // The view window runs from x 0 to dayNum and between the bean's bottom and top. Setting
        // both the maximum and the current viewport pins the chart to this window, so points with
        // negative x, from periods that began before the window, are clipped at the left edge.
        Viewport viewport = new Viewport(chartView.getMaximumViewport());
        // 上下各留10，使折线不贴在最下部和最上部
        viewport.bottom = dataBean.getBottom() - 10;
        viewport.top = dataBean.getTop() + 10;
        viewport.left = 0;
        viewport.right = dataBean.getRight();
        chartView.setMaximumViewport(viewport);
        chartView.setCurrentViewport(viewport);
        chartDialog = Tools.createCenterDialog(this, view);
        if (chartDialog != null && !chartDialog.isShowing()) {
            chartDialog.show();
        }

    }

    // 只显示最近6个月（180天）以内的数据（历史价格数组按照时间先后排列）

    private ChartDataBean getValuePointsFromHistory(List<HistoryPriceInfo> historyPrices) {
        // Stays null for an empty list or for a ParseException from the date helpers; historyTip
        // treats null as no chart.
        ChartDataBean bean = null;
        try {
            bean = new ChartDataBean();
            List<AxisValue> valuex;
            List<AxisValue> valuey;
            List<PointValue> pointValues = new ArrayList<PointValue>();
            int min;
            int max;

            if (!Tools.isEmpty(historyPrices)) {
                Date now = new Date();
                // The newest period is treated as running until today, so its end date is
                // overwritten in the caller's list.
                historyPrices.get(historyPrices.size() - 1).setEndDate(Tools.dateFormat("yyyyMMdd", now));

                // Drops entries from the front whose end date lies more than 180 days back.
                // Because the list is chronological, the first entry within 180 days ends the loop
                // and all later ones are kept. The i-- re-checks the element that shifted into
                // slot i after a removal.
                for (int i = 0; i < historyPrices.size(); i++) {
                    int dayLast = Tools.calDayFromNow(historyPrices.get(i).getEndDate());
                    if (dayLast <= 180) {
                        break;
                    }
                    historyPrices.remove(i);
                    i--;
                }

                // The last entry now ends today, so it is not removed by the loop above and the
                // list still has an element here.
                HistoryPriceInfo firstHistoryPrice = historyPrices.get(0);
                min = max = firstHistoryPrice.getPrice();
                // dayNum is the window width in days: the days since the first remaining period
                // began, clamped to 6..180. For example, a start 200 days back gives 180, and a
                // start 3 days back gives 6.
                int dayNum = Tools.calDayFromNow(firstHistoryPrice.getFromDate());
                if (dayNum > 180) {
                    dayNum = 180;
                } else if (dayNum < 6) {
                    dayNum = 6;
                }

                bean.setRight(dayNum);
                for (int i = 0; i < historyPrices.size(); i++)// 判断最大最小值
                {
                    HistoryPriceInfo historyPriceInfo = historyPrices.get(i);
                    // An else-if is enough here: min never exceeds max, so a price below min
                    // cannot also be above max.
                    if (min > historyPriceInfo.getPrice()) {
                        min = historyPriceInfo.getPrice();
                    } else if (max < historyPriceInfo.getPrice()) {
                        max = historyPriceInfo.getPrice();
                    }
                    // Places each period's start relative to the window's left edge. With dayNum
                    // 180 and a start 200 days back, x is -20 and the line enters from outside the
                    // viewport. With dayNum clamped up to 6 and a start 3 days back, x is 3.
                    int x = dayNum - Tools.calDayFromNow(historyPriceInfo.getFromDate());
                    PointValue pv = new PointValue(x, historyPriceInfo.getPrice());
                    pointValues.add(pv);
                }

                // A closing point at x = dayNum, today, repeats the latest price, so the last step
                // reaches the right edge.
                PointValue pv = new PointValue(dayNum, historyPrices.get(historyPrices.size() - 1).getPrice());
                pointValues.add(pv);

                bean.setLastPrice(pv.getY());// 都是整数也没办法
                valuey = new ArrayList<AxisValue>();
                // When all prices are equal, the axis spans 100 either side in steps of 50; a
                // price of 300 gives ticks 200, 250, 300, 350 and 400.
                if (min == max)// 价格都相同
                {
                    for (int i = 0; i < 5; i++) {
                        AxisValue axisValue = new AxisValue(min - 100 + i * 50);
                        valuey.add(axisValue);
                    }
                    bean.setBottom(min - 100);
                    bean.setTop(min + 100);
                } else {
                    // Bottom is min rounded down to a hundred, and top is the next hundred
                    // strictly above max. For min 258 and max 399, that gives 200 and 400, a unit
                    // of 50, and ticks 200 to 400. The span is always a multiple of 100, so
                    // dividing by 4 is exact and the fifth tick lands on top.
                    int bottom = min / 100 * 100;
                    int top = (max / 100 + 1) * 100;
                    bean.setBottom(bottom);
                    bean.setTop(top);
                    int unit = (top - bottom) / 4;
                    for (int i = 0; i < 5; i++) {
                        AxisValue axisValue = new AxisValue(unit * i + bottom);
                        valuey.add(axisValue);
                    }
                }
                bean.setValuesy(valuey);

                valuex = new ArrayList<AxisValue>();
                // Makes six date ticks spaced dayNum/5 apart, starting at the remainder so that
                // the last tick falls exactly on dayNum. dayNum 180 gives 0, 36, …, 180; dayNum 6
                // gives 1 through 6.
                int shang = dayNum / 5;
                int yushu = dayNum % 5;
                for (int i = 0; i < 6; i++) {
                    int value = yushu + shang * i;
                    AxisValue axisValue = new AxisValue(value);
                    // Each label is now shifted by value minus dayNum days, formatted as MM-dd, so
                    // the tick at dayNum shows today's date.
                    axisValue.setLabel(Tools.dateFormat("MM-dd", Tools.getDate(now, Calendar.DAY_OF_YEAR, -dayNum + value)));
                    valuex.add(axisValue);
                }
                bean.setValuesx(valuex);
                bean.setPointValues(pointValues);
            } else {
                bean = null;
            }
        } catch (ParseException e) {
            bean = null;
        }
        return bean;
    }
}
