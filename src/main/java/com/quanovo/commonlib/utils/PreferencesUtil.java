/*
 * Wraps one private SharedPreferences file, named by CONFIG_FILE_NAME, behind static typed getters
 * and commit methods. The string constants are the keys stored in it. The store is opened lazily
 * from CommonPlug's application context on first use and cached in a static field, so that context
 * must be available before any call. Each commit writes a single key and returns whether the write
 * reached storage.
 */
package com.quanovo.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanovo.commonlib.CommonPlug;

public class PreferencesUtil {
    private static final String CONFIG_FILE_NAME = "share_config";
    public static final String APP_KEY = "app_key";
    public static final String APP_SECRET = "app_secret";

    // 是否引导过
    public static final String KEY_HAS_GUIDED = "key_has_guided";
    // 用户名密码
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";

    // 年级标识
    public static final String GRADE_ID = "grade_id";
    public static final String CATEGORY_ID = "category_id";

    // 是否定位
    public static final String IS_LOCATE = "is_locate";
    // 定位省
    public static final String PROVINCE_LOCATE = "province_locate";
    // 定位城市
    public static final String CITY_LOCATE = "city_locate";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String CITY_ID = "city_id";

    /**
     * This is the cached handle. Only preferences() assigns it, and it does so under the class
     * lock, so concurrent first calls open the store once.
     */
    private static SharedPreferences mSharedPreferences = null;

    private static synchronized SharedPreferences preferences() {
        if(mSharedPreferences == null) {
            mSharedPreferences = CommonPlug.getAppContext()
                    .getSharedPreferences(CONFIG_FILE_NAME,
                            Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    /**
     * Getters return defValue when the key is absent. Reading a key that was stored with another
     * type throws ClassCastException.
     */
    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    /**
     * Editor.commit() writes synchronously on the calling thread. Each overload opens its own
     * editor, so saving several keys costs one disk write per key.
     */
    public static boolean commit(String field, int val){
        SharedPreferences sp = preferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(field, val);
        return editor.commit();
    }

    public static boolean commit(String field, long val){
        SharedPreferences sp = preferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(field, val);
        return editor.commit();
    }

    public static boolean commit(String field, boolean val){
        SharedPreferences sp = preferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(field, val);
        return editor.commit();
    }

    public static boolean commit(String field, String val){
        SharedPreferences sp = preferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(field, val);
        return editor.commit();
    }
}
