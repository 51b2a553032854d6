package com.tellezo.tetoen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellezo.tetoen.model.HistoryItem;

import java.util.ArrayList;

/**
 * Values kept in the app's shared preferences: the daily character count and its date, and the
 * translation history as Gson JSON.
 */
public class PrefUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getInt(String key, Context context) {
        return prefs(context).getInt(key, 0);
    }

    public static void saveInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static void saveString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * The saved list, or null when none was saved.
     */
    public static ArrayList<HistoryItem> getList(String key, Context context) {
        String json = prefs(context).getString(key, null);
        return new Gson().fromJson(json, new TypeToken<ArrayList<HistoryItem>>() {
        }.getType());
    }

    public static void saveList(String key, ArrayList<HistoryItem> list, Context context) {
        prefs(context).edit().putString(key, new Gson().toJson(list)).apply();
    }
}
