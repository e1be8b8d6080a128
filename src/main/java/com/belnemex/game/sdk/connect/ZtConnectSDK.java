/*
 * Turns the game's SDK calls into server requests and UI. initSDK sends the app version to the
 * server, sdkLogin shows the login dialog, sdkPay places an order and opens its pay page,
 * submitExtendData reports the role, and sdkExit confirms quitting. Every request goes through
 * ZtHttpUtils.signedPost and is answered on the main thread, and an answer counts as success only
 * when its JSON ret is 1. The callback given to initSDK is stored and later used by sdkLogout and
 * ZtLoginDialog, so initSDK must run before either of them.
 */
package com.belnemex.game.sdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.gamesdk.dialog.ZtLoginDialog;
import com.belnemex.gamesdk.net.http.StringCallback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.utils.HandlerThreadUtils;
import com.belnemex.mobile.BelneMexCallBackListener;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.mobile.ZtControlCenter;
import com.belnemex.mobile.log.Log;
import com.belnemex.statistics.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layer between ZtAPI and the SDK's server: init, login, logout, pay, role data and exit.
 */
public class ZtConnectSDK {

    /**
     * The codes that every callback here and BelneMexCallBackListener.OnCallbackListener receive.
     */
    public static final int SUCCESS = 1;
    public static final int FAILURE = 0;

    /**
     * What the game hears from the SDK; code is SUCCESS or FAILURE.
     */
    public interface ZtSDKCallBack {
        void onInitResult(int code);

        void onLoginResult(int code);

        void onLogoutResult(int code);
    }

    private static ZtConnectSDK instance;
    /**
     * Replaced on every initSDK call; sdkLogout and ZtLoginDialog read it, so initSDK must have
     * run before they fire.
     */
    private ZtSDKCallBack callBack;
    /**
     * The "update" object from the last successful init answer; null until then.
     */
    private JSONObject re_updateInfo;
    /**
     * The optional "redbag" integer of the init answer, 0 when it is absent.
     */
    private int redbag;
    /**
     * The last data passed to submitExtendData, kept even if that post fails.
     */
    private ZTUserExtraData roleData;

    public static ZtConnectSDK getInstance() {
        if (instance == null) {
            instance = new ZtConnectSDK();
        }
        return instance;
    }

    public ZtSDKCallBack getCallBack() {
        return callBack;
    }

    public JSONObject getRe_updateInfo() {
        return re_updateInfo;
    }

    public int getRedbag() {
        return redbag;
    }

    public ZTUserExtraData getRoleData() {
        return roleData;
    }

    /**
     * Asks /sdk/init.php about updates; the callback hears whether it answered ret 1.
     */
    public void initSDK(Activity activity, final ZtSDKCallBack callBack) {
        this.callBack = callBack;
        // Stays 0 when the package lookup fails, and that 0 is then sent as version_code.
        int versionCode = 0;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ZtHttpUtils.getInstance().signedPost("/sdk/init.php")
                .addParams("version_code", String.valueOf(versionCode))
                .build().executeUnionId(new StringCallback() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws when ret is missing or not a number, which ends in the catch
                    // and so reports FAILURE. A body of "" after a network failure also ends
                    // there, because new JSONObject("") throws.
                    if (jsonObject.getInt("ret") == 1) {
                        // getJSONObject throws if ret is 1 but "update" is missing, so that answer
                        // also ends as FAILURE before SUCCESS could be sent.
                        re_updateInfo = jsonObject.getJSONObject("update");
                        redbag = jsonObject.optInt("redbag");
                        callBack.onInitResult(SUCCESS);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached for any ret other than 1 and for every parse error, so the game always
                // hears exactly one init result.
                callBack.onInitResult(FAILURE);
            }
        });
    }

    public void sdkLogin(Activity activity) {
        // Only shows the dialog; the login result arrives later through callBack.onLoginResult,
        // called by ZtLoginDialog.
        new ZtLoginDialog().show(activity.getFragmentManager(), "loginDialog");
    }

    /**
     * Clears the session, then tells the game, or starts its launch activity again in a new task
     * when ztSetRestartWhenSwitchAccount(true) was set.
     */
    public void sdkLogout(final Activity activity) {
        // ZtControlCenter.logout clears the stored session and calls back at once, on this thread,
        // with SUCCESS.
        ZtControlCenter.getInstance().logout(activity, new BelneMexCallBackListener.OnCallbackListener() {
            @Override
            public void callback(int code) {
                if (ZtControlCenter.getInstance().isRestartSwitchAccount()) {
                    // With restart set, the launch activity starts in a fresh task that replaces
                    // the current one, and callBack.onLogoutResult is not called.
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                } else {
                    // code is always SUCCESS here, because ZtControlCenter.logout passes nothing
                    // else.
                    callBack.onLogoutResult(code);
                }
            }
        });
    }

    /**
     * Orders at /pay/order.php and opens its payUrl; ztOnResume asks for the result later.
     */
    public void sdkPay(final Activity activity, ZTPayParams params) {
        // uid comes from the in-memory session and sessionid from stored preferences; either one
        // is "" when not logged in, and the post is still sent.
        ZtHttpUtils.getInstance().signedPost("/pay/order.php")
                .addParams("uid", ZtControlCenter.getInstance().getUserID())
                .addParams("sessionid", ZtControlCenter.getInstance().getSessionId(activity))
                .addParams("product_id", params.getProductId())
                .addParams("product_name", params.getProductName())
                .addParams("price", String.valueOf(params.getPrice()))
                .addParams("role_id", params.getRoleId())
                .addParams("role_name", params.getRoleName())
                .addParams("server_id", params.getServerId())
                .addParams("server_name", params.getServerName())
                .addParams("extension", params.getExtension())
                .build().executeUnionId(new StringCallback() {
            @Override
            public void onResult(String result) {
                // Set on every answer, success or failure, before the JSON is read.
                ZtAPI.GETORDER_STATU = ZtAPI.GETORDER_END;
                // The default message, shown when the answer cannot be parsed or carries no msg.
                String msg = "下单失败";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("ret") == 1) {
                        // A missing orderId throws here and ends on the failure path below.
                        ZtAPI.orderId = jsonObject.getString("orderId");
                        ZtAPI.IS_BACKGROUND_PAYING = 1;
                        // The pay page opens outside the game, so this path reports nothing to the
                        // pay listener.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jsonObject.getString("payUrl"))));
                        return;
                    }
                    // For a ret other than 1, the server's msg is used when present; otherwise the
                    // default stays.
                    msg = jsonObject.optString("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtils.toastShow(activity, msg);
                // Both a refused order and an unparsable answer end here, with a toast and then
                // code 11 to the pay listener.
                ZtAPI.getInstance().getPayResultListener().onPayResult(11);
            }
        });
    }

    public void submitExtendData(Activity activity, ZTUserExtraData data) {
        // Stored before the post, so getRoleData shows the newest call even when the server
        // rejects it.
        roleData = data;
        ZtHttpUtils.getInstance().signedPost("/user/role.php")
                .addParams("uid", ZtControlCenter.getInstance().getUserID())
                .addParams("role_id", data.getRoleID())
                .addParams("role_name", data.getRoleName())
                .addParams("role_level", data.getRoleLevel())
                .addParams("server_id", data.getServerID())
                .addParams("server_name", data.getServerName())
                .build().executeUnionId(new StringCallback() {
            @Override
            public void onResult(String result) {
                // The answer is only logged; nothing is retried or reported to the game.
                Log.i("belnemex", "submitExtendData: " + result);
            }
        });
    }

    /**
     * Asks the player to confirm; confirm tells the listener given to ztSetOnExitPlatform.
     */
    public void sdkExit(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Looked up at click time, so a listener set after the dialog opened is
                        // still used; when none is set, confirming only closes the dialog.
                        BelneMexCallBackListener.OnExitPlatformListener listener = ZtControlCenter.getInstance().getOnExitPlatform();
                        if (listener != null) {
                            listener.onExitPlatform();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The lifecycle hooks are empty apart from onDestroy, which is the only one that does work.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * The game is gone: the anti-addiction polling stops with it.
     */
    public void onDestroy() {
        // ZtControlCenter.logout makes the same call, so both leaving the game and logging out
        // stop what ZtLoginDialog started through startThread.
        HandlerThreadUtils.getInstance().removeCallbacks();
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
