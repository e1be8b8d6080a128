/*
 * Stand-in for the channel SDK's YSDKApi that ZtAPI's splash hooks call by reflection.
 * It only records the calls it hears. Not the real SDK.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class YSDKApi {

    public static final List<String> calls = new ArrayList<String>();

    public static void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    public static void handleIntent(Intent intent) {
        calls.add("handleIntent");
    }

    public static void onResume(Activity activity) {
        calls.add("onResume");
    }
}
