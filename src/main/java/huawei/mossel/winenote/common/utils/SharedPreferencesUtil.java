/*
 * Wraps one private SharedPreferences file, named by PACKAGE_NAME, for reading and writing
 * strings, booleans, ints and string lists, and defines the key names and login-type codes stored
 * in it. Every method opens the same file, so all keys share one namespace. Each write uses its
 * own editor and commit, which writes synchronously before returning. Getters fall back to an
 * empty string, false or 0 when a key is absent.
 */
package huawei.mossel.winenote.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * 
 * @description Sharedpreference 工具类
 */
public final class SharedPreferencesUtil {
    /**
     * This is the preferences file name for every method, so changing it makes all earlier stored
     * values unreachable.
     */
    private static final String PACKAGE_NAME = "huawei.mossel.winenote";

    /**
     * @Field @KEY_TOKEN : {token}
     */
    public static final String KEY_TOKEN = "key_token";
    /**
     * @Fields @KEY_UNREADNUM :{未读消息数}
     */
    public static final String KEY_UNREADNUM = "key_unreadnum";
    /**
     * @Fields @KEY_MEMBERID :{会员编号}
     */
    public static final String KEY_MEMBERID = "key_memberid";
    public static final String KEY_GENDER = "key_gender";
    /**
     * @Fields @KEY_TEM_DYNAMICLIST :{首页动态临时信息}
     */
    public static final String KEY_TEM_DYNAMICLIST = "key_tem_dynamiclist";
    /**
     * key_tem_druntalklist
     */
    public static final String KEY_TEM_DRUNTALKLIST = "key_tem_druntalklist";
    /**
     * KEY_FACE
     */
    public static final String KEY_FACE = "key_face";
    /**
     * key_taste_num
     */
    public static final String KEY_TASTE_NUM = "key_taste_num";
    /**
     * key_searchstart
     */
    public static final String KEY_SEARCHSTART = "key_searchstart";
    /**
     * key_tem_recommand_tag : 临时存储推荐标签信息
     */
    public static final String KEY_TEM_RECOMMAND_TAG = "key_tem_recommand_tag";


    public static final String KYE_LASTQUERYTIME = "kye_lastquerytime";

    public static final String KEY_TEM_NOTE = "key_tem_note";

    // 版本
    public static final String KEY_VERSION = "key_version";

    public static final String KEY_LOGIN_NAME = "key_login_name";

    public static final String KEY_PASS_WORD = "key_pass_word";

    public static final String KEY_NICKNAME = "key_nickname";

    public static final String KEY_LOCATION = "key_location";


    public static final String KEY_NEED_REFRESH = "key_need_refresh";

    /**
     * 定义登录类型常量
     */
    public static interface LOGIN_TYPE {
        /** w3登录 */
        String W3 = "1";
        /** 账号登录 */
        String ACCOUNT = "2";

        /**
         * The codes are strings, not ints, so comparisons must use equals; for example, MOBILE is
         * "3".
         */
        String MOBILE = "3";

        String INDIVIDUAL = "4";
    }

    /**
     * Private constructor prevents instances; every member is static.
     */
    private SharedPreferencesUtil() {
    }

    /**
     * 
     * @description 存入list
     * @param activity
     * @param key
     * @param value
     */
    public static void putStringArrayList(final Activity activity, final String key,
            final ArrayList<String> value) {
        SharedPreferences sharedPreferences =
                activity.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The count is stored under key plus "_size", and element i under key plus i; for example,
        // key "tags" with [a, b] stores tags_size=2, tags0=a and tags1=b. An empty or shorter list
        // only lowers the count, so older element entries remain but are never read.
        if (Tools.isEmpty(value)) {
            editor.putInt(key + "_size", 0);
        } else {
            editor.putInt(key + "_size", value.size());
            for (int i = 0; i < value.size(); i++) {
                editor.remove(key + i);
                editor.putString(key + i, value.get(i));
            }
        }
        editor.commit();
    }

    /**
     * 
     * @description 获取list
     * @param activity
     * @param key
     * @return
     */
    public static ArrayList<String> getStringArrayList(final Activity activity, final String key) {
        SharedPreferences sharedPreferences =
                activity.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
        // A missing count reads as 0 and gives an empty list, and a missing element reads as an
        // empty string, so the result length always equals the stored count.
        int size = sharedPreferences.getInt(key + "_size", 0);
        ArrayList<String> result = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            result.add(sharedPreferences.getString(key + i, ""));
        }
        return result;
    }

    /**
     * 
     * @description 存入String
     * @param activity
     * @param key
     * @param value
     */
    public static void putString(final Activity activity, final String key, final String value) {
        SharedPreferences sharedPreferences =
                activity.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 
     * @description 获取String
     * @param context
     * @param key
     * @return
     */
    public static String getString(final Context context, final String key) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
        // An absent key returns an empty string rather than null, which RawWineUtil.getPicDefault
        // treats as no stored tags.
        return sharedPreferences.getString(key, "");
    }

    /**
     * 
     * @description 存入boolean
     * @param activity
     * @param key
     * @param value
     */
    public static void putBoolean(final Activity activity, final String key, final boolean value) {
        SharedPreferences sharedPreferences =
                activity.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 
     * @description 获取boolean
     * @param activity
     * @param key
     * @return
     */
    public static boolean getBoolean(final Activity activity, final String key) {
        SharedPreferences sharedPreferences =
                activity.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
        // An absent key reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * 
     * @description 保存 int
     * @param context
     * @param key
     * @param value
     */
    public static void putInt(final Context context, final String key, final int value) {
        // Unlike the other setters, this one takes a Context, so code without an Activity can call
        // it.
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 
     * @description 读取int
     * @param activity
     * @param key
     * @return
     */
    public static int getInt(final Activity activity, final String key) {
        SharedPreferences sharedPreferences =
                activity.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
        // An absent key reads as 0.
        return sharedPreferences.getInt(key, 0);
    }
    
    public static void clear(Activity activity){
    	SharedPreferences preferences = activity.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Removes every key in the file in one commit, including the token, login name and stored
        // lists.
        edit.clear();
        edit.commit();
    }
}
