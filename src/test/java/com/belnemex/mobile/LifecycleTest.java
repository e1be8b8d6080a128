/*
 * Checks SDK calls a game makes outside login and pay. These are the exit confirmation, resume and
 * pause reaching the analytics SDK chosen by SDK_PLATFORM meta-data, and splash handling that
 * finishes a second launch. Also covered are the remembered permission prompt, permission results
 * passed through the game activity, and the agent id and platform type. AppLog, TurboAgent,
 * GDTAction and YSDKApi each keep a calls list that the tests clear and read.
 */
package com.belnemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.belnemex.mobile.dialog.callback.PromptCallback;
import com.belnemex.mobile.utils.PermissionsUtils;
import com.bytedance.applog.AppLog;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class LifecycleTest extends SdkTestBase {

    /**
     * Callback names in order of arrival; JUnit makes a new instance per test, so each test starts
     * empty.
     */
    private final List<String> heard = new ArrayList<String>();

    /**
     * Presses a button on the newest alert dialog, then idles the main looper so work it posts
     * runs before the next check.
     */
    private void clickLatest(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The package's live meta-data bundle; changing it is how the tests switch platform and
     * channel between SDK calls.
     */
    private Bundle metaData() throws Exception {
        return shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void exitAsksFirst() {
        startGame();
        ZtAPI.getInstance().ztSetOnExitPlatform(() -> heard.add("exit"));
        ZtAPI.getInstance().ztExit(game);
        // Negative dismisses without calling the exit callback, and the second ztExit asks again.
        clickLatest(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(heard.isEmpty());
        ZtAPI.getInstance().ztExit(game);
        clickLatest(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("exit"), heard);
    }

    @Test
    public void resumeAndPauseReachEachPlatformsSdk() throws Exception {
        startGame();
        AppLog.calls.clear();
        TurboAgent.calls.clear();
        GDTAction.calls.clear();
        // Each platform value from 1 to 3 gets one resume and one pause; every SDK must receive
        // only its own calls.
        for (int platform = 1; platform <= 3; platform++) {
            metaData().putInt("SDK_PLATFORM", platform);
            ZtAPI.getInstance().ztOnResume();
            ZtAPI.getInstance().ztOnPause();
        }
        // AppLog and TurboAgent each hear one resume and one pause, while GDTAction logs START_APP
        // once and nothing on pause.
        assertEquals(List.of("onResume", "onPause"), AppLog.calls);
        assertEquals(List.of("onPageResume", "onPagePause"), TurboAgent.calls);
        assertEquals(List.of("logAction START_APP"), GDTAction.calls);
    }

    @Test
    public void aSecondSplashActivityIsFinished() {
        YSDKApi.calls.clear();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // The first splash activity gives YSDKApi onCreate and handleIntent, and the resume gives
        // onResume.
        ZtAPI.getInstance().ztOnSplashCreate(first.get());
        ZtAPI.getInstance().ztOnSplashResume(first.get());
        // A second splash while the first is alive is finished, but its intent still reaches
        // YSDKApi as the second handleIntent.
        ZtAPI.getInstance().ztOnSplashCreate(second);
        ZtAPI.getInstance().ztOnSplashNewIntent(first.get().getIntent());
        assertEquals(List.of("onCreate", "handleIntent", "onResume", "handleIntent", "handleIntent"), YSDKApi.calls);
        assertFalse(first.get().isFinishing());
        assertTrue(second.isFinishing());
        // A fresh launch once the first has gone is a first launch again.
        first.destroy();
        Activity third = Robolectric.buildActivity(Activity.class).setup().get();
        ZtAPI.getInstance().ztOnSplashCreate(third);
        assertFalse(third.isFinishing());
    }

    @Test
    public void thePromptIsRememberedOnceAgreed() {
        startGame();
        PromptCallback callback = new PromptCallback() {
            public void success() {
                heard.add("success");
            }

            public void failure() {
                heard.add("failure");
            }
        };
        // Refuse first, then agree; each pass shows the dialog, so two dialogs are shown in all.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            ZtAPI.getInstance().ztGetPromptDialog(game, callback);
            shadowOf(Looper.getMainLooper()).idle();
            clickLatest(button);
        }
        // Once agreed, no dialog appears and success is reported at once, giving the third entry.
        ZtAPI.getInstance().ztGetPromptDialog(game, callback);
        assertEquals(List.of("failure", "success", "success"), heard);
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void requestPermissionHearsTheGamesResult() {
        String[] camera = {Manifest.permission.CAMERA};
        PermissionsUtils.IPermissionsResult result = new PermissionsUtils.IPermissionsResult() {
            public void passPermissons() {
                heard.add("pass");
            }

            public void forbitPermissons() {
                heard.add("forbid");
            }
        };
        // Runs granted, then denied, each with a freshly started game.
        for (int granted : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            startGame();
            PermissionsUtils.getInstance().requestPermission(game, camera, result);
            // PermissionsUtils asks with request code 100, and the result below is sent back with
            // that code.
            assertEquals(100, shadowOf(game).getLastRequestedPermission().requestCode);
            // Delivered through the game activity, which passes it on to ZtAPI as a game would.
            game.onRequestPermissionsResult(100, camera, new int[]{granted});
        }
        // Presses the negative button on the alert left open after the denial before checking what
        // was heard.
        clickLatest(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("pass", "forbid"), heard);
    }

    @Test
    public void agentIdAndPlatformType() throws Exception {
        startGame();
        assertEquals("10000", ZtAPI.getInstance().ztGetAgentId(game));
        ZtAPI.getInstance().ztSavePlatformType(game);
        // Saving reads BELNEMEX_CHANNELID again each time: setting the meta-data to 5 and saving
        // again turns "67" into "5".
        assertEquals("67", ZtAPI.getInstance().ztGetPlatformType(game));
        metaData().putInt("BELNEMEX_CHANNELID", 5);
        ZtAPI.getInstance().ztSavePlatformType(game);
        assertEquals("5", ZtAPI.getInstance().ztGetPlatformType(game));
    }
}
