/*
 * Keeps the account state and the game's settings for the SDK. The session id and account name
 * live in shared preferences through ImageUtils, while the uid comes from the in-memory session in
 * ZtBaseInfo, so isLogin and getUserID look in different places. The listeners, restart flag and
 * orientation are plain fields that other classes read when their event happens, so setting them
 * later still takes effect.
 */
package com.belnemex.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.gamesdk.dialog.ZtUserCenterDialog;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.HandlerThreadUtils;
import com.belnemex.mobile.utils.ImageUtils;

/**
 * The account state and the settings the game gives ZtAPI.
 */
public class ZtControlCenter {

    private static final String KEY_ACCOUNT = "belnemex_account";
    private static final String KEY_SESSION_ID = "belnemex_sessionid";

    private static ZtControlCenter instance;
    private BelneMexCallBackListener.OnExitPlatformListener onExitPlatform;
    private BelneMexCallBackListener.OnCallbackListener registerListener;
    private boolean restartSwitchAccount;
    /**
     * AUTO until the game sets a value; ZtSDKUIActivity maps anything but portrait and landscape
     * to the sensor.
     */
    private int screenOrientation = ZtAPI.SCREEN_ORIENTATION_AUTO;

    public static ZtControlCenter getInstance() {
        if (instance == null) {
            instance = new ZtControlCenter();
        }
        return instance;
    }

    /**
     * Keeps the account name and session id of a login.
     */
    public void saveLogin(Context context, String account, String sessionId) {
        // Writing "" for both is how logout forgets a session.
        ImageUtils.setSharePreferences(context, KEY_ACCOUNT, account);
        ImageUtils.setSharePreferences(context, KEY_SESSION_ID, sessionId);
    }

    public String getAccount(Context context) {
        return ImageUtils.getStringKeyForValue(context, KEY_ACCOUNT);
    }

    public String getSessionId(Context context) {
        return ImageUtils.getStringKeyForValue(context, KEY_SESSION_ID);
    }

    public boolean isLogin(Context context) {
        // Only the stored session id is checked, not the in-memory session.
        return !TextUtils.isEmpty(getSessionId(context));
    }

    /**
     * "" when logged out.
     */
    public String getUserID() {
        return ZtBaseInfo.gSessionObj == null ? "" : ZtBaseInfo.gSessionObj.getUid();
    }

    /**
     * Forgets the session, stops the anti-addiction polling and tells the listener.
     */
    public void logout(Context context, BelneMexCallBackListener.OnCallbackListener listener) {
        // Clears storage first, then the in-memory session and the polling; nothing is sent to the
        // server.
        saveLogin(context, "", "");
        ZtBaseInfo.gSessionObj = null;
        HandlerThreadUtils.getInstance().removeCallbacks();
        // The listener runs on the caller's thread and always gets SUCCESS, before logout returns.
        listener.callback(ZtConnectSDK.SUCCESS);
    }

    public void register(Context context) {
        // Registration uses the same login dialog, whose register button posts to /user/reg.php;
        // the context must be an Activity, or the cast throws ClassCastException.
        ZtConnectSDK.getInstance().sdkLogin((Activity) context);
    }

    public void enterForgetPwdCenter(Context context) {
        Intent intent = new Intent(context, ZtSDKUIActivity.class);
        // ZtSDKUIActivity turns this 3 into page=3 of the user center URL.
        intent.putExtra("init_fragment", ZtSDKUIActivity.PAGE_FORGET_PWD);
        context.startActivity(intent);
    }

    public void enterPersonalCenter(Activity activity) {
        new ZtUserCenterDialog().show(activity.getFragmentManager(), "userCenterDialog");
    }

    public BelneMexCallBackListener.OnExitPlatformListener getOnExitPlatform() {
        return onExitPlatform;
    }

    public void setOnExitPlatform(BelneMexCallBackListener.OnExitPlatformListener onExitPlatform) {
        // Read only when the player confirms in ZtConnectSDK.sdkExit, not when the dialog opens.
        this.onExitPlatform = onExitPlatform;
    }

    public BelneMexCallBackListener.OnCallbackListener getRegisterListener() {
        return registerListener;
    }

    public void setRegisterListener(BelneMexCallBackListener.OnCallbackListener registerListener) {
        // ZtLoginDialog calls it for registration answers only, with SUCCESS or FAILURE.
        this.registerListener = registerListener;
    }

    public boolean isRestartSwitchAccount() {
        return restartSwitchAccount;
    }

    public void setRestartSwitchAccount(boolean restartSwitchAccount) {
        // When true, ZtConnectSDK.sdkLogout restarts the game instead of calling onLogoutResult.
        this.restartSwitchAccount = restartSwitchAccount;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }
}
