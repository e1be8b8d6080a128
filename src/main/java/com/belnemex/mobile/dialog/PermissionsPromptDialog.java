/*
 * Shows an explanation dialog and passes the player's choice to a PromptCallback. Agree stores a
 * flag in the SDK's preferences through ImageUtils and then calls success; refuse calls failure
 * and stores nothing. LifecycleTest shows that after agreeing, the prompt is skipped and success
 * is reported at once.
 */
package com.belnemex.mobile.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.belnemex.mobile.dialog.callback.PromptCallback;
import com.belnemex.mobile.utils.ImageUtils;

/**
 * Tells the player why the game asks for permissions. Agree is remembered, so the prompt is not
 * shown again.
 */
public class PermissionsPromptDialog extends DialogFragment {

    /**
     * Set only by the constructor; both buttons report to it.
     */
    private final PromptCallback callback;

    public PermissionsPromptDialog(PromptCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside touches cannot dismiss it, so the player must pick one of the
        // two buttons.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle("权限说明")
                .setMessage("为了正常游戏，需要获取存储和设备信息权限，用于保存游戏资源和账号安全。")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Written before success, so a callback that reads the flag already sees
                        // true, because apply updates the in-memory value at once.
                        ImageUtils.setSharePreferences(getActivity(), "belnemex_is_open_prompt", true);
                        callback.success();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.failure();
                    }
                })
                .create();
    }
}
