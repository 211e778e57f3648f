/*
 * Wraps one private SharedPreferences file, which every getter and setter opens by name.
 */
package com.valdarix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own key/value store (one SharedPreferences file).
 */
public class SharedPreferencesUtil {
    private static final String SP_NAME = "dbt_common_sp";

    private static SharedPreferences sp(Context context) {
        // Passing the same name every time means all keys live in one shared file, so keys must
        // not clash.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        // apply() changes the in-memory value at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    /**
     * The default comes back only when the key is absent. Reading a key stored with another type
     * fails with a ClassCastException.
     */
    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
