/*
 * Reads settings for the SDK: the agent id from a properties file in the app's assets, and whether
 * a network connection is up. Both methods are static and keep no state.
 */
package com.belnemex.mobile.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CommonFunctionUtils {

    /**
     * The agent id from the app's assets/belnemex_config.ini (agent_id=...), "" when there is none.
     */
    public static String getConfigIni(Activity activity) {
        Properties config = new Properties();
        // A missing or unreadable file is only logged; config stays empty and the "" default below
        // applies.
        try {
            InputStream in = activity.getAssets().open("belnemex_config.ini");
            config.load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config.getProperty("agent_id", "");
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable, and so does a network that
        // exists but is not connected.
        return info != null && info.isConnected();
    }
}
