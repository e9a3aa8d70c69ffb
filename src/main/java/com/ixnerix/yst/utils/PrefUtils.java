/*
 * Reads and writes boolean flags in the app-private "config" SharedPreferences file; apply writes
 * to disk in the background but updates the in-memory copy at once, so a later getBoolean in the
 * same process sees the new value.
 */
package com.ixnerix.yst.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的 SharedPreferences 读写（如首次启动标记 USER_FIRST）
 */
public class PrefUtils {
    private static final String PREF_NAME = "config";

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
