/*
 * Looks up cities in a bundled comma-separated raw file that getCity loads once into a static
 * list, one City per line in file order. The province query stops at the first non-matching city
 * after a match, so it relies on each province's cities being contiguous in the file. The code
 * lookups scan the same list and return either a city name or a pair of indexes: one into the
 * province string array and one into that province's city list as the province query returns it.
 */
package huawei.mossel.winenote.common.utils;

import android.content.Context;
import android.util.Log;

import huawei.mossel.winenote.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * <城市raw文件操作工具类>
 */
public final class RawProvinceUtils {

    private static final String TAG = RawProvinceUtils.class.getName();

    private static ArrayList<City> cityList = null;

    /**
     * 构造函数
     */
    private RawProvinceUtils() {

    }

    /**
     * 由省名获取城市列表
     *
     * @param context
     * @param pro     城市raw文件中包涵的省份
     * @return 该省的城市列表
     */
    public static ArrayList<City> getCitysByProvinceName(Context context, String pro) {
        ArrayList<City> result = new ArrayList<City>();
        ArrayList<City> city = getCity(context);
        for (int i = 0; i < city.size(); i++) {
            // pro must be non-null; for provinces ordered A, A, B, A and pro A, only the first two
            // cities are returned.
            if (pro.equals(city.get(i).getProvince())) {
                result.add(city.get(i));
            } else {
                if (!Tools.isEmpty(result)) {
                    return result;
                }
            }
        }

        return result;
    }

    /**
     * 由cityCode获取城市名
     *
     * @param context
     * @param cityCode 城市代码
     * @return 城市名
     */
    public static String getCityByCityCode(Context context, String cityCode) {
        // A code that Tools.isEmpty rejects returns "" without reading the file; an unknown code
        // also returns "", so the two cases look the same.
        if (!Tools.isEmpty(cityCode)) {
            ArrayList<City> city = getCity(context);
            for (int i = 0; i < city.size(); i++) {
                if (cityCode.equals(city.get(i).getCityCode())) {
                    return city.get(i).getName();
                }
            }
        } else {
            return "";
        }
        return "";
    }

    /**
     * 由cityCode获取省和城市的index
     *
     * @param context
     * @param cityCode 城市代码
     * @return index[province,city]
     */
    public static int[] getProvinceAndCityIndexByCityCode(Context context, String cityCode) {
        if (!Tools.isEmpty(cityCode)) {
            // The province index is a position in the mossel_province array, so province names in
            // the file must match its entries exactly.
            String[] provinces = context.getResources().getStringArray(R.array.mossel_province);
            int[] result = new int[2];
            String provinceName = "";
            ArrayList<City> city = getCity(context);
            for (int i = 0; i < city.size(); i++) {
                if (cityCode.equals(city.get(i).getCityCode())) {
                    provinceName = city.get(i).getProvince();
                    break;
                }
            }

            // -1 means the province is not in the array, and the method then returns null.
            int selectProvince = Arrays.asList(provinces).indexOf(provinceName);

            if (selectProvince > -1) {
                result[0] = selectProvince;
                // The city index is counted within the list getCitysByProvinceName returns, not
                // within the whole file.
                city = getCitysByProvinceName(context, provinceName);
                for (int i = 0; i < city.size(); i++) {
                    if (cityCode.equals(city.get(i).getCityCode())) {
                        result[1] = i;
                        return result;
                    }
                }
                // When the code is not in that list, city index 0 is returned instead of null.
                result[1] = 0;
                return result;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取城市列表
     *
     * @param context
     */
    private static ArrayList<City> getCity(Context context) {
        // Loading happens only while the cache is empty, so a file that yields no lines is read
        // again on each call.
        if (Tools.isEmpty(cityList)) {
            cityList = new ArrayList<City>();
            InputStream is = context.getResources().openRawResource(R.raw.mossel_city);
            String line = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            try {
                isr = new InputStreamReader(is, Config.CHARSET);
                br = new BufferedReader(isr);
                // Each line: cityCode,name,province
                while ((line = br.readLine()) != null) {
                    // Fewer than three comma fields throws ArrayIndexOutOfBoundsException, which
                    // these catch blocks do not handle.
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
                if (br != null) {
                    try {
                        // Closing the BufferedReader also closes the InputStreamReader and raw
                        // stream under it.
                        br.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString(), e);
                    }
                }
            }
        }
        return cityList;
    }

}
