/*
 * Keeps a process-wide click timer for debouncing, and reads the app's package name.
 */
package com.belnemex.statistics.util;

import android.content.Context;

public class Util {

    /**
     * A second call within this time counts as a double click; shorter than ztLogin's 2 s retry.
     */
    private static final long DOUBLE_CLICK_TIME = 1000;
    /**
     * Time of the last accepted click. It starts at 0, so the first call is never fast.
     */
    private static long lastClickTime;

    public static boolean isFastDoubleClick(Context context) {
        long time = System.currentTimeMillis();
        // Only accepted clicks move the timer. Taps at t, t+600 ms and t+1100 ms give false, true,
        // false, so steady tapping gets through about once a second.
        boolean isFast = time - lastClickTime < DOUBLE_CLICK_TIME;
        if (!isFast) {
            lastClickTime = time;
        }
        return isFast;
    }

    public static String getApkPkg(Context context) {
        return context.getPackageName();
    }
}
