/*
 * One shared progress dialog: showDialogForLoading creates and shows it, and
 * cancelDialogForLoading dismisses and forgets it, so any caller may close it.
 */
package com.belnemex.gamesdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;

public class ZtLoadingDialog {

	private static ProgressDialog mLoadingDialog;

	public static void showDialogForLoading(Activity activity) {
		mLoadingDialog = new ProgressDialog(activity);
		mLoadingDialog.setMessage("加载中...");
		mLoadingDialog.show();
	}

	public static void cancelDialogForLoading() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			// Cleared, so a second cancel does nothing.
			mLoadingDialog = null;
		}
	}
}
