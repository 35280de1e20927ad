/*
 * Builds a seven-day calendar screen: it loads HuangliDay records through PlistUtils, labels seven
 * columns with dates and weekdays starting from today, and paints each column's radio button and
 * label from that day's value. Checking a radio button shows the matching day in the ring view and
 * recomputes the level text for the current hour via handleTime. It then greys all seven labels
 * with clearTV and highlights the chosen one in red. wineValues, StringValues and wineLayouts are
 * parallel arrays: one position in wineValues selects the entry in the other two.
 */
package huawei.mossel.winenotetest.business.winenote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.common.activity.PreActivity;
import huawei.mossel.winenotetest.common.utils.PlistUtils;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.utils.bean.HourValue;
import huawei.mossel.winenotetest.common.utils.bean.HuangliDay;
import huawei.mossel.winenotetest.common.view.CircularRingPercentageView;
import huawei.mossel.winenotetest.common.view.FlowRadioGroup;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 酒记-黄历
 */
public class WineNoteHuanglActivity extends PreActivity {

    /**
     * Its button at position i is painted in onCreate from huangliDays entry i.
     */
    private FlowRadioGroup levelRG;

    /**
     * Receives the selected day's HuangliDay through setHlDay whenever the selection changes, and
     * entry 0 at start.
     */
    private CircularRingPercentageView holoCircularProgressBar;

    /**
     * levelTV shows the wording for the current hour's value; dateN, weekN and riTVN are the date,
     * weekday and value labels of column N, where column 1 is today.
     */
    private TextView levelTV, date1, date2, date3, date4, date5, date6, date7, week1, week2, week3, week4, week5, week6,
            week7, riTV1, riTV2, riTV3, riTV4, riTV5, riTV6, riTV7;

    /**
     * 每个黄历日数据
     */
    private ArrayList<HuangliDay> huangliDays;

    /** 值高低 */
    private static final String[] wineValues = { "空日", "根日", "叶日", "花日", "果日" };

    /**
     * Position-matched with wineValues, e.g. 果日 at index 4 gives 最佳 and 空日 at index 0 gives 不宜.
     */
    private static final String[] StringValues = { "不宜", "最差", "较差", "较佳", "最佳" };

    /** 酒记界面背景*/
    private static final int[] wineLayouts = { R.drawable.mossel_none_108_selector,
            R.drawable.mossel_rootday_108_selector, R.drawable.mossel_leafday_108_selector,
            R.drawable.mossel_flowerday_108_selector, R.drawable.mossel_fruitday_108_selector };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mossel_huangli);

        findViewById(R.id.titleLeftLayout).setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.titleRightLayout).setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                // Opens the explanation screen; this activity is not finished, so back returns
                // here.
                Intent intent = new Intent(WineNoteHuanglActivity.this, WineNoteHuanglInfoActivity.class);

                startActivity(intent);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
            }
        });

        holoCircularProgressBar = (CircularRingPercentageView) findViewById(R.id.holoCircularProgressBar);
        levelRG = (FlowRadioGroup) findViewById(R.id.levelRG);

        levelTV = (TextView) findViewById(R.id.levelTV);
        date1 = (TextView) findViewById(R.id.date1);
        date2 = (TextView) findViewById(R.id.date2);
        date3 = (TextView) findViewById(R.id.date3);
        date4 = (TextView) findViewById(R.id.date4);
        date5 = (TextView) findViewById(R.id.date5);
        date6 = (TextView) findViewById(R.id.date6);
        date7 = (TextView) findViewById(R.id.date7);
        week1 = (TextView) findViewById(R.id.week1);
        week2 = (TextView) findViewById(R.id.week2);
        week3 = (TextView) findViewById(R.id.week3);
        week4 = (TextView) findViewById(R.id.week4);
        week5 = (TextView) findViewById(R.id.week5);
        week6 = (TextView) findViewById(R.id.week6);
        week7 = (TextView) findViewById(R.id.week7);

        riTV1 = (TextView) findViewById(R.id.riTV1);
        riTV2 = (TextView) findViewById(R.id.riTV2);
        riTV3 = (TextView) findViewById(R.id.riTV3);
        riTV4 = (TextView) findViewById(R.id.riTV4);
        riTV5 = (TextView) findViewById(R.id.riTV5);
        riTV6 = (TextView) findViewById(R.id.riTV6);
        riTV7 = (TextView) findViewById(R.id.riTV7);

        // Collects the seven value labels in column order so the loop and listener code can reach
        // label i by index.
        final List<TextView> riTVS = new ArrayList<TextView>();
        riTVS.add(riTV1);
        riTVS.add(riTV2);
        riTVS.add(riTV3);
        riTVS.add(riTV4);
        riTVS.add(riTV5);
        riTVS.add(riTV6);
        riTVS.add(riTV7);

        // The rest of onCreate reads entries 0 to 6, so this list must hold at least seven days.
        huangliDays = PlistUtils.gethuangliDays(this);

        Date today = new Date();
        // Column 1 is today; the next six pass the same date to getDate with its last argument
        // stepping from 1 to 6.
        date1.setText(Tools.dateFormat("MM/dd", today));
        date2.setText(Tools.dateFormat("MM/dd", Tools.getDate(today, 6, 1)));
        date3.setText(Tools.dateFormat("MM/dd", Tools.getDate(today, 6, 2)));
        date4.setText(Tools.dateFormat("MM/dd", Tools.getDate(today, 6, 3)));
        date5.setText(Tools.dateFormat("MM/dd", Tools.getDate(today, 6, 4)));
        date6.setText(Tools.dateFormat("MM/dd", Tools.getDate(today, 6, 5)));
        date7.setText(Tools.dateFormat("MM/dd", Tools.getDate(today, 6, 6)));

        // getWeek may throw ParseException; if it does, the weekday labels from that column onward
        // keep whatever text the layout gave them.
        try {
            week1.setText(Tools.getWeekDesc(Tools.getWeek(today)));
            week2.setText(Tools.getWeekDesc(Tools.getWeek(Tools.getDate(today, 6, 1))));
            week3.setText(Tools.getWeekDesc(Tools.getWeek(Tools.getDate(today, 6, 2))));
            week4.setText(Tools.getWeekDesc(Tools.getWeek(Tools.getDate(today, 6, 3))));
            week5.setText(Tools.getWeekDesc(Tools.getWeek(Tools.getDate(today, 6, 4))));
            week6.setText(Tools.getWeekDesc(Tools.getWeek(Tools.getDate(today, 6, 5))));
            week7.setText(Tools.getWeekDesc(Tools.getWeek(Tools.getDate(today, 6, 6))));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 设置每天的层值
        for (int i = 0; i < 7; i++) {
            // indexOf returns -1 for a day value not in wineValues, which makes both array reads
            // below throw; a value of 叶日, for example, gives index 2, the leaf-day background and
            // the label 叶日.
            int index = Arrays.asList(wineValues).indexOf(huangliDays.get(i).getDayValue());
            levelRG.getRadioButton(i).setBackgroundResource(wineLayouts[index]);
            riTVS.get(i).setText(wineValues[index]);
        }

        levelRG.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                // Each case repeats the same four steps for its day: update the ring, recompute
                // the level text, grey every label, then redden the chosen one. clearTV has to
                // come before the highlight, or it would grey it again.
                switch (checkedId) {
                case R.id.rb1:
                    holoCircularProgressBar.setHlDay(huangliDays.get(0));
                    handleTime(huangliDays.get(0));
                    clearTV();
                    riTV1.setTextColor(getResources().getColor(R.color.mossel_red));
                    break;

                case R.id.rb2:
                    holoCircularProgressBar.setHlDay(huangliDays.get(1));
                    handleTime(huangliDays.get(1));
                    clearTV();
                    riTV2.setTextColor(getResources().getColor(R.color.mossel_red));
                    break;

                case R.id.rb3:
                    holoCircularProgressBar.setHlDay(huangliDays.get(2));
                    handleTime(huangliDays.get(2));
                    clearTV();
                    riTV3.setTextColor(getResources().getColor(R.color.mossel_red));
                    break;

                case R.id.rb4:
                    holoCircularProgressBar.setHlDay(huangliDays.get(3));
                    handleTime(huangliDays.get(3));
                    clearTV();
                    riTV4.setTextColor(getResources().getColor(R.color.mossel_red));
                    break;

                case R.id.rb5:
                    holoCircularProgressBar.setHlDay(huangliDays.get(4));
                    handleTime(huangliDays.get(4));
                    clearTV();
                    riTV5.setTextColor(getResources().getColor(R.color.mossel_red));
                    break;

                case R.id.rb6:
                    holoCircularProgressBar.setHlDay(huangliDays.get(5));
                    handleTime(huangliDays.get(5));
                    clearTV();
                    riTV6.setTextColor(getResources().getColor(R.color.mossel_red));
                    break;

                case R.id.rb7:
                    holoCircularProgressBar.setHlDay(huangliDays.get(6));
                    handleTime(huangliDays.get(6));
                    clearTV();
                    riTV7.setTextColor(getResources().getColor(R.color.mossel_red));
                    break;

                default:
                    break;
                }
            }
        });

        // Before the user checks anything, the ring and level text show huangliDays entry 0.
        holoCircularProgressBar.setHlDay(huangliDays.get(0));
        handleTime(huangliDays.get(0));

    }

    /**
     * 将所有日值文字恢复为灰色
     */
    private void clearTV() {
        riTV1.setTextColor(getResources().getColor(R.color.mossel_text_grey_5));
        riTV2.setTextColor(getResources().getColor(R.color.mossel_text_grey_5));
        riTV3.setTextColor(getResources().getColor(R.color.mossel_text_grey_5));
        riTV4.setTextColor(getResources().getColor(R.color.mossel_text_grey_5));
        riTV5.setTextColor(getResources().getColor(R.color.mossel_text_grey_5));
        riTV6.setTextColor(getResources().getColor(R.color.mossel_text_grey_5));
        riTV7.setTextColor(getResources().getColor(R.color.mossel_text_grey_5));
    }

    /**
     * 获取当前小时的层值
     * 
     * @param huangliDay 黄历日对象
     */
    private void handleTime(HuangliDay huangliDay) {
        // Uses the device's current hour, 0 to 23, for whichever day is passed in, so the same
        // hour is looked up on every day selected.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // With hour ranges present, the first range covering the hour wins; without them, the
        // whole day's value is used.
        if (null != huangliDay.getHourValues()) {
            ArrayList<HourValue> hourValues = huangliDay.getHourValues();
            for (int i = 0; i < hourValues.size(); i++) {
                // Ranges are half-open: with start 12 and end 15, hours 12, 13 and 14 match but 15
                // does not. If no range matches, or the list is empty, the loop ends and levelTV
                // keeps its previous text.
                if (hour >= hourValues.get(i).getStart() && hour < hourValues.get(i).getEnd()) {
                    // A value outside wineValues gives -1, and the StringValues read then throws
                    // ArrayIndexOutOfBoundsException.
                    int index = Arrays.asList(wineValues).indexOf(hourValues.get(i).getValue());
                    levelTV.setText(StringValues[index]);
                    return;
                }
            }
        } else {
            int index = Arrays.asList(wineValues).indexOf(huangliDay.getDayValue());
            levelTV.setText(StringValues[index]);
        }
    }

}
