/*
 * Shows a seven-day calendar that starts today, with a type for each day and a rating for the
 * current hour. The day records come from PlistUtils.gethuangliDays. Each day's value is looked up
 * in wineValues, and that index picks the radio button's drawable and the label text under it.
 * Checking a radio button sends that day to the ring view and to handleTime, and turns its label
 * red. On first display the screen shows day 0, which is today.
 */
package huawei.mossel.winenote.business.winenote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.common.activity.PreActivity;
import huawei.mossel.winenote.common.utils.PlistUtils;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.utils.bean.HourValue;
import huawei.mossel.winenote.common.utils.bean.HuangliDay;
import huawei.mossel.winenote.common.view.CircularRingPercentageView;
import huawei.mossel.winenote.common.view.FlowRadioGroup;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WineNoteHuanglActivity extends PreActivity {

    private FlowRadioGroup levelRG;
    private CircularRingPercentageView holoCircularProgressBar;
    private TextView levelTV;


    /**
     * wineLayouts, StringValues and wineValues are parallel arrays of five entries. An index found
     * in wineValues picks the drawable here and the rating text in StringValues, so all three must
     * keep the same order and length.
     */
    private static final int[] wineLayouts = new int[]{
            R.drawable.mossel_none_108_selector,
            R.drawable.mossel_rootday_108_selector,
            R.drawable.mossel_leafday_108_selector,
            R.drawable.mossel_flowerday_108_selector,
            R.drawable.mossel_fruitday_108_selector,
    };

    private static final String[] StringValues = new String[]{"不宜","最差","较差","较佳","最佳"};
    private static final String[] wineValues = new String[]{"空日","根日","叶日","花日","果日"};

    /**
     * Column labels for days 1 to 7: weekN and dateN show the weekday and date of the day N-1 days
     * after today.
     */
    private TextView week1, week2, week3, week4, week5, week6, week7;
    private TextView date1, date2, date3, date4, date5, date6, date7;
    /**
     * Filled in onCreate. Entry i backs column i, and entry 0 is today.
     */
    private ArrayList<HuangliDay> huangliDays;

    /**
     * Per-day labels showing the day type. The selected day's label is red and the others are
     * grey.
     */
    private TextView riTV1,riTV2,riTV3,riTV4,riTV5,riTV6,riTV7;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mossel_huangli);
        // The left title area goes back. The right one opens the info screen with the same enter
        // and exit animations used elsewhere in the app.
        findViewById(R.id.titleLeftLayout).setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.titleRightLayout).setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                Intent intent = new Intent(WineNoteHuanglActivity.this,WineNoteHuanglInfoActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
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

        // Collects the seven labels in order so the fill loop can reach label i by position.
        final List<TextView> riTVS = new ArrayList<>();
        riTVS.add(riTV1);
        riTVS.add(riTV2);
        riTVS.add(riTV3);
        riTVS.add(riTV4);
        riTVS.add(riTV5);
        riTVS.add(riTV6);
        riTVS.add(riTV7);

        //初始化数据
        huangliDays = PlistUtils.gethuangliDays(this);
        // Each date and week column passes offset n-1 with Calendar.DAY_OF_YEAR to Tools.getDate,
        // for n from 1 to 7.
        Date today = new Date();
        date1.setText(Tools.dateFormat("MM/dd",today));
        date2.setText(Tools.dateFormat("MM/dd",Tools.getDate(today,Calendar.DAY_OF_YEAR,1)));
        date3.setText(Tools.dateFormat("MM/dd",Tools.getDate(today,Calendar.DAY_OF_YEAR,2)));
        date4.setText(Tools.dateFormat("MM/dd",Tools.getDate(today,Calendar.DAY_OF_YEAR,3)));
        date5.setText(Tools.dateFormat("MM/dd",Tools.getDate(today,Calendar.DAY_OF_YEAR,4)));
        date6.setText(Tools.dateFormat("MM/dd",Tools.getDate(today,Calendar.DAY_OF_YEAR,5)));
        date7.setText(Tools.dateFormat("MM/dd",Tools.getDate(today,Calendar.DAY_OF_YEAR,6)));
        // A ParseException is only printed. Week labels set before it keep their text, and the
        // later ones keep whatever the layout gave them.
        try {
            week1.setText(Tools.getWeekDesc(Tools.getWeek(today)));
            week2.setText(Tools.getWeekDesc(Tools.getWeek(Tools.getDate(today,Calendar.DAY_OF_YEAR,1))));
            week3.setText(Tools.getWeekDesc(Tools.getWeek(Tools.getDate(today,Calendar.DAY_OF_YEAR,2))));
            week4.setText(Tools.getWeekDesc(Tools.getWeek(Tools.getDate(today,Calendar.DAY_OF_YEAR,3))));
            week5.setText(Tools.getWeekDesc(Tools.getWeek(Tools.getDate(today,Calendar.DAY_OF_YEAR,4))));
            week6.setText(Tools.getWeekDesc(Tools.getWeek(Tools.getDate(today,Calendar.DAY_OF_YEAR,5))));
            week7.setText(Tools.getWeekDesc(Tools.getWeek(Tools.getDate(today,Calendar.DAY_OF_YEAR,6))));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reads entries 0 to 6 of huangliDays, one per column. For example, a day whose value
        // equals wineValues[3] gets the wineLayouts[3] background and the label wineValues[3].
        for (int i = 0; i < 7; i++) {
            int index = Arrays.asList(wineValues).indexOf(huangliDays.get(i).getDayValue());
            levelRG.getRadioButton(i).setBackgroundResource(wineLayouts[index]);
            riTVS.get(i).setText(wineValues[index]);
        }

        //监听
        levelRG.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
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
                }
            }
        });

        // Shows today on the ring and in the level text without any check event. Label colours are
        // left as the layout set them.
        holoCircularProgressBar.setHlDay(huangliDays.get(0));
        handleTime(huangliDays.get(0));

    }
    /**
     * Resets all seven day labels to the grey text colour, so that the listener can then highlight
     * just one.
     */
    private void clearTV(){
        riTV1.setTextColor(getResources().getColor(R.color.mossel_text_grey_5));
        riTV2.setTextColor(getResources().getColor(R.color.mossel_text_grey_5));
        riTV3.setTextColor(getResources().getColor(R.color.mossel_text_grey_5));
        riTV4.setTextColor(getResources().getColor(R.color.mossel_text_grey_5));
        riTV5.setTextColor(getResources().getColor(R.color.mossel_text_grey_5));
        riTV6.setTextColor(getResources().getColor(R.color.mossel_text_grey_5));
        riTV7.setTextColor(getResources().getColor(R.color.mossel_text_grey_5));

    }


    /**
     * Sets levelTV from the current clock hour, 0 to 23, even when a future day is selected. With
     * hourly ranges, the first one where start <= hour < end wins. For example, start 9 and end 13
     * match at 12:00 but not at 13:00. The range's value is found in wineValues, and that index
     * picks the text from StringValues. If no range matches, levelTV keeps its previous text.
     */
    private void handleTime(HuangliDay huangliDay){
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (huangliDay.getHourValues()!=null){

            ArrayList<HourValue> hourValues = huangliDay.getHourValues();
            for (int i = 0; i < hourValues.size(); i++) {
                if (hour>=hourValues.get(i).getStart()&&hour<hourValues.get(i).getEnd()){
                    int index = Arrays.asList(wineValues).indexOf(hourValues.get(i).getValue());
                    levelTV.setText(StringValues[index]);
                    return;
                }
            }
        }else {
            int index = Arrays.asList(wineValues).indexOf(huangliDay.getDayValue());
            levelTV.setText(StringValues[index]);
        }
    }





}
