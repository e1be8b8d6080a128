/*
 * Reads values from the meta-data entries of the app's manifest. Each getter fetches the whole
 * meta-data Bundle on every call and falls back to an empty Bundle, so a missing entry gives a
 * default value instead of an exception.
 */
package com.belnemex.game.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's manifest meta-data.
 */
public class ZTHttpUtils {

    private static Bundle getMateData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares no meta-data at all.
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * 0 when the key is missing.
     */
    public static int getIntFromMateData(Context context, String key) {
        // A value stored under the key as a string also gives 0, because Bundle.getInt returns its
        // default for a value of another type.
        return getMateData(context).getInt(key);
    }

    /**
     * The value as text (aapt stores a numeric value as a number), "" when the key is missing.
     */
    public static String getStringFromMateData(Context context, String key) {
        Object value = getMateData(context).get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
