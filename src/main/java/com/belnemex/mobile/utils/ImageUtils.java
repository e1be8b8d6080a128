/*
 * Wraps one private SharedPreferences file with typed setters and getters, opening it by name on
 * every call. Setters use apply, so a new value is readable at once in this process while the disk
 * write finishes later.
 */
package com.belnemex.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences, all in one file.
 */
public class ImageUtils {

    private static final String SP_NAME = "belnemex_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Getters fall back to "", 0 and false for a missing key, so an unset flag such as
     * belnemex_is_open_prompt reads as false. Reading a key stored under another type throws
     * ClassCastException.
     */
    public static String getStringKeyForValue(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static int getIntKeyForValue(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }
}
