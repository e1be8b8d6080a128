/*
 * Runs one permission request on behalf of a caller, which passes the permission names and a
 * listener to startPermission. The names travel in the Intent, but the listener is kept in a
 * static field. The activity asks the system in onCreate, sorts the answers in
 * onRequestPermissionsResult, reports them to that listener and finishes itself. startPermission
 * must run before the activity starts, and each call replaces the listener of any earlier call.
 */
package com.belnemex.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for permissions with no view of its own, tells the listener and finishes.
 */
public class PermissionActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * The request code sent to the system; onRequestPermissionsResult never reads it, since this
     * activity makes only this one request.
     */
    private static final int REQUEST_CODE = 1;
    private static PermissionListener mListener;

    public interface PermissionListener {
        /** Every permission was granted. */
        void onGranted();

        /** Some were granted, these. */
        void onGranted(List<String> granted);

        /** These were refused. */
        void onDenied(List<String> denied);
    }

    public static void startPermission(Activity activity, String[] permissions, PermissionListener listener) {
        mListener = listener;
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        // Pairs answers with names by index. For example, {CAMERA granted, LOCATION denied} gives
        // granted=[CAMERA] and denied=[LOCATION].
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // If nothing was refused, only onGranted() is called, and an empty result counts that way
        // too. A mix calls onGranted(list) and then onDenied, while an all-refused result calls
        // only onDenied.
        if (denied.isEmpty()) {
            mListener.onGranted();
        } else {
            if (!granted.isEmpty()) {
                mListener.onGranted(granted);
            }
            mListener.onDenied(denied);
        }
        finish();
    }
}
