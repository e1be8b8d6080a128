/*
 * Shows a web page in a dialog sized to half the screen. The WebView is built in code rather than
 * inflated, and its client closes the shared loading dialog once the page has finished.
 */
package com.belnemex.gamesdk.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnemex.gamesdk.widget.ZtLoadingDialog;

/**
 * Shows the "url" argument in a WebView half the screen's size; the loading dialog closes once
 * the page has loaded.
 */
public class ZTHalfSizeWebDialog extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Closes whatever ZtLoadingDialog is showing, even one opened elsewhere, and does
				// nothing if none is open; this dialog never opens one itself.
				ZtLoadingDialog.cancelDialogForLoading();
			}
		});
		// The caller must supply arguments that hold a "url" string.
		webView.loadUrl(getArguments().getString("url"));
		return webView;
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics d = getResources().getDisplayMetrics();
		// Sized in onStart because the dialog's window exists by then; a 1080 by 1920 screen gives
		// 540 by 960.
		getDialog().getWindow().setLayout(d.widthPixels / 2, d.heightPixels / 2);
	}
}
