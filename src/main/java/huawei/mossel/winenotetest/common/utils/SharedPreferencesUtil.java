/*
 * Static helpers that read and write one private preferences file named by PACKAGE_NAME. Every
 * write goes through commit, which runs synchronously; its success flag is ignored. A string list
 * is stored as a size entry plus one entry per index. Getters return "", false or 0 when a key is
 * absent. The key constants and LOGIN_TYPE codes give callers shared names for the stored values.
 */
package huawei.mossel.winenotetest.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 *<p> SharedPreferences method*/
public final class SharedPreferencesUtil {

    /**
     * Keys passed to these helpers. KEY_TEM_RECOMMAND_TAG holds the JSON that
     * RawWineUtil.getPicDefault parses.
     */
    public static final String KEY_LOCATION = "key_location";
    public static final String KEY_FACE = "key_face";
    public static final String KEY_TEM_DYNAMICLIST = "key_tem_dynamiclist";
    public static final String KEY_TEM_DRUNTALKLIST = "key_tem_druntalklist";

    public static final String KEY_MEMBERID = "key_memberid";
    public static final String KYE_LASTQUERYTIME = "kye_lastquerytime";
    public static final String KEY_UNREADNUM = "key_unreadnum";
    public static final String KEY_SEARCHSTART = "key_searchstart";
    public static final String KEY_LOGIN_NAME = "key_login_name";
    public static final String KEY_PASS_WORD = "key_pass_word";
    public static final String KEY_VERSION = "key_version";
    public static final String KEY_NICKNAME = "key_nickname";
    public static final String KEY_GENDER = "key_gender";
    public static final String KEY_TOKEN = "key_token";
    public static final String KEY_TEM_NOTE = "key_tem_note";
    public static final String KEY_TEM_RECOMMAND_TAG = "key_tem_recommand_tag";
    public static final String KEY_NEED_REFRESH = "key_need_refresh";
    public static final String KEY_TASTE_NUM = "key_taste_num";

    /**
     * Every helper opens this one file, so all keys share a namespace and clear wipes all of them.
     */
    private static final String PACKAGE_NAME = "huawei.mossel.winenote";

    private SharedPreferencesUtil() {
    }

    /**
     * Layout: key "tags" with ["a","b"] writes tags_size=2, tags0="a" and tags1="b".
     */
    public static void putStringArrayList(Activity activity, String key,
            ArrayList<String> value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                PACKAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // For an empty value only the size is reset to 0. Older indexed entries stay in the file
        // but are never read, because getStringArrayList stops at the size; a shorter list
        // likewise leaves unread entries above its size.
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

    public static ArrayList<String> getStringArrayList(Activity activity,
            String key) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                PACKAGE_NAME, Context.MODE_PRIVATE);
        // A missing size reads as 0 and gives an empty list; a missing index entry reads as "".
        int size = sharedPreferences.getInt(key + "_size", 0);
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            result.add(sharedPreferences.getString(key + i, ""));
        }
        return result;
    }

    public static void putString(Activity activity, String key,
            String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                PACKAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Takes a Context rather than an Activity, which lets RawWineUtil call it with any context.
     */
    public static String getString(Context activity,String key) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                PACKAGE_NAME, Context.MODE_PRIVATE);
        // Returns "" when absent, which callers such as getPicDefault treat as nothing cached.
        return sharedPreferences.getString(key, "");
    }

    public static void putBoolean(Activity activity, String key, boolean value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                PACKAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Activity activity, String key) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                PACKAGE_NAME, Context.MODE_PRIVATE);
        // Returns false when the key was never written.
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Like getString, this accepts any Context, while its getter getInt needs an Activity.
     */
    public static void putInt(Context activity, String key, int value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                PACKAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Activity activity, String key) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                PACKAGE_NAME, Context.MODE_PRIVATE);
        // Returns 0 for a missing key, which cannot be told apart from a stored 0.
        return sharedPreferences.getInt(key, 0);
    }

    public static void clear(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                PACKAGE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in this file, including the login, token and cached list entries.
        editor.clear();
        editor.commit();
    }

    /**
     *<p> login type*/
    public interface LOGIN_TYPE {
        /**
         * Interface fields are implicitly public static final; the login type codes are the
         * strings "1" to "4".
         */
        String W3 = "1";

        String ACCOUNT = "2";

        String MOBILE = "3";

        String INDIVIDUAL = "4";
    }
}
