/*
 * Acts as the game-facing entry point of the SDK: a lazily created singleton whose methods mostly
 * forward login, payment, account, lifecycle and permission calls to ZtConnectSDK, ZTSDK and
 * ZtControlCenter. ztInitSDK should run first, because it hands the activity to ZTSDK, and the
 * pause and resume hooks later read ZTSDK's context. Login checks the network and the update info
 * held by ZtConnectSDK, then either logs in or goes through update dialogs, a background download
 * or an APK install. Static fields carry state between calls: the ztPay order guard, the
 * background-pay flag and order id read on resume, and the login retry counter. Some lifecycle
 * hooks call optional analytics and splash classes by reflection, so those classes need not be on
 * the classpath.
 */
package com.belnemex.mobile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.game.sdk.utils.ZTHttpUtils;
import com.belnemex.mobile.activity.PermissionActivity;
import com.belnemex.mobile.base.CommonFunctionUtils;
import com.belnemex.mobile.base.BelnemexR;
import com.belnemex.mobile.dialog.PermissionsPromptDialog;
import com.belnemex.mobile.dialog.callback.PromptCallback;
import com.belnemex.mobile.floatView.onlistener.ZtFloatViewOntouch;
import com.belnemex.mobile.log.Log;
import com.belnemex.mobile.update.DownloadUtil;
import com.belnemex.mobile.update.VersionUpdateDialog;
import com.belnemex.mobile.utils.ImageUtils;
import com.belnemex.mobile.utils.PermissionsUtils;
import com.belnemex.sdk.net.service.PayService;
import com.belnemex.statistics.util.ToastUtils;
import com.belnemex.statistics.util.Util;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZtAPI {

    /**
     * Static state shared by all callers. GETORDER_STATU guards ztPay against repeated orders.
     * IS_BACKGROUND_PAYING, when 1, makes the next ztOnResume query the charge result for orderId.
     * isInit counts the delayed login retries made while update info is missing.
     */
    public static int GETORDER_STATU, limit_enable, IS_BACKGROUND_PAYING,isInit;
    /**
     * Order id looked up by the background charge-result check in ztOnResume; it is not assigned
     * anywhere in this class.
     */
    public static String orderId = "";
    /**
     * Value that ztPay stores in GETORDER_STATU when it starts an order. Any other value, such as
     * the default 0 or GETORDER_END, lets the next ztPay go through.
     */
    public static final int GETORDER_BEGIN = 3;
    public static final int GETORDER_END = 4;
    /**
     * mIsMoreAct starts as true and nothing in this class assigns it again, so the three splash
     * hooks always run their reflective calls.
     */
    private boolean isFirstInit, mIsMoreAct = true;
    /**
     * First splash activity seen by ztOnSplashCreate. Later splash activities are compared with it
     * to detect a duplicate launch.
     */
    private Activity mFirstActivity;
    private WeakReference<Activity> reference;
    public final static int SCREEN_ORIENTATION_PORTRAIT = 0;// 竖屏
    public final static int SCREEN_ORIENTATION_LANDSCAPE = 1;// 横屏
    public final static int SCREEN_ORIENTATION_AUTO = 2; // 横竖屏自动切换

    public interface OnIdentificationListener {
        void onIdentificationUpdate(int age, int money);
    }

    public interface OnPayResultListener {
        void onPayResult(int stateCode);
    }

    /**
     * Version string that ztPrintVersion writes to the log.
     */
    final private String mVersion = "v1.2.2";// sdk版本号

    /**
     * Created on first use by getInstance. Every caller then shares this one instance and its
     * listeners.
     */
    private static ZtAPI commplatform = null;

    private OnIdentificationListener identificationListener;
    private OnPayResultListener onPayListener;

    private ZtAPI() {

    }

    /**
     * Lazy singleton. The first call creates the instance, and later calls return the same object.
     */
    public static ZtAPI getInstance() {
        if (null == commplatform) {
            commplatform = new ZtAPI();
        }
        return commplatform;
    }

    /**
     * Returns a no-op listener when none has been set, so callers can invoke it without a null
     * check.
     */
    public OnIdentificationListener getOnIdentificationListener() {
        return identificationListener == null ? new OnIdentificationListener() {
            public void onIdentificationUpdate(int age, int money) {

            }
        } : identificationListener;
    }

    /**
     * Same fallback as the identification listener: with no listener set, pay results such as the
     * 10 or 11 sent from ztOnResume are dropped silently.
     */
    public OnPayResultListener getPayResultListener() {
        return onPayListener != null ? onPayListener : new OnPayResultListener() {
            public void onPayResult(int stateCode) {
            }
        };
    }

    public void setOnIdentificationListener(OnIdentificationListener identificationListener) {
        this.identificationListener = identificationListener;
    }

    public void setPayResultListener(OnPayResultListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    public void ztDialogExit() {
    }

    public void ztEnterForgetPwdCenter(Context context) {
        ZtControlCenter.getInstance().enterForgetPwdCenter(context);
    }

    public void ztEnterPersonalCenter(Activity activity, ZtListeners.OnLogoutFinishListener li) {
        ZtControlCenter.getInstance().enterPersonalCenter(activity);
    }

    public void ztExit(Activity activity) {
        ZtConnectSDK.getInstance().sdkExit(activity);
    }

    /**
     * Reads the current account from ZtControlCenter using the given context.
     */
    public String ztGetAccount(Context context) {
        return ZtControlCenter.getInstance().getAccount(context);
    }

    /**
     * Delegates to the same ZtControlCenter getAccount call as ztGetAccount, so both methods
     * return the same value.
     */
    public String ztGetAccountName(Context context) {
        return ZtControlCenter.getInstance().getAccount(context);
    }

    /**
     * The config value is read twice: once for the log line and once for the return value.
     */
    public String ztGetAgentId(Activity activity) {
        Log.i("belnemex", "configid : "+CommonFunctionUtils.getConfigIni(activity));
        return CommonFunctionUtils.getConfigIni(activity);
    }

    /**
     * Reads back the int that ztSavePlatformType stored and returns it as a string. For example, a
     * stored 67 gives "67".
     */
    public String ztGetPlatformType(Activity activity) {
        return ImageUtils.getIntKeyForValue(activity, "belnemex_login_platformType") + "";

    }

    /**
     * The stored flag decides the path. When it is false, a PermissionsPromptDialog is shown and
     * gets the callback. When it is true, callback.success() runs right away.
     */
    public void ztGetPromptDialog(Activity activity, final PromptCallback callback) {
        boolean isPrompt = ImageUtils.getStringKeyForBoolValue(activity, "belnemex_is_open_prompt");
        if (!isPrompt){
            PermissionsPromptDialog promptDialog = new PermissionsPromptDialog(callback);
            promptDialog.show(activity.getFragmentManager(),"promptDialog");
        }else {
            callback.success();
        }
    }

    public String ztGetSessionId(Context context) {
        return ZtControlCenter.getInstance().getSessionId(context);
    }

    public String ztGetUid() {
        return ZtControlCenter.getInstance().getUserID();
    }

    /**
     * Initializes ZTSDK with the activity, then calls ZtConnectSDK.initSDK exactly once on every
     * path. On Android 6.0 and later, when READ_PHONE_STATE is not yet granted, the call waits
     * until PermissionActivity reports back.
     */
    public void ztInitSDK(final Activity activity, final ZtConnectSDK.ZtSDKCallBack callBack) {
        android.util.Log.i("belnemex","ztInitSDKing2...");
        ZTSDK.getInstance().setContext(activity);
        ZTSDK.getInstance().init(activity);
        //初始化发起权限检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //请求权限检测
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Asks for storage and phone-state together, although only phone-state was
                // checked. Every outcome, including a denial, goes on to initSDK, so a missing
                // permission delays init but never blocks it.
                PermissionActivity.startPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, new PermissionActivity.PermissionListener() {
                    @Override
                    public void onGranted() {
                        android.util.Log.i("belnemex", "权限申请成功");
                        ZtConnectSDK.getInstance().initSDK(activity, callBack);
                    }

                    @Override
                    public void onGranted(List<String> granted) {
                        android.util.Log.i("belnemex", "权限申请成功");
                        ZtConnectSDK.getInstance().initSDK(activity, callBack);
                    }

                    @Override
                    public void onDenied(List<String> denied) {
                        android.util.Log.i("belnemex", "权限申请失败");
                        ZtConnectSDK.getInstance().initSDK(activity, callBack);
                    }
                });
            } else {
                ZtConnectSDK.getInstance().initSDK(activity, callBack);
            }
        }else {
            ZtConnectSDK.getInstance().initSDK(activity, callBack);
        }
    }

    /**
     * Same flow as the two-argument ztInitSDK. When closeActivity is false, the permission check
     * is skipped and initSDK runs straight away on every Android version.
     */
    public void ztInitSDK(final Activity activity, final ZtConnectSDK.ZtSDKCallBack callBack, final boolean closeActivity) {
        android.util.Log.i("belnemex","ztInitSDKing1...");
        ZTSDK.getInstance().setContext(activity);
        ZTSDK.getInstance().init(activity);
        //初始化发起权限检测
        if (closeActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //请求权限检测
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionActivity.startPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, new PermissionActivity.PermissionListener() {
                        @Override
                        public void onGranted() {
                            ZtConnectSDK.getInstance().initSDK(activity, callBack);
                        }

                        @Override
                        public void onGranted(List<String> granted) {
                            ZtConnectSDK.getInstance().initSDK(activity, callBack);
                        }

                        @Override
                        public void onDenied(List<String> denied) {
                            ZtConnectSDK.getInstance().initSDK(activity, callBack);
                        }
                    });
                } else {
                    ZtConnectSDK.getInstance().initSDK(activity, callBack);
                }

            } else {
                ZtConnectSDK.getInstance().initSDK(activity, callBack);
            }
        }else {
            ZtConnectSDK.getInstance().initSDK(activity, callBack);
        }
    }

    public boolean ztIsLogined(Context context) {
        return ZtControlCenter.getInstance().isLogin(context);
    }

    /**
     * Login entry point. It ignores fast double clicks and shows a toast when there is no network.
     * It then waits for ZtConnectSDK's update info and picks a path from its isUpdate and
     * updateType fields.
     */
    public void ztLogin(final Activity activity) {
        Log.i("belnemex","ztLogin");
        if (Util.isFastDoubleClick(activity)) {

            return;
        }
        if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
            ToastUtils.toastShow(activity, activity.getString(BelnemexR.string.zt_network_error));
            return;
        }
        // The update info may still be loading. In that case the check is retried on the UI thread
        // after a 2 s sleep on a worker thread.
        if (ZtConnectSDK.getInstance().getRe_updateInfo() == null){
            // 更新信息未就绪时稍后重试，重试几次后直接登录
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // isInit is incremented after each check. If the info never
                                // arrives, checks run with isInit at 0, 1 and 2, each calling
                                // ztLogin again, and the check at 3 logs in directly, after about
                                // 8 s. Because isInit is static, a later login with the info still
                                // missing can log in after a single wait.
                                if (isInit >= 3){
                                    ZtConnectSDK.getInstance().sdkLogin(activity);
                                }else {
                                    ztLogin(activity);
                                }
                                isInit++;
                            }
                        });

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }else {
            //区分是否强更
            try {
                // getString throws JSONException when a key is missing. That exception is caught
                // below and falls back to a plain login. isUpdate "0" means log in without any
                // update step.
                if (ZtConnectSDK.getInstance().getRe_updateInfo().getString("isUpdate").equals("0")){
                    ZtConnectSDK.getInstance().sdkLogin(activity);
                }else if (ZtConnectSDK.getInstance().getRe_updateInfo().getString("updateType").equals("1")){
                    // updateType "1" looks for an APK that was already downloaded into the
                    // download folder of external storage. The file name comes from the download
                    // URL with every "$" removed, which matches the name the download listener
                    // below renames finished files to.
                    final File file = new File(Environment.getExternalStorageDirectory()
                            + File.separator
                            + "download"
                            + File.separator
                            + DownloadUtil.get().getNameFromUrl(ZtConnectSDK.getInstance().getRe_updateInfo().getString("downloadPath")).replace("$","")
                    );
                    if (file.exists()){
                        // A finished package exists, so the user is asked to install it. Cancel
                        // dismisses the dialog and goes on to login. The dialog cannot be
                        // cancelled by tapping outside it, so one of the two buttons must be
                        // pressed.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("游戏更新");
                        builder.setMessage("游戏有新版本，安装包已经准备好了，请安装？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                installApk(activity, file.getAbsolutePath());
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ZtConnectSDK.getInstance().sdkLogin(activity);
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();

                    }else {
                        //下载apk
                        ZtConnectSDK.getInstance().sdkLogin(activity);
                        DownloadUtil.get().download(ZtConnectSDK.getInstance().getRe_updateInfo().getString("downloadPath"), "download",
                                new DownloadUtil.OnDownloadListener() {

                                    @Override
                                    public void onDownloadSuccess(String fileName) {
                                        File fileTmp = new File(fileName);
                                        fileTmp.renameTo(new File(fileName.replace("$","")));
                                    }

                                    @Override
                                    public void onDownloading(int progress) {
                                        Log.i("belnemex","update progress:"+progress);
                                    }

                                    @Override
                                    public void onDownloadFailed() {
                                    }
                                });
                    }

                }else if (ZtConnectSDK.getInstance().getRe_updateInfo().getString("updateType").equals("2")){
                    VersionUpdateDialog updateDialog = new VersionUpdateDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("UpdateTip",ZtConnectSDK.getInstance().getRe_updateInfo().getString("updateTip"));
                    bundle.putString("downloadPath",ZtConnectSDK.getInstance().getRe_updateInfo().getString("downloadPath"));
                    bundle.putString("versionName",ZtConnectSDK.getInstance().getRe_updateInfo().getString("versionName"));
                    bundle.putString("UpdateType",ZtConnectSDK.getInstance().getRe_updateInfo().getString("updateType"));
                    bundle.putString(VersionUpdateDialog.DOWNLOADTYPE,ZtConnectSDK.getInstance().getRe_updateInfo().getString("downloadType"));
                    bundle.putBoolean(VersionUpdateDialog.CANCLE, true);
                    updateDialog.setArguments(bundle);
                    updateDialog.show(activity.getFragmentManager(),"versionUpdateDialog");

                }else if (ZtConnectSDK.getInstance().getRe_updateInfo().getString("updateType").equals("3")){
                    VersionUpdateDialog updateDialog = new VersionUpdateDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("UpdateTip",ZtConnectSDK.getInstance().getRe_updateInfo().getString("updateTip"));
                    bundle.putString("downloadPath",ZtConnectSDK.getInstance().getRe_updateInfo().getString("downloadPath"));
                    bundle.putString("versionName",ZtConnectSDK.getInstance().getRe_updateInfo().getString("versionName"));
                    bundle.putString("UpdateType",ZtConnectSDK.getInstance().getRe_updateInfo().getString("updateType"));
                    bundle.putString(VersionUpdateDialog.DOWNLOADTYPE,ZtConnectSDK.getInstance().getRe_updateInfo().getString("downloadType"));
                    bundle.putBoolean(VersionUpdateDialog.CANCLE, false);
                    updateDialog.setArguments(bundle);
                    updateDialog.show(activity.getFragmentManager(),"versionUpdateDialog");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Update info without the expected keys falls back to a plain login.
                ZtConnectSDK.getInstance().sdkLogin(activity);
            }
        }
    }

    /**
     * Starts the system package installer for the given file. Any exception, for example a missing
     * provider, is printed and swallowed.
     */
    public void installApk(Activity activity, String fileName){
        try {
            File file = new File(fileName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From Android 7.0, a file URI cannot be handed to another app, so a content URI from
            // FileProvider is used and read access is granted. The authority is the app package
            // plus ".belnemex.fileProvider" and must match a provider declared in the manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri =  FileProvider.getUriForFile(activity, Util.getApkPkg(activity)+".belnemex.fileProvider",file);//通过FileProvider创建一个content类型的Uri
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // setFlags replaces the flags, so on older versions only FLAG_ACTIVITY_NEW_TASK is
                // set.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ztLogout(Activity activity) {
        ZtConnectSDK.getInstance().sdkLogout(activity);
    }

    /**
     * Unlike ztLogout(Activity), which goes through ZtConnectSDK, this overload logs out through
     * ZtControlCenter and reports through the given callback.
     */
    public void ztLogout(Context context, BelneMexCallBackListener.OnCallbackListener cbLi) {
        ZtControlCenter.getInstance().logout(context, cbLi);
    }
    public void ztOnActivityResult(int requestCode, int resultCode, Intent data) {
        ZtConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void ztOnAppAttachBaseContext(Application application, Context base) {
        ZTSDK.getInstance().onAppAttachBaseContext(application, base);
    }

    public void ztOnAppConfigurationChanged(Application application, Configuration newConfig){
        ZTSDK.getInstance().onAppConfigurationChanged(application, newConfig);
    }

    public void ztOnAppCreate(Application application) {
       ZTSDK.getInstance().onAppCreate(application);
    }

    public void ztOnConfigurationChanged(Configuration newConfig) {
        ZtConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Hides the float view before forwarding onCreate. The int passed to isFloatHint is handed on
     * unchanged.
     */
    public void ztOnCreate(Bundle savedInstanceState) {
        ZtFloatViewOntouch.getInstance().isFloatHint(false, 10017);
        android.util.Log.e("belnemex","ztOnCreate: "+savedInstanceState);
        ZtConnectSDK.getInstance().onCreate(savedInstanceState);
    }

    public void ztOnDestroy() {
        ZtConnectSDK.getInstance().onDestroy();
    }

    public void ztOnNewIntent(Intent intent) {
        ZtConnectSDK.getInstance().onNewIntent(intent);
        Log.e("belnemex","ztOnNewIntent");
    }

    /**
     * Hides the float view and forwards onPause. Then, depending on the SDK_PLATFORM meta-data, it
     * calls an optional analytics class by name. With value 1 or 2, every public method named
     * onPause or onPagePause that takes parameters is invoked statically, with the ZTSDK context
     * as its only argument.
     */
    public void ztOnPause() {
        android.util.Log.e("belnemex","ztOnPause: ");
        ZtFloatViewOntouch.getInstance().isFloatHint(false, 10002);
        ZtConnectSDK.getInstance().onPause();
        // The meta-data is read through ZTSDK's stored context, so this depends on ztInitSDK
        // having set that context first.
        if (ZTHttpUtils.getIntFromMateData(ZTSDK.getInstance().getContext(),"SDK_PLATFORM") == 1){
            Log.i("belnemex","今日头条包onPause");
            try {
                Class<?> clazz = Class.forName("com.bytedance.applog.AppLog");
                Method[] methodArr = clazz.getMethods();
                for (Method method : methodArr) {
                    if (method.getName().equalsIgnoreCase("onPause")) {
                        if (method.getParameterTypes().length != 0){
                            method.invoke(null, ZTSDK.getInstance().getContext());
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if (ZTHttpUtils.getIntFromMateData(ZTSDK.getInstance().getContext(),"SDK_PLATFORM") == 2){
            Log.i("belnemex","快手包onPause");
            try {
                Class<?> clazz = Class.forName("com.kwai.monitor.log.TurboAgent");
                Method[] methodArr = clazz.getMethods();
                for (Method method : methodArr) {
                    if (method.getName().equalsIgnoreCase("onPagePause")) {
                        if (method.getParameterTypes().length != 0){
                            method.invoke(null, ZTSDK.getInstance().getContext());
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else {
            Log.i("belnemex","普通包onPause");
        }

        Log.e("belnemex","ztOnPause");
    }

    /**
     * Permission results go to PermissionsUtils first and then to ZtConnectSDK. The host activity
     * must forward its onRequestPermissionsResult here.
     */
    public void ztOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionsUtils.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        ZtConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("belnemex","ztOnRequestPermissionsResult");
    }

    public void ztOnRestart() {
        ZtConnectSDK.getInstance().onRestart();
    }

    /**
     * Mirrors ztOnPause for values 1 and 2 of SDK_PLATFORM. Value 3 instead calls a one-parameter
     * logAction method with "START_APP". After that, it checks for a payment that was made in the
     * background.
     */
    public void ztOnResume() {
        android.util.Log.e("belnemex","ztOnResume: ");
        ZtFloatViewOntouch.getInstance().isFloatHint(false, 10017);
        ZtConnectSDK.getInstance().onResume();
        Log.i("belnemex","ztOnResume："+ZTHttpUtils.getIntFromMateData(ZTSDK.getInstance().getContext(),"SDK_PLATFORM"));
        if (ZTHttpUtils.getIntFromMateData(ZTSDK.getInstance().getContext(),"SDK_PLATFORM") == 1){
            Log.i("belnemex","今日头条包onResume");
            try {
                Class<?> clazz = Class.forName("com.bytedance.applog.AppLog");
                Method[] methodArr = clazz.getMethods();
                for (Method method : methodArr) {
                    if (method.getName().equalsIgnoreCase("onResume")) {
                        if (method.getParameterTypes().length != 0){
                            method.invoke(null, ZTSDK.getInstance().getContext());
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if (ZTHttpUtils.getIntFromMateData(ZTSDK.getInstance().getContext(),"SDK_PLATFORM") == 2){
            Log.i("belnemex","快手包onResume");
            try {
                Class<?> clazz = Class.forName("com.kwai.monitor.log.TurboAgent");
                Method[] methodArr = clazz.getMethods();
                for (Method method : methodArr) {
                    if (method.getName().equalsIgnoreCase("onPageResume")) {
                        if (method.getParameterTypes().length != 0){
                            method.invoke(null, ZTSDK.getInstance().getContext());
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else if (ZTHttpUtils.getIntFromMateData(ZTSDK.getInstance().getContext(),"SDK_PLATFORM") == 3){
            Log.i("belnemex","GDT包onResume");
            try {
                Class<?> clazz = Class.forName("com.qq.gdt.action.GDTAction");
                Method[] methodArr = clazz.getMethods();
                for (Method method : methodArr) {
                    if (method.getName().equalsIgnoreCase("logAction")) {
                        // Only the overload with exactly one parameter is called, since just the
                        // action name string is passed.
                        if (method.getParameterTypes().length == 1){
                            method.invoke(null, "START_APP");
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else {
            Log.i("belnemex","普通包onResume");
        }

        // The flag is cleared before the query starts, so each background payment is checked on
        // one resume only.
        if(IS_BACKGROUND_PAYING == 1){
            IS_BACKGROUND_PAYING = 0;
            // The charge-result request runs on a worker thread after a 200 ms pause. The pay
            // listener is therefore called on that worker thread, not on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    PayService payService = new PayService();
                    String result = payService.getChargeResult(orderId);
                    android.util.Log.i("belnemex","pay result:"+result);
                    // An empty response or invalid JSON reports nothing. ret "1" reports 10 and
                    // any other ret reports 11.
                    if(!TextUtils.isEmpty(result)){
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if(jsonObject.getString("ret").equals("1")){
                                ZtAPI.getInstance().getPayResultListener().onPayResult(10);
                            }else{
                                ZtAPI.getInstance().getPayResultListener().onPayResult(11);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    public void ztOnSaveInstanceState(Bundle outState) {
        ZtConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    /**
     * Handles repeated launches of the splash activity. If an earlier, different, not yet
     * destroyed splash activity is still recorded, the new intent is passed to the reflected
     * handleIntent and the new activity finishes. Otherwise the reflected onCreate runs, then
     * handleIntent, and this activity is recorded as the first one.
     */
    public void ztOnSplashCreate(Activity activity) {
        reference = new WeakReference<Activity>(activity);
        Log.i("belnemex","mIsMoreAct:"+mIsMoreAct);
        if (mIsMoreAct){
            // isDestroyed needs API level 17 or higher. A destroyed first activity lets the new
            // one take over as the recorded first activity.
            if (mFirstActivity != null && !mFirstActivity.equals(activity) && !mFirstActivity.isDestroyed()) {
                // activity已存在
                Log.i("belnemex","activity已存在");
                try {
                    Class<?> clazz = Class.forName("com.tencent.ysdk.api.YSDKApi");
                    Method[] methodArr = clazz.getMethods();
                    for (Method method : methodArr) {
                        if (method.getName().equalsIgnoreCase("handleIntent")) {
                            method.invoke(null, activity.getIntent());
                        }
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                activity.finish();
            } else {
                // 初启动次
                Log.i("belnemex","activity初次启动");
                try {
                    Class<?> clazz = Class.forName("com.tencent.ysdk.api.YSDKApi");
                    Method[] methodArr = clazz.getMethods();
                    for (Method method : methodArr) {
                        if (method.getName().equalsIgnoreCase("onCreate")) {
                            method.invoke(null, activity);
                        }
                    }
                    // This is a second pass over the same methods so that every handleIntent call
                    // comes after every onCreate call, whatever order getMethods returns them in.
                    for (Method method : methodArr) {
                        if (method.getName().equalsIgnoreCase("handleIntent")) {
                            method.invoke(null, activity.getIntent());
                        }
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // The weak reference was just created from this activity, so get() returns it here
                // and mFirstActivity keeps a strong reference to it.
                mFirstActivity = reference.get();
            }
        }

    }

    /**
     * Passes a new intent from the splash activity to the reflected handleIntent, if that class is
     * present.
     */
    public void ztOnSplashNewIntent(Intent newIntent) {
        if (mIsMoreAct){
            Log.i("belnemex","ztOnSplashNewIntent YSDKApi.handleIntent(newIntent);"+newIntent);
            try {
                Class<?> clazz = Class.forName("com.tencent.ysdk.api.YSDKApi");
                Method[] methodArr = clazz.getMethods();
                for (Method method : methodArr) {
                    if (method.getName().equalsIgnoreCase("handleIntent")) {
                        method.invoke(null, newIntent);
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls the reflected onResume with the splash activity, if that class is present.
     */
    public void ztOnSplashResume(Activity activity) {
        if (mIsMoreAct){
            Log.i("belnemex","ztOnSplashResume YSDKApi.onResume(activity);");
            try {
                Class<?> clazz = Class.forName("com.tencent.ysdk.api.YSDKApi");
                Method[] methodArr = clazz.getMethods();
                for (Method method : methodArr) {
                    if (method.getName().equalsIgnoreCase("onResume")) {
                        method.invoke(null, activity);
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public void ztOnStart() {
        ZtConnectSDK.getInstance().onStart();
    }

    public void ztOnStop() {
        ZtConnectSDK.getInstance().onStop();
    }

    /**
     * Lets only one order start at a time. The first call sets GETORDER_STATU to GETORDER_BEGIN,
     * saves the role name under "game_role" and starts the payment. Nothing in this class moves
     * GETORDER_STATU away from GETORDER_BEGIN, so later calls only show the "order in progress"
     * toast until other code does.
     */
    public void ztPay(Activity activity, ZTPayParams ztPayParams) {
        if (GETORDER_STATU != GETORDER_BEGIN) {
            GETORDER_STATU = GETORDER_BEGIN;
            ImageUtils.setSharePreferences(activity, "game_role", ztPayParams.getRoleName());
            ZtConnectSDK.getInstance().sdkPay(activity,ztPayParams);
        } else {
            Toast.makeText(activity, "正在下单，请勿重复操作！", Toast.LENGTH_SHORT).show();
        }
    }

    public void ztPrintVersion() {
        Log.i("version", mVersion);
    }

    public void ztRegister(Context context) {
        ZtControlCenter.getInstance().register(context);
    }

    /**
     * Stores the BELNEMEX_CHANNELID meta-data as the login platform type, which ztGetPlatformType
     * reads. A value of 0, which is also what a missing entry gives, is stored as 67.
     */
    public void ztSavePlatformType(Activity activity){
        Log.e("belnemex","BELNEMEX_CHANNELID"+ZTHttpUtils.getIntFromMateData(activity,"BELNEMEX_CHANNELID"));
        ImageUtils.setSharePreferences(activity,"belnemex_login_platformType",ZTHttpUtils.getIntFromMateData(activity,"BELNEMEX_CHANNELID")==0?67:ZTHttpUtils.getIntFromMateData(activity,"BELNEMEX_CHANNELID"));
    }

    public void ztSetOnExitPlatform(BelneMexCallBackListener.OnExitPlatformListener exitPLi) {
        ZtControlCenter.getInstance().setOnExitPlatform(exitPLi);
    }

    public void ztSetRegisterListener(BelneMexCallBackListener.OnCallbackListener regLi) {
        ZtControlCenter.getInstance().setRegisterListener(regLi);
    }

    public void ztSetRestartWhenSwitchAccount(boolean isRestartForSwitchAccount) {
        ZtControlCenter.getInstance().setRestartSwitchAccount(isRestartForSwitchAccount);
    }

    /**
     * The constants SCREEN_ORIENTATION_PORTRAIT (0), SCREEN_ORIENTATION_LANDSCAPE (1) and
     * SCREEN_ORIENTATION_AUTO (2) are the values meant for this parameter, which is passed
     * unchanged to ZtControlCenter.
     */
    public void ztSetScreenOrientation(int orientation) {
        ZtControlCenter.getInstance().setScreenOrientation(orientation);
    }

    /**
     * Forwards the game's extra user data, with the activity, to ZtConnectSDK.submitExtendData.
     */
    public void ztSubmitExtendData(Activity activity, ZTUserExtraData data) {
        ZtConnectSDK.getInstance().submitExtendData(activity,data);
    }


}
