/*
 * Reads the calendar plist from the raw resources once and answers per-day lookups from it.
 * getPlist parses the file into a map keyed by date strings and caches it in a static field.
 * getDayByDate looks up a key, builds a HuangliDay from the day value at element 0, and turns the
 * later [end, value] pairs into hour ranges covering 0 to 24. gethuangliDays and
 * gethuangliDayForToday format dates as yyyyMMdd and delegate to getDayByDate.
 */
package huawei.mossel.winenotetest.common.utils;

import android.content.Context;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.common.plist.PListXMLHandler;
import huawei.mossel.winenotetest.common.plist.PListXMLParser;
import huawei.mossel.winenotetest.common.plist.domain.Array;
import huawei.mossel.winenotetest.common.plist.domain.Dict;
import huawei.mossel.winenotetest.common.plist.domain.PList;
import huawei.mossel.winenotetest.common.plist.domain.PListObject;
import huawei.mossel.winenotetest.common.utils.bean.HourValue;
import huawei.mossel.winenotetest.common.utils.bean.HuangliDay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * 解析皇历的工具类
 * 
 * 
 */

public final class PlistUtils {
    /**
     * Filled on the first getPlist call and reused after that; nothing resets it.
     */
    private static Map<String, PListObject> days;

    public static Map<String, PListObject> getPlist(Context context) {
        // Parsing happens only while the cache is null, so later calls skip the resource read.
        if (days == null) {
            PListXMLParser parser = new PListXMLParser();
            PListXMLHandler handler = new PListXMLHandler();
            parser.setHandler(handler);
            try {
               
                // Any IOException or IllegalStateException is caught and dropped, and control goes
                // on to read whatever the handler built.
                parser.parse(context.getResources().openRawResource(R.raw.calendar));
            } catch (IllegalStateException | IOException e) {

            }
            PList actualPList = ((PListXMLHandler) parser.getHandler()).getPlist();
            // The root is cast to Dict; its config map holds one entry per date key.
            Dict root = (Dict) actualPList.getRootElement();
            days = root.getConfigMap();
        }
        return days;
    }

    public static HuangliDay getDayByDate(Context context, String date) {
        HuangliDay hlDay = new HuangliDay();
        Map<String, PListObject> dayList = getPlist(context);
        // Each entry is cast to Array: element 0 is the day value, and each later element is a
        // pair whose index 0 is an end hour and whose index 1 is a value.
        Array day = (Array) dayList.get(date);
        if (day == null) {
            // A date with no entry gets this day value and no hour values.
            hlDay.setDayValue("空日");
        } else if (1 == day.size()) {
            huawei.mossel.winenotetest.common.plist.domain.String district = (huawei.mossel.winenotetest.common.plist.domain.String) day.get(0);
            hlDay.setDayValue(district.getValue());
        } else if (1 < day.size()) {
        
            huawei.mossel.winenotetest.common.plist.domain.String district = (huawei.mossel.winenotetest.common.plist.domain.String) day.get(0);
            hlDay.setDayValue(district.getValue());
            ArrayList<HourValue> hvs = new ArrayList<HourValue>();
            // 添加初始点
            HourValue hv1 = new HourValue();
            hv1.setStart(0);
            hvs.add(hv1);

            // For each middle pair i, its end hour closes range i-1 and opens range i, and its
            // value labels range i-1. For ["d",["6","a"],["12","b"],["x","c"]] this gives 0-6 a,
            // 6-12 b and 12-24 c.
            for (int i = 1; i < day.size() - 1; i++) {
                HourValue hv = new HourValue();
                hvs.add(hv);

                Array hour = (Array) day.get(i);
                huawei.mossel.winenotetest.common.plist.domain.String end = (huawei.mossel.winenotetest.common.plist.domain.String) hour.get(0);
                huawei.mossel.winenotetest.common.plist.domain.String value = (huawei.mossel.winenotetest.common.plist.domain.String) hour.get(1);
                String endstr = end.getValue();
                String valuestr = value.getValue();
                // Integer.valueOf throws NumberFormatException on a non-numeric end hour.
                hvs.get(i - 1).setEnd(Integer.valueOf(endstr));
                hvs.get(i).setStart(Integer.valueOf(endstr));
                hvs.get(i - 1).setValue(valuestr);
            }
            // 添加终结点
            Array hour = (Array) day.get(day.size() - 1);
        
            // Only index 1 of the last pair is read; its end is fixed at 24.
            huawei.mossel.winenotetest.common.plist.domain.String value = (huawei.mossel.winenotetest.common.plist.domain.String) hour.get(1);
            // The list has size()-1 ranges, so index size()-2 is the last one. With two elements,
            // a single 0-24 range is built.
            hvs.get(day.size() - 2).setEnd(24);
            hvs.get(day.size() - 2).setValue(value.getValue());
        
            hlDay.setHourValues(hvs);

        }
    
        return hlDay;
    }

    public static ArrayList<HuangliDay> gethuangliDays(Context context) {

        ArrayList<HuangliDay> result = new ArrayList<HuangliDay>();
        Date date = new Date();

        // Seven lookups, i from 0 to 6, each key formatted as yyyyMMdd.
        for (int i = 0; i < 7; i++) {
            String datestr = Tools.dateFormat(Constant.TIME_FORMAT.YYYYMMDD, Tools.getDate(date, 6, i));
            HuangliDay hd = getDayByDate(context, datestr);
            result.add(hd);
        }
        return result;
    }

    public static HuangliDay gethuangliDayForToday(Context context) {

        Date date = new Date();
        // The key comes from the current device clock and default time zone.
        String datestr = Tools.dateFormat(Constant.TIME_FORMAT.YYYYMMDD, date);
        HuangliDay hd = getDayByDate(context, datestr);
    
        return hd;
    }

}
