/*
 * A lazily created singleton repeatedly sends the current user to the fcm_wcn.php endpoint on a
 * Handler. It sends once right away, then every given number of seconds. A reply with ret 1 and
 * allow 0 stops the repeating and shows a dialog that cannot be cancelled, whose button logs the
 * user out. startThread does nothing while a task is already set, and removeCallbacks clears the
 * task so a later start can begin again.
 */
package com.belnemex.gamesdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.gamesdk.net.http.StringCallback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.net.utilss.MD5;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.statistics.entity.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlerThreadUtils {

    private static HandlerThreadUtils instance;
    private Handler mHandler;
    private Runnable runnable;

    /**
     * Creates the instance on first call and returns that same instance afterwards.
     */
    public static HandlerThreadUtils getInstance() {
        if (instance == null) {
            instance = new HandlerThreadUtils();
        }
        return instance;
    }

    /**
     * time is in seconds; 60 reposts every 60000 ms. new Handler() binds to the calling thread's
     * Looper, so the caller's thread must have one.
     */
    public void startThread(final Activity context, final int time) {
        Log.d("belnemex", "start time:" + time);
        // A second call while running is ignored, even if it passes a different interval.
        if (mHandler != null || runnable != null) {
            return;
        }

        Log.d("belnemex", "start .....:" + time);
        mHandler = new Handler();
        runnable = new Runnable() {

            @Override
            public void run() {
                // handler自带方法实现定时器
                upload(context);
                // time秒后再次执行定时器操作
                mHandler.postDelayed(this, time * 1000);
            }
        };
        mHandler.post(runnable);// 首次执行
    }


    public void removeCallbacks() {
        // Clearing both fields is what lets startThread run again afterwards.
        if (mHandler == null && runnable == null) {
            return;
        }
        if (null != mHandler) {
            mHandler.removeCallbacks(runnable);
        }
        mHandler = null;
        runnable = null;
    }


    private void upload(final Activity activity) {
        long time = System.currentTimeMillis();
        // The key comes from the manifest meta-data entry BELNEMEX_APP_KEY.
        String key = ZTHttpUtils.getStringFromMateData(activity, "BELNEMEX_APP_KEY");
        // The sign is the MD5 of the manifest app key followed by the same millisecond timestamp
        // sent as "time". For example, key "k" and time 1000 give MD5 of "k1000".
        String sign = MD5.getMD5String(key + time);
        ZtHttpUtils.getInstance().post()
                .url("https://" + Constants.MAIN_DOMAIN + "/user/fcm_wcn.php")
                .addParams("sdk_version_code", Constants.SDK_VERSION)
                .addParams("sign", sign)
                .addParams("time", String.valueOf(time))
                .addParams("user_name", ZtBaseInfo.gSessionObj.getUname())
                .addParams("uuid", ZtBaseInfo.gSessionObj.getUid())
                .build().executeUnionId(new StringCallback() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing ret, allow or msg key throws JSONException, which is only printed.
                    // Any ret other than 1 is ignored, and the raw reply is logged in every case.
                    int ret = jsonObject.getInt("ret");
                    if (ret == 1) {
                        int allow = jsonObject.getInt("allow");
                        String msg = jsonObject.getString("msg");
                        handleAllow(activity, allow, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("belnemex", result);
            }
        });


    }

    private void handleAllow(final Activity activity, final int allow, final String msg) {
        // The check and the dialog run on the main thread. Only allow 0 acts: it stops further
        // uploads before showing the prompt.
        ZTSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                if (allow == 0) {
                    removeCallbacks();
                    // The dialog uses the ZTSDK context, not the activity passed in.
                    showDialog(ZTSDK.getInstance().getContext(), msg);
                }
            }
        });
    }

    private void showDialog(final Activity activity, String msg) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog);

        TextView textView = new TextView(ZTSDK.getInstance().getContext());
        // The padding values are in pixels, not dp.
        textView.setPadding(30, 20, 30, 20);
        textView.setTextColor(Color.BLACK);
        textView.setText(msg);
        builder.setTitle("未成年防沉迷提示");
        builder.setView(textView);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZtAPI.getInstance().ztLogout(activity);
                        dialog.dismiss();
                    }
                });
        // With cancelling off, the dialog closes only through the button, which calls ztLogout
        // before dismissing.
        builder.setCancelable(false);
        builder.show();
    }
}
