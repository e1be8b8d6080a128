/*
 * Shows the update notice built from its arguments (versionName, UpdateTip, downloadPath,
 * DOWNLOADTYPE, CANCLE) and acts on the player's choice. onCreateDialog gives the update button a
 * null listener, and onStart then points it at onClick. onClick either hands the URL to a browser
 * or runs DownloadUtil, showing progress through runOnUiThread. A finished download goes to
 * ZtAPI.installApk on the UI thread, and a failure re-enables the button for another try.
 */
package com.belnemex.mobile.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.mobile.ZtAPI;

/**
 * The update notice. Update downloads in the game when DOWNLOADTYPE is "1", else opens
 * downloadPath in the browser; cancel, where CANCLE allows it, goes on to login.
 */
public class VersionUpdateDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The argument key for the download mode; only the string "1" selects the in-game download.
     */
    public static final String DOWNLOADTYPE = "downloadType";
    public static final String CANCLE = "cancle";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("发现新版本 " + getArguments().getString("versionName"))
                .setMessage(getArguments().getString("UpdateTip"))
                .setPositiveButton("立即更新", null);
        // getBoolean gives false for a missing key, so without CANCLE the player can only update.
        if (getArguments().getBoolean(CANCLE)) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel starts login, and the dialog dismisses itself as AlertDialog does for
                    // buttons set on the builder.
                    ZtConnectSDK.getInstance().sdkLogin(getActivity());
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here, not on the builder, so that the dialog stays open while the download runs.
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final Activity activity = getActivity();
        final String downloadPath = getArguments().getString("downloadPath");
        // Any value but "1", including a missing key, opens downloadPath in a browser and leaves
        // the dialog shown, so cancel or update can still be pressed.
        if (!"1".equals(getArguments().getString(DOWNLOADTYPE))) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadPath)));
            return;
        }
        // Disabled so repeated taps do not start parallel downloads into the same file;
        // onDownloadFailed enables it again.
        v.setEnabled(false);
        final AlertDialog dialog = (AlertDialog) getDialog();
        DownloadUtil.get().download(downloadPath, "download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final String fileName) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ZtAPI.getInstance().installApk(activity, fileName);
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs once per buffer read, so the same percent may be set several times.
                        dialog.setMessage("正在下载 " + progress + "%");
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setMessage("下载失败，请重试");
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                    }
                });
            }
        });
    }
}
