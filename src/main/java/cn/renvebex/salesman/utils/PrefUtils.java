/*
 * Wraps one private SharedPreferences file named "config". It stores plain strings and two
 * search-history lists, home and shop, saved as JSON arrays through Gson.
 */
package cn.renvebex.salesman.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

/**
 * SharedPreferences 工具
 */
public class PrefUtils {

    private static final String PREF_NAME = "config";
    private static final String HOME_HISTORY = "home_search_history";
    private static final String STORE_HISTORY = "store_search_history";

    /**
     * Every accessor goes through this method, so all keys live in the same "config" file.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background and does not report failure.
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * 首页搜索历史
     */
    public static void getList(Context context, List<String> list) {
        readList(context, HOME_HISTORY, list);
    }

    public static void saveList(Context context, List<String> list) {
        writeList(context, HOME_HISTORY, list);
    }

    /**
     * 小店搜索历史
     */
    public static void getVisitList(Context context, List<String> list) {
        readList(context, STORE_HISTORY, list);
    }

    public static void saveSearchList(Context context, List<String> list) {
        writeList(context, STORE_HISTORY, list);
    }

    /**
     * The whole list is stored as one JSON string, replacing any earlier value for the key.
     */
    private static void writeList(Context context, String key, List<String> list) {
        getSp(context).edit().putString(key, new Gson().toJson(list)).apply();
    }

    private static void readList(Context context, String key, List<String> list) {
        String json = getSp(context).getString(key, null);
        // The list is cleared first, so when nothing is stored it comes back empty.
        list.clear();
        if (json != null) {
            // Arrays.asList wraps the parsed array, and its items are copied into the caller's
            // list by addAll.
            list.addAll(Arrays.asList(new Gson().fromJson(json, String[].class)));
        }
    }
}
