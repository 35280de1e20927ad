/*
 * Turns a bundled calendar plist into HuangliDay objects. getPlist parses the raw resource once
 * and keeps the root dictionary's map in a static field. getDayByDate looks up a date key in that
 * map and converts the array it finds into a day label plus hourly intervals. The two public
 * helpers format today, or each of seven days, as yyyyMMdd and delegate to getDayByDate, so the
 * first call of any of them pays the parse cost.
 */
package huawei.mossel.winenote.common.utils;

import android.content.Context;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.common.plist.PListXMLHandler;
import huawei.mossel.winenote.common.plist.PListXMLParser;
import huawei.mossel.winenote.common.plist.domain.Array;
import huawei.mossel.winenote.common.plist.domain.Dict;
import huawei.mossel.winenote.common.plist.domain.PList;
import huawei.mossel.winenote.common.plist.domain.PListObject;
import huawei.mossel.winenote.common.utils.bean.HourValue;
import huawei.mossel.winenote.common.utils.bean.HuangliDay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public final class PlistUtils {


    /**
     * Null until the first getPlist call, then reused for the life of the process.
     */
    private static Map<String, PListObject> days = null;

    public static Map<String, PListObject> getPlist(Context context) {
        if (days == null) {
            PListXMLParser parser = new PListXMLParser();
            PListXMLHandler handler = new PListXMLHandler();
            parser.setHandler(handler);
            try {
                parser.parse(context.getResources().openRawResource(R.raw.calendar));
            } catch (IllegalStateException e) {
            } catch (IOException e) {
            }
            PList actualPList = ((PListXMLHandler) parser.getHandler()).getPlist();
            // The root must be a dictionary; its config map is what gets cached.
            Dict root = (Dict) actualPList.getRootElement();
            days = root.getConfigMap();
        }
        return days;
    }

    public static HuangliDay getDayByDate(Context context, String date) {
        HuangliDay hlDay = new HuangliDay();
        Map<String, PListObject> dayList = getPlist(context);
        Array day = (Array) dayList.get(date);
        // A missing key gives the first wineValues label and no hour values.
        if (null == day) {
            hlDay.setDayValue("空日");
        } else if (1 == day.size()) {
            String district = ((huawei.mossel.winenote.common.plist.domain.String) day.get(0)).getValue();
            hlDay.setDayValue(district);
        } else if (1 < day.size()) {
            String district = ((huawei.mossel.winenote.common.plist.domain.String) day.get(0)).getValue();
            hlDay.setDayValue(district);
            // For ["L", ["6","A"], ["12","B"], ["18","C"]] this builds 0-6 A, 6-12 B and 12-24 C;
            // the last pair's hour is never read.
            ArrayList<HourValue> hvs = new ArrayList<HourValue>();
            // The first interval always starts at hour 0.
            HourValue hv1 = new HourValue();
            hv1.setStart(0);
            hvs.add(hv1);
            // Each entry is [end hour, value]; it closes the previous interval and opens the next one
            for (int i = 1; i < day.size() - 1; i++) {
                HourValue hv = new HourValue();
                hvs.add(hv);
                Array hour = (Array) day.get(i);
                String end = ((huawei.mossel.winenote.common.plist.domain.String) hour.get(0)).getValue();
                String value = ((huawei.mossel.winenote.common.plist.domain.String) hour.get(1)).getValue();
                // Hours are decimal text; Integer.valueOf throws NumberFormatException otherwise.
                hvs.get(i - 1).setEnd(Integer.valueOf(end));
                hvs.get(i).setStart(Integer.valueOf(end));
                hvs.get(i - 1).setValue(value);
            }
            String value = ((huawei.mossel.winenote.common.plist.domain.String) (((Array) day.get(day.size() - 1)).get(1))).getValue();
            // Index size-2 is the last interval added, which is closed at 24 with the last pair's
            // value.
            hvs.get(day.size() - 2).setEnd(24);
            hvs.get(day.size() - 2).setValue(value);
            hlDay.setHourValues(hvs);
        }
        return hlDay;
    }

    /**
     * 获取从今天开始，未来7天的黄历日
     */
    public static ArrayList<HuangliDay> gethuangliDays(Context context) {
        ArrayList<HuangliDay> result = new ArrayList<HuangliDay>();
        Date date = new Date();
        for (int i = 0; i < 7; i++) {
            // Each key uses yyyyMMdd so it matches the plist's date keys; i runs from 0 to 6.
            String datestr = Tools.dateFormat(Constant.TIME_FORMAT.YYYYMMDD, Tools.getDate(date, 6, i));
            HuangliDay hd = getDayByDate(context, datestr);
            result.add(hd);
        }
        return result;
    }

    public static HuangliDay gethuangliDayForToday(Context context) {
        Date date = new Date();
        // Today only, with the same key format.
        String datestr = Tools.dateFormat(Constant.TIME_FORMAT.YYYYMMDD, date);
        HuangliDay hd = getDayByDate(context, datestr);
        return (hd);
    }
}
