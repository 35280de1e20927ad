/*
 * Supplies the option lists for wine entry screens. Country, kind and hot-kind lists are read
 * straight from string array resources. Recommendation tags are parsed from JSON cached in
 * preferences. Areas and chateaux for a country come from comma-separated raw files, each parsed
 * on first lookup into a static list and reused after that. The per-country lookups scan those
 * cached lists and stop at the end of the first run of matching rows, so rows for one country must
 * be contiguous.
 */
package huawei.mossel.winenotetest.common.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.queryrecommendtaglist.QueryRecomTagListResponse;
import huawei.mossel.winenotetest.bean.queryrecommendtaglist.RecommendInfo;
import huawei.mossel.winenotetest.common.utils.bean.WineArea;
import huawei.mossel.winenotetest.common.utils.bean.WineChateau;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *<p> get data from raw*/
public final class RawWineUtil {

    private static final String TAG = RawWineUtil.class.getName();
    /**
     * Filled by getArea on the first area lookup and kept for later calls, since nothing here
     * resets it.
     */
    private static ArrayList<WineArea> areaList = null;
    /**
     * Chateau cache filled by getChateau; getChateauByCountry declares a local of the same name
     * that holds the same list object.
     */
    private static ArrayList<WineChateau> chateauList = null;

    private RawWineUtil(){}

    public static List<String> getCountry(Context context) {
        String[] country = context.getResources().getStringArray(R.array.mossel_country);
        // Arrays.asList gives a fixed-size view of the array, so add or remove on the result
        // throws UnsupportedOperationException.
        List<String> result = Arrays.asList(country);

        return result;
    }

    public static List<String> getKind(Context context) {
        String[] kinds = context.getResources().getStringArray(R.array.mossel_kind);
        List<String> result = Arrays.asList(kinds);

        return result;

    }

    public static List<String> getHotKind(Context context) {
        String[] kinds = context.getResources().getStringArray(R.array.mossel_hot_kind);
        List<String> result = Arrays.asList(kinds);
        return result;
    }

    public static List<String> getPicDefault(Context context){
        List<String> result = new ArrayList<>();
        // getString returns "" when the key is absent, which yields an empty list.
        String tem = SharedPreferencesUtil.getString(context, SharedPreferencesUtil.KEY_TEM_RECOMMAND_TAG);
        if (!Tools.isEmpty(tem)) {
            Gson gson = new Gson();
            // Malformed JSON makes Gson throw, and nothing here catches it.
            QueryRecomTagListResponse queryRecomTagListResponse = gson.fromJson(tem, QueryRecomTagListResponse.class);
            if (queryRecomTagListResponse != null) {
                for (RecommendInfo recommendInfo : queryRecomTagListResponse.getRecommendList()) {
                    result.add(recommendInfo.getRecommendTag());
                }
            }
        }
        return result;
    }

    public static ArrayList<String> getAreaByCountry(Context context, String country) {
        ArrayList<String> result = new ArrayList<>();
        // When Tools.isEmpty reports the country empty, an empty list is returned and the area
        // file is never loaded.
        if (!Tools.isEmpty(country)) {
            ArrayList<WineArea> areas = getArea(context);
            for (int i = 0; i < areas.size(); i++) {
                // Example: rows France,Bordeaux; France,Burgundy; Italy,Tuscany; France,Alsace.
                // For France this returns [Bordeaux, Burgundy] and breaks at Italy, so Alsace is
                // never reached.
                if (country.equals(areas.get(i).getCountry())) {
                    result.add(areas.get(i).getArea());
                } else {
                    // Mismatches before the first match are skipped, and the first mismatch after
                    // a match ends the scan.
                    if (!Tools.isEmpty(result)) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    public static ArrayList<String> getChateauByCountry(Context context, String country) {
        ArrayList<String> result = new ArrayList<>();
        if (!Tools.isEmpty(country)) {
            ArrayList<WineChateau> chateauList = getChateau(context);
            for (int i = 0; i < chateauList.size(); i++) {
                if (country.equals(chateauList.get(i).getCountry())) {
                    result.add(chateauList.get(i).getChateau());
                } else {
                    if (!Tools.isEmpty(result)) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    private static ArrayList<WineArea> getArea(Context context) {
        // The file is loaded only while Tools.isEmpty reports the cache empty. A read that fails
        // part way keeps the rows added before the failure.
        if (Tools.isEmpty(areaList)) {
            areaList = new ArrayList<>();
            InputStream is = context.getResources().openRawResource(R.raw.mossel_area);
            BufferedReader br = null;
            try {
                // The UnsupportedEncodingException branch can only come from this constructor.
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    // Each line must read "country,area". Fields after a second comma are ignored.
                    // A line with no comma, or with nothing after it, gives a one-element array,
                    // and lineArray[1] then throws an uncaught ArrayIndexOutOfBoundsException.
                    String[] lineArray = line.split(",");
                    WineArea info = new WineArea();
                    info.setCountry(lineArray[0]);
                    info.setArea(lineArray[1]);
                    areaList.add(info);
                }
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.toString(), e);
            } catch (IOException e) {
                Log.e(TAG, e.toString(), e);
            } finally {
                // Closing the BufferedReader also closes the wrapped reader and raw stream.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString(), e);
                    }
                }
            }
        }
        return areaList;
    }

    /**
     * Same lazy load as getArea, here for "country,chateau" lines from the chateau file, with the
     * same column rules.
     */
    private static ArrayList<WineChateau> getChateau(Context context) {
        if (Tools.isEmpty(chateauList)) {
            chateauList = new ArrayList<>();
            InputStream is = context.getResources().openRawResource(R.raw.mossel_chateau);
            BufferedReader br = null;
            try {
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    String[] lineArray = line.split(",");
                    WineChateau info = new WineChateau();
                    info.setCountry(lineArray[0]);
                    info.setChateau(lineArray[1]);
                    chateauList.add(info);
                }
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.toString(), e);
            } catch (IOException e) {
                Log.e(TAG, e.toString(), e);
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString(), e);
                    }
                }
            }
        }
        return chateauList;
    }
}
