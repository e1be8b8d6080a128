/*
 * Handles Android runtime permissions through one shared instance. A call to requestPermission or
 * requestPermission1 stores the caller's IPermissionsResult and checks each permission. It then
 * reports success at once, or asks the system using request code 100. The host activity must pass
 * its permission result to onRequestPermissionsResult, which calls pass or forbid on the stored
 * callback. When showSystemSetting is true, a denial opens a non-cancelable dialog that offers the
 * app's settings page instead. The callback and dialog are instance state, so a later request
 * replaces a callback that an earlier request is still waiting on.
 */
package com.belnemex.mobile.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.belnemex.mobile.ZtAPI;
import com.belnemex.mobile.dialog.callback.PromptCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {
	//拒绝授权弹窗是否开启自定义
	public static boolean showSystemSetting = true;
	private final int mRequestCode = 100;//权限请求码
	AlertDialog mPermissionDialog;
	
	private IPermissionsResult mPermissionsResult;

	private static PermissionsUtils permissionsUtils;


	/**
	 * Cancels and clears the dialog so that showSystemPermissionsSettingDialog builds a new one,
	 * bound to the current activity, on its next call.
	 */
	private void cancelPermissionDialog() {
		if (mPermissionDialog != null) {
			mPermissionDialog.cancel();
			mPermissionDialog = null;
		}
	}
	/**
	 * Created on the first call and reused afterwards, so the stored callback and dialog are
	 * shared by every caller.
	 */
	public static PermissionsUtils getInstance() {
		if(permissionsUtils == null) {
			permissionsUtils = new PermissionsUtils();
		}
		return permissionsUtils;
	}
	/**
	 * 判断是否缺少权限
	 */
	private static boolean lacksPermission(Context context,String permission) {
		Log.d("","permission: " + permission);
		// Returns true only for PERMISSION_DENIED.
		return ContextCompat.checkSelfPermission(context, permission) ==
				PackageManager.PERMISSION_DENIED;
	}
	/**
	 * 判断权限集合
	 */
	public boolean lacksPermissions(Context context,String[] permissions) {
		// Stops at the first missing permission; an empty array returns false.
		for (String permission : permissions) {
			if (lacksPermission(context,permission)) {
				return true;
			}
		}
		return false;
	}
	

	/**
	 * 申请权限结果返回处理
	 */
	public  void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults) {
        boolean denied = false;//是否有禁止选项
		// Results for any other request code are ignored, so only requests made through this class
		// are handled.
		if (mRequestCode == requestCode) {
			// For example, grantResults {GRANTED, DENIED} sets denied; an empty array leaves
			// denied false and reports pass.
			for (int i =0;i<grantResults.length;i++) {
				// A single denial is enough to treat the whole request as forbidden.
				if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
					denied = true;
				}
			}
			if (denied) {
				if (showSystemSetting) {
					showSystemPermissionsSettingDialog(activity);
				}else {
					mPermissionsResult.forbitPermissons();
				}
			}else {
				mPermissionsResult.passPermissons();
			}
		}
	}
	/**
	 * @Description 申请权限
	 */
	public void requestPermission(final Activity context,String[] permissions,IPermissionsResult permissionsResult) {
		this.mPermissionsResult = permissionsResult;
		// Below Android 6.0, permissions are granted at install, so success is reported without
		// checking.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			permissionsResult.passPermissons();
		}else {
			List<String> missingPermissions = new ArrayList<String>();
			for(int i =0 ;i<permissions.length;i++) {
				if (ContextCompat.checkSelfPermission(context,permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					missingPermissions.add(permissions[i]);
				}
			}
			// The whole permissions array is requested, not only missingPermissions; the answer
			// arrives later through onRequestPermissionsResult.
			if (missingPermissions.size() > 0) {
				ActivityCompat.requestPermissions(context,permissions, mRequestCode);
			}else {
				permissionsResult.passPermissons();
			}
		}

	}
	/**
	 * @Description 申请权限
	 */
	public void requestPermission1(final Activity context,final String[] permissions, final IPermissionsResult permissionsResult) {
		// Follows the same flow as requestPermission, but only after ZtAPI's prompt dialog reports
		// success; the callback is stored only at that point.
		ZtAPI.getInstance().ztGetPromptDialog(context, new PromptCallback() {
			@Override
			public void success() {
				mPermissionsResult = permissionsResult;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//低于6.0默认获取权限 直接返回允许授权
					permissionsResult.passPermissons();
				}else {
					List<String> missingPermissions = new ArrayList<String>();
					for(int i =0 ;i<permissions.length;i++) {
						if (ContextCompat.checkSelfPermission(context,permissions[i]) != PackageManager.PERMISSION_GRANTED) {//不在权限范围内
							missingPermissions.add(permissions[i]);
						}
					}
					if (missingPermissions.size() > 0) {
						ActivityCompat.requestPermissions(context,permissions, mRequestCode);
					}else {
						permissionsResult.passPermissons();
					}
				}
			}

			@Override
			public void failure() {
				// On failure the activity's task is closed and the process exits, so no permission
				// callback is called.
				context.finishAffinity();
				System.exit(0);
			}
		});

	}

	public interface IPermissionsResult{
		void passPermissons();
		void forbitPermissons();
	}


	/**
	 * @Description 系统权限管理页面
	 */
	public void showSystemPermissionsSettingDialog(final Activity context) {
		final String packageName = context.getPackageName();
		//初始化弹窗
		if (null == mPermissionDialog) {
			mPermissionDialog = new AlertDialog.Builder(context)
					.setMessage("点击【允许】前往设置，手动授予权限。\n\n若不开启，游戏将无法正常运行。")
				.setPositiveButton("允许", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelPermissionDialog();
						// The "package:" URI selects this app's details page in system settings.
						Uri uri = Uri.parse("package:" + packageName);
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,uri);
						context.startActivity(intent);
						// The activity finishes after opening settings, so neither pass nor forbid
						// is called for this choice.
						context.finish();
					}
				})
				.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelPermissionDialog();
						mPermissionsResult.forbitPermissons();
					}
				}).create();

		}
		//显示弹窗
		mPermissionDialog.show();
		// Makes back presses and outside touches unable to dismiss the dialog, so one of the two
		// buttons must be chosen.
		mPermissionDialog.setCancelable(false);
	}

	
}
