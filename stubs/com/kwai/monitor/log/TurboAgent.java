/*
 * Stand-in for the channel SDK's TurboAgent that ZtAPI calls by reflection when SDK_PLATFORM is 2.
 * It only records the calls it hears. Not the real SDK.
 */
package com.kwai.monitor.log;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {

    public static final List<String> calls = new ArrayList<String>();

    public static void onPageResume(Context context) {
        calls.add("onPageResume");
    }

    public static void onPagePause(Context context) {
        calls.add("onPagePause");
    }
}
