/*
 * Opens one page of the SDK's user center in a full-screen WebView, in the orientation the game
 * chose in ZtControlCenter. The page number comes from the launching intent, and the account's uid
 * and sessionid are added to the query when a login is stored.
 */
package com.belnemex.gamesdk.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.mobile.ZtControlCenter;
import com.belnemex.statistics.entity.Constants;

/**
 * The SDK's web pages (account, gift, service, announcement, forgotten password), the one that
 * the "init_fragment" extra names.
 */
public class ZtSDKUIActivity extends Activity {

	/**
	 * ZtControlCenter.enterForgetPwdCenter passes this as init_fragment, and it reaches the server
	 * as page=3.
	 */
	public static final int PAGE_FORGET_PWD = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int orientation = ZtControlCenter.getInstance().getScreenOrientation();
		// Any other value, including the default AUTO, follows the sensor.
		setRequestedOrientation(orientation == ZtAPI.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: orientation == ZtAPI.SCREEN_ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// A missing extra gives page=0; for example, page 3 with app id 1001 gives
		// center.php?page=3&game_id=1001. The values are joined without URL-encoding.
		String url = "https://" + Constants.MAIN_DOMAIN + "/user/center.php?page="
				+ getIntent().getIntExtra("init_fragment", 0) + "&game_id=" + ZtBaseInfo.gAppId;
		// Logged in means a non-empty stored session id.
		if (ZtControlCenter.getInstance().isLogin(this)) {
			url += "&uid=" + ZtControlCenter.getInstance().getUserID()
					+ "&sessionid=" + ZtControlCenter.getInstance().getSessionId(this);
		}
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		setContentView(webView);
	}
}
