/*
 * Plays the game's side of the SDK for the tests. onCreate starts the SDK with this activity as
 * both the context and the ZtSDKCallBack. Each lifecycle event and permission result is then
 * passed to ZtAPI after the framework's own handling. Every SDK callback is recorded in heard as a
 * short line such as "init 1", which the tests check by position or content.
 */
package com.belnemex.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.mobile.ZtAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's activity doing the host's part: init in onCreate, its lifecycle handed to ZtAPI.
 */
public class ExampleGameActivity extends Activity implements ZtConnectSDK.ZtSDKCallBack {

    /** What the game heard from the SDK, in order. */
    public final List<String> heard = new ArrayList<String>();

    /**
     * Records and prints in one step, so a run's console output matches the list the tests check.
     */
    private void hear(String what) {
        heard.add(what);
        System.out.println("game heard: " + what);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZtAPI.getInstance().ztInitSDK(this, this);
        ZtAPI.getInstance().ztOnCreate(savedInstanceState);
    }

    @Override
    public void onInitResult(int code) {
        hear("init " + code);
    }

    @Override
    public void onLoginResult(int code) {
        // Reads the account from ZtAPI when the callback fires, so the line shows who is logged in
        // at that moment.
        hear("login " + code + " " + ZtAPI.getInstance().ztGetAccount(this));
    }

    @Override
    public void onLogoutResult(int code) {
        hear("logout " + code);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZtAPI.getInstance().ztOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZtAPI.getInstance().ztOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZtAPI.getInstance().ztOnDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZtAPI.getInstance().ztOnNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passed on so the SDK sees results of requests made through this activity; LifecycleTest
        // relies on this for PermissionsUtils.
        ZtAPI.getInstance().ztOnRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
