/*
 * Supplies wine reference data from three sources: string arrays in the app resources, a JSON tag
 * list saved in shared preferences, and two comma-separated raw text files. getArea and getChateau
 * parse the raw files into the static areaList and chateauList caches, and getAreaByCountry and
 * getChateauByCountry scan those caches for one country. The caches last for the process and are
 * shared by all callers, so later calls do not read the files again.
 */
package huawei.mossel.winenote.common.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.queryrecommendtaglist.QueryRecomTagListResponse;
import huawei.mossel.winenote.bean.queryrecommendtaglist.RecommendInfo;
import huawei.mossel.winenote.common.utils.bean.WineArea;
import huawei.mossel.winenote.common.utils.bean.WineChateau;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * @description 通过本地文件获取酒信息工具类
 */
public final class RawWineUtil {
    // 产地
    private static ArrayList<WineArea> areaList = null;
    // 酒庄
    private static ArrayList<WineChateau> chateauList = null;

    /**
     * Private constructor prevents instances; every member is static.
     */
    private RawWineUtil() {

    }

    private static final String TAG = RawWineUtil.class.getName();

    // 获取国家
    /**
     * 
     * @description 获取国家
     * @param context
     * @return
     */
    public static List<String> getCountry(Context context) {
        String[] country = context.getResources().getStringArray(R.array.mossel_country);
        // Arrays.asList returns a fixed-size list backed by the resource array, so add or remove
        // on it throws UnsupportedOperationException; getKind and getHotKind return the same kind
        // of list.
        List<String> result = Arrays.asList(country);
        return result;
    }

    // 获取种类
    /**
     * 
     * @description 获取种类
     * @param context
     * @return
     */
    public static List<String> getKind(Context context) {
        String[] kinds = context.getResources().getStringArray(R.array.mossel_kind);
        List<String> result = Arrays.asList(kinds);
        return result;
    }

    // 获取热门种类
    /**
     * 
     * @description 获取热门种类
     * @param context
     * @return
     */
    public static List<String> getHotKind(Context context) {
        String[] kinds = context.getResources().getStringArray(R.array.mossel_hot_kind);
        List<String> result = Arrays.asList(kinds);
        return result;
    }

    /**
     * 
     * @description 获取默认推荐标签
     * @param context
     * @return
     */
    public static List<String> getPicDefault(Context context) {
        List<String> result = new ArrayList<String>();
        // getString returns an empty string when nothing was saved under this key, and that leaves
        // the result empty.
        String tem = SharedPreferencesUtil.getString(context, SharedPreferencesUtil.KEY_TEM_RECOMMAND_TAG);
        if (!Tools.isEmpty(tem)) {
            Gson gson = new Gson();
            // Gson maps the stored JSON onto the response type, and only each entry's tag text is
            // kept, in list order; a JSON syntax error from Gson is not caught here.
            QueryRecomTagListResponse queryRecomTagListResponse = gson.fromJson(tem, QueryRecomTagListResponse.class);
            if (queryRecomTagListResponse != null) {
                for (RecommendInfo recommendInfo : queryRecomTagListResponse.getRecommendList()) {
                    result.add(recommendInfo.getRecommendTag());
                }
            }
        }
        return result;
    }

    // 获取指定国家的产地
    /**
     * 
     * @description 获取指定国家的产地
     * @param context
     * @param country
     * @return
     */
    public static ArrayList<String> getAreaByCountry(Context context, String country) {
        ArrayList<String> result = new ArrayList<String>();
        // An empty country returns an empty list without loading the raw file.
        if (Tools.isEmpty(country)) {
            return result;
        }
        ArrayList<WineArea> areas = getArea(context);
        // The scan needs the file to list all rows of one country together, because the first row
        // of another country after a match ends the search. Example: rows France,Bordeaux /
        // France,Burgundy / Italy,Tuscany with country France return [Bordeaux, Burgundy] when the
        // Italy row is reached, and a France row placed after Italy would not be returned.
        for (int i = 0; i < areas.size(); i++) {
            if (country.equals(areas.get(i).getCountry())) {
                result.add(areas.get(i).getArea());
            } else if (!Tools.isEmpty(result)) {
                return result;
            }
        }
        return result;
    }

    // 获取指定国家的酒庄
    /**
     * 
     * @description 获取指定国家的酒庄
     * @param context
     * @param country
     * @return
     */
    public static ArrayList<String> getChateauByCountry(Context context, String country) {
        ArrayList<String> result = new ArrayList<String>();
        if (Tools.isEmpty(country)) {
            return result;
        }
        // This local variable hides the static cache field but holds the same cached list, and it
        // is scanned the same grouped-by-country way as in getAreaByCountry.
        ArrayList<WineChateau> chateauList = getChateau(context);
        for (int i = 0; i < chateauList.size(); i++) {
            if (country.equals(chateauList.get(i).getCountry())) {
                result.add(chateauList.get(i).getChateau());
            } else if (!Tools.isEmpty(result)) {
                return result;
            }
        }
        return result;
    }

    /**
     * 
     * @description 获取文件中的所有产地，并释放
     * @param context
     * @return
     */
    private static ArrayList<WineArea> getArea(Context context) {
        // The file is read only when Tools.isEmpty reports the cache empty. The list is assigned
        // before reading, so rows added before a read error stay cached.
        if (Tools.isEmpty(areaList)) {
            areaList = new ArrayList<WineArea>();
            InputStream in = context.getResources().openRawResource(R.raw.mossel_area);
            String line = null;
            BufferedReader bufReader = null;
            try {
                bufReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                while ((line = bufReader.readLine()) != null) {
                    // The first field is the country and the second the area, and later fields are
                    // ignored; each line needs at least one comma to supply temp[1].
                    String[] temp = line.split(",");
                    WineArea area = new WineArea();
                    area.setCountry(temp[0]);
                    area.setArea(temp[1]);
                    areaList.add(area);
                }
            } catch (UnsupportedEncodingException e) {
                // UnsupportedEncodingException extends IOException, so it has to be caught before
                // the IOException clause; both are only logged, and the method returns whatever
                // rows were read.
                Log.e(TAG, e.toString(), e);
            } catch (IOException e) {
                Log.e(TAG, e.toString(), e);
            } finally {
                // Closing the BufferedReader also closes the wrapped reader and the resource
                // stream; the null check covers a failure before the reader existed.
                if (bufReader != null) {
                    try {
                        bufReader.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString(), e);
                    }
                }
            }
        }
        return areaList;
    }

    /**
     * 
     * @description 获取文件中的所有酒庄，并释放
     * @param context
     * @return
     */
    private static ArrayList<WineChateau> getChateau(Context context) {
        // Same lazy load as getArea, but for the chateau file, where each line holds the country
        // and then the chateau name.
        if (Tools.isEmpty(chateauList)) {
            chateauList = new ArrayList<WineChateau>();
            InputStream in = context.getResources().openRawResource(R.raw.mossel_chateau);
            String line = null;
            BufferedReader bufReader = null;
            try {
                bufReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                while ((line = bufReader.readLine()) != null) {
                    String[] temp = line.split(",");
                    WineChateau chateau = new WineChateau();
                    chateau.setCountry(temp[0]);
                    chateau.setChateau(temp[1]);
                    chateauList.add(chateau);
                }
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.toString(), e);
            } catch (IOException e) {
                Log.e(TAG, e.toString(), e);
            } finally {
                if (bufReader != null) {
                    try {
                        bufReader.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString(), e);
                    }
                }
            }
        }
        return chateauList;
    }
}
