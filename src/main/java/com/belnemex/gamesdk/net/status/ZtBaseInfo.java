/*
 * Static state shared across the SDK without locking. ZTSDK.init fills gContext and gAppId, which
 * ResInstance, ZtHttpUtils and ZtSDKUIActivity read, so init must run before any of them; a
 * successful login sets gSessionObj and logout clears it.
 */
package com.belnemex.gamesdk.net.status;

import android.content.Context;

import com.belnemex.gamesdk.net.model.LoginReturn;

public class ZtBaseInfo {
    /** The game's activity that ZTSDK.init was given. */
    public static Context gContext;
    /** BELNEMEX_APP_ID from the manifest. */
    public static String gAppId;
    /** The session of the logged-in account, null when logged out. */
    public static LoginReturn gSessionObj;
}
