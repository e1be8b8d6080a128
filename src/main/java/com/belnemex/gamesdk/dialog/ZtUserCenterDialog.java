/*
 * Shows a user-center menu dialog with four text entries and a red-envelope image. Each text entry
 * opens ZtSDKUIActivity with an integer "init_fragment" extra and then closes the dialog. The
 * image is made visible only when ZtConnectSDK reports a redbag value of 1. Tapping it builds a
 * page URL from the current role and session data and shows that page in a ZTHalfSizeWebDialog.
 * onStart sizes the window from the screen dimensions.
 */
package com.belnemex.gamesdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.gamesdk.widget.ZtLoadingDialog;
import com.belnemex.statistics.entity.Constants;

import java.net.URLEncoder;

/**
 * 用户中心
 *
 */

public class ZtUserCenterDialog extends  BaseDialogFragment implements View.OnClickListener{	
	
	private TextView belnemex_account;
	private TextView belnemex_gift;
	private TextView belnemex_announcement;
	private TextView belnemex_service;
	private ImageView belnemex_red_envelope;//红包
	
	@Override
	public int getLayoutId() {
		// The layout is looked up by resource name through ResInstance at runtime, so the name
		// must exist in the host app's resources.
		return ResInstance.getInstance().getLayout("belnemex_dialog_user_center");
	}

	/**
	 * All five views are looked up by name, and every one gets this dialog as its click listener,
	 * including the red-envelope image when it stays hidden.
	 */
	@Override
	public void initView(View view) {
		belnemex_account = view.findViewById(ResInstance.getInstance().getId("belnemex_tv_user_center_account"));
		belnemex_gift = view.findViewById(ResInstance.getInstance().getId("belnemex_tv_user_center_gift"));
		belnemex_announcement = view.findViewById(ResInstance.getInstance().getId("belnemex_tv_user_center_announcement"));
		belnemex_service = view.findViewById(ResInstance.getInstance().getId("belnemex_tv_user_center_service"));
		belnemex_red_envelope = view.findViewById(ResInstance.getInstance().getId("belnemex_iv_red_envelope"));

		// Any value other than 1 leaves the image with whatever visibility the layout gives it.
		if(ZtConnectSDK.getInstance().getRedbag()==1){
			belnemex_red_envelope.setVisibility(View.VISIBLE);
		}

		belnemex_account.setOnClickListener(this);
		belnemex_gift.setOnClickListener(this);
		belnemex_announcement.setOnClickListener(this);
		belnemex_service.setOnClickListener(this);
		belnemex_red_envelope.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==belnemex_account){
			// Requires ZtBaseInfo.gContext to hold an Activity, because the cast fails otherwise.
			// The same requirement applies to the three branches below.
			Activity activity = (Activity)ZtBaseInfo.gContext;
			Intent intent = new Intent(activity, ZtSDKUIActivity.class);
			// The four entries differ only in the value passed under "init_fragment": 0, 1, 8 and
			// 2.
			intent.putExtra("init_fragment",0);
			activity.startActivity(intent);
			dismiss();
		}else if(v==belnemex_gift){
			Activity activity = (Activity)ZtBaseInfo.gContext;
			Intent intent = new Intent(activity, ZtSDKUIActivity.class);
			intent.putExtra("init_fragment",1);
			activity.startActivity(intent);
			dismiss();
		}else if(v==belnemex_announcement){
			Activity activity = (Activity)ZtBaseInfo.gContext;
			Intent intent = new Intent(activity, ZtSDKUIActivity.class);
			intent.putExtra("init_fragment",8);
			activity.startActivity(intent);
			dismiss();
		}else if(v==belnemex_service){
			Activity activity = (Activity)ZtBaseInfo.gContext;
			Intent intent = new Intent(activity, ZtSDKUIActivity.class);
			intent.putExtra("init_fragment",2);
			activity.startActivity(intent);
			dismiss();
		}else if(v==belnemex_red_envelope){
			// Unlike the other entries, this one does not dismiss here; red_packet decides whether
			// the dialog closes.
			red_packet();
		}

	}

	/**
	 * Sizing happens here because the dialog's window exists by onStart. On a 1920x1080 landscape
	 * screen the window is 576x648 (0.3 of width, 0.6 of height). On 1080x1920 portrait it is
	 * 648x576, so both orientations give the same pixel size. A square screen takes the else
	 * branch.
	 */
	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics d = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
		if(d.widthPixels>d.heightPixels){
			getDialog().getWindow().setLayout((int) (d.widthPixels * 0.3), (int) (d.heightPixels * 0.6));
		}else{
			getDialog().getWindow().setLayout((int) (d.widthPixels * 0.6), (int) (d.heightPixels * 0.3));
		}
	}

	/**
	 * Needs role data with a non-empty role ID. Without one it shows a toast and returns, leaving
	 * this dialog open and showing no loader.
	 */
	private void red_packet(){

		ZTUserExtraData data = ZtConnectSDK.getInstance().getRoleData();


		if(data==null){
			Toast.makeText(mContext, "请先进入游戏", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(data.getRoleID())) {
			Toast.makeText(mContext, "请先进入游戏", Toast.LENGTH_SHORT).show();
			return;
		}

		String url = null;
		ZtLoadingDialog.showDialogForLoading(getActivity());
		try {
			// Only the role and server names are URL-encoded as UTF-8. String.valueOf turns a null
			// name into the text "null", and the other values are appended as they are. If
			// building the URL throws, url stays null and that null is what goes into the bundle.
			url = "https://" + Constants.MAIN_DOMAIN + "/huodong/2020/hd/red_bag/wap/byfz.html" + "?game_id="
					+ ZtBaseInfo.gAppId + "&uid=" + ZtBaseInfo.gSessionObj.getUid() + "&role_id="
					+ data.getRoleID() + "&role_name=" + URLEncoder.encode(String.valueOf(data.getRoleName()), "UTF-8")
					+ "&server_id=" + data.getServerID() + "&server_name=" + URLEncoder.encode(String.valueOf(data.getServerName()), "UTF-8")
					+ "&sessionid=" + ZtBaseInfo.gSessionObj.getSessionid();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ZTHalfSizeWebDialog redDialog = new ZTHalfSizeWebDialog();
		Bundle bundle = new Bundle();
		// The web dialog receives the page address under the argument key "url".
		bundle.putString("url",url);
		redDialog.setArguments(bundle);
		redDialog.show(getActivity().getFragmentManager(),"halfSizeWebDialog");
		// The dialog is dismissed only after the web dialog has been shown.
		dismiss();

	}
}
