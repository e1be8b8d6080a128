/*
 * A process-wide singleton that records the game's activity and publishes the app id. init fills
 * ZtBaseInfo.gContext and gAppId, which resource lookups and signed posts read later. setContext
 * stores the activity whose manifest signedPost reads for the app key. runOnMainThread is how
 * background HTTP answers reach the main thread.
 */
package com.belnemex.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;

public class ZTSDK {

    private static ZTSDK instance;
    /**
     * Must be set before any signedPost, which reads BELNEMEX_APP_KEY through it; init does not
     * set it.
     */
    private Activity context;

    public static ZTSDK getInstance() {
        if (instance == null) {
            instance = new ZTSDK();
        }
        return instance;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }

    public void init(Activity activity) {
        ZtBaseInfo.gContext = activity;
        // A numeric id in the manifest is still returned as text by getStringFromMateData.
        ZtBaseInfo.gAppId = ZTHttpUtils.getStringFromMateData(activity, "BELNEMEX_APP_ID");
    }

    public void runOnMainThread(Runnable runnable) {
        // Each call makes a new Handler on the main looper, so the runnable runs later on the main
        // thread even when this is called from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void onAppCreate(Application application) {
    }

    public void onAppAttachBaseContext(Application application, Context base) {
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
    }
}
