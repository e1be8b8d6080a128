/*
 * Stand-in for the channel SDK's AppLog that ZtAPI calls by reflection when SDK_PLATFORM is 1.
 * It only records the calls it hears. Not the real SDK.
 */
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {

    public static final List<String> calls = new ArrayList<String>();

    public static void onResume(Context context) {
        calls.add("onResume");
    }

    public static void onPause(Context context) {
        calls.add("onPause");
    }
}
