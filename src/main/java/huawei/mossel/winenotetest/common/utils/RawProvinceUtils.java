/*
 * Loads the city list from a raw comma-separated resource and answers lookups by province and city
 * code. getCity parses each line as code, name and province into a static list and reads the file
 * only while Tools.isEmpty reports the list empty. Every public method scans that list linearly.
 * getProvinceAndCityIndexByCityCode chains the other steps: it finds the city's province, looks up
 * its index in the mossel_province array, then finds the city's position within
 * getCitysByProvinceName's result.
 */
package huawei.mossel.winenotetest.common.utils;

import android.content.Context;
import android.util.Log;

import huawei.mossel.winenotetest.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 读取raw目录下province 数据文件
 * 
 */
public final class RawProvinceUtils {

    private static final String TAG = RawProvinceUtils.class.getName();

    private RawProvinceUtils() {

    }
    

    /**
     * 根据省份名字，获取城市列表
     * @param context 上下文
     * @param provinceName 省份名字
     * @return city 对象列表
     */
    public static ArrayList<City> getCitysByProvinceName(Context context, String provinceName) {
        // An unknown province yields an empty list.
        ArrayList<City> result = new ArrayList<City>();
        ArrayList<City> city = getCity(context);
        for (int i = 0; i < city.size(); ++i) {
            if (provinceName.equals(city.get(i).getProvince())) {
                result.add(city.get(i));
            } else {
                // Returns at the first non-matching city after a match, so only the first
                // contiguous run of that province's cities is collected. The file must keep each
                // province's cities together.
                if (!Tools.isEmpty(result)) {
                    return result;
                }
            }

        }
        return result;
    }

    /**
     * 通过城市code获取城市名字
     * @param context 上下文
     * @param code 城市code
     * @return 城市名字
     */
    public static String getCityByCityCode(Context context, String code) {
        // Empty code gives "" without reading the file.
        if (Tools.isEmpty(code)) {
            return "";
        }
        ArrayList<City> city = getCity(context);
        for (int i = 0; i < city.size(); ++i) {

            if (code.equals(city.get(i).getCityCode())) {
                return city.get(i).getName();
            }
        }
        // A code that matches no city also gives "".
        return "";
    }

    /**
     * 通过城市code获取省份和城市的下标
     * @param context 上下文
     * @param code 城市code
     * @return 省份和城市下标数组
     */
    public static int[] getProvinceAndCityIndexByCityCode(Context context, String code) {
        // Returns null for an empty code, for a province not in the array, or otherwise an array
        // of {province index, city index}.
        if(Tools.isEmpty(code)){
            return null;
        }
        // 读取省份
        String[] provinces = context.getResources().getStringArray(R.array.mossel_province);
        // 初始化结果集
        int[] result = new int[2];
        // 读取城市
        ArrayList<City> city = getCity(context);
        // 得到城市的省份
        String provinceName = "";
        // The first city with the code decides the province.
        for (int i = 0; i < city.size(); ++i) {
            if (code.equals(city.get(i).getCityCode())) {
                provinceName = city.get(i).getProvince();
                break;
            }
        }
        // 通过省份找到省份下标
        int selectProvince = Arrays.asList(provinces).indexOf(provinceName);
        // 没有找到省份，直接返回null
        if (selectProvince <= -1) {
            return null;
        }
        // 设置省份下标
        result[0] = selectProvince;
        // The second index counts only within this province's run, so the third city of that
        // province gives 1 = 2.
        city = getCitysByProvinceName(context, provinceName);
        // 按照city code，找到city下标
        for (int i = 0; i < city.size(); ++i) {
            if (code.equals(city.get(i).getCityCode())) {
                result[1] = i;
                return result;
            }
        }

        // 城市数据没找到，默认返回第一个
        result[1] = 0;
        return result;
    }

    /**
     * Static cache shared by every method in this class.
     */
    private static ArrayList<City> cityList = null;

    /**
     * 读取raw中的城市数据
     * 
     */
    private static ArrayList<City> getCity(Context c) {
        // The list is filled in place before reading, so an IOException midway leaves the lines
        // read so far as the cache, and later calls reuse them without retrying.
        if (Tools.isEmpty(cityList)) {
            cityList = new ArrayList<City>();
            InputStream is = c.getResources().openRawResource(R.raw.mossel_city);
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Expects at least three comma-separated fields per line; a shorter line
                    // throws ArrayIndexOutOfBoundsException.
                    String[] lineArray = line.split(",");
                    City info = new City();
                    info.setCityCode(lineArray[0]);
                    info.setName(lineArray[1]);
                    info.setProvince(lineArray[2]);
                    cityList.add(info);
                }
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.toString(), e);
            } catch (IOException e) {
                Log.e(TAG, e.toString(), e);
            } finally {
                // Closing the reader also closes the raw resource stream it wraps.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString(), e);
                    }
                }

            }
        }
        return cityList;

    }

}
