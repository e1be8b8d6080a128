/*
 * The login and registration form that ZtConnectSDK.sdkLogin shows. Both buttons post the account
 * and password, to /user/login.php or /user/reg.php, and onAnswer handles the reply on the main
 * thread. A successful answer becomes the session in ZtBaseInfo and in preferences, sets the age
 * level and anti-addiction flags, may start the polling, and then tells the identification
 * listener and the game's login callback before the dialog closes. The forgotten-password link
 * opens the web page instead.
 */
package com.belnemex.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.gamesdk.net.http.StringCallback;
import com.belnemex.gamesdk.net.http.ZtHttpUtils;
import com.belnemex.gamesdk.net.model.LoginReturn;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.HandlerThreadUtils;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.mobile.BelneMexCallBackListener;
import com.belnemex.mobile.ZtAPI;
import com.belnemex.mobile.ZtControlCenter;
import com.belnemex.statistics.entity.Constants;
import com.belnemex.statistics.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录/注册
 */
public class ZtLoginDialog extends BaseDialogFragment implements View.OnClickListener {

	private EditText belnemex_account;
	private EditText belnemex_password;
	private View belnemex_login;
	private View belnemex_register;
	private View belnemex_forget_pwd;

	@Override
	public int getLayoutId() {
		// Resolved by name at runtime through ResInstance, which needs ZtBaseInfo.gContext from
		// ZTSDK.init; the layout must define the five ids used in initView.
		return ResInstance.getInstance().getLayout("belnemex_dialog_login");
	}

	@Override
	public void initView(View view) {
		belnemex_account = view.findViewById(ResInstance.getInstance().getId("belnemex_et_account"));
		belnemex_password = view.findViewById(ResInstance.getInstance().getId("belnemex_et_password"));
		belnemex_login = view.findViewById(ResInstance.getInstance().getId("belnemex_btn_login"));
		belnemex_register = view.findViewById(ResInstance.getInstance().getId("belnemex_btn_register"));
		belnemex_forget_pwd = view.findViewById(ResInstance.getInstance().getId("belnemex_tv_forget_pwd"));

		belnemex_login.setOnClickListener(this);
		belnemex_register.setOnClickListener(this);
		belnemex_forget_pwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == belnemex_forget_pwd) {
			ZtControlCenter.getInstance().enterForgetPwdCenter(mContext);
		} else {
			// Any click other than forgotten-password submits the form; only the register button
			// makes it a registration.
			submit(v == belnemex_register);
		}
	}

	private void submit(final boolean register) {
		// The account is trimmed, but the password is sent exactly as typed, spaces included.
		String account = belnemex_account.getText().toString().trim();
		String pwd = belnemex_password.getText().toString();
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
			ToastUtils.toastShow(mContext, "账号和密码不能为空");
			return;
		}
		// The signed fields game_id, time and sign are sent first, followed by uname and pwd.
		ZtHttpUtils.getInstance().signedPost(register ? "/user/reg.php" : "/user/login.php")
				.addParams("uname", account)
				.addParams("pwd", pwd)
				.build().executeUnionId(new StringCallback() {
			@Override
			public void onResult(String result) {
				// Runs on the main thread, so onAnswer may show toasts and dismiss the dialog.
				onAnswer(register, result);
			}
		});
	}

	private void onAnswer(boolean register, String result) {
		// These defaults make an empty or unparsable answer a failure: ret keeps the value the
		// object was built with, and msg keeps the network-error text.
		LoginReturn login = new LoginReturn();
		LoginReturn.IsForceBean force = new LoginReturn.IsForceBean();
		login.setIs_force(force);
		login.setMsg("网络异常，请稍后重试");
		try {
			JSONObject json = new JSONObject(result);
			login.setRet(json.getInt("ret"));
			// Once ret has parsed, a missing msg replaces the default with "", so the toast below
			// can be empty.
			login.setMsg(json.optString("msg"));
			login.setUid(json.optString("uid"));
			login.setSessionid(json.optString("sessionid"));
			login.setUname(json.optString("uname"));
			login.setAgeLevel(json.optInt("ageLevel"));
			// is_force is optional; without it, force keeps the values it was built with.
			JSONObject isForce = json.optJSONObject("is_force");
			if (isForce != null) {
				force.setWcn(isForce.optInt("wcn"));
				force.setWcn_interval_time(isForce.optInt("wcn_interval_time"));
				force.setLimit_enable(isForce.optInt("limit_enable"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BelneMexCallBackListener.OnCallbackListener registerListener = ZtControlCenter.getInstance().getRegisterListener();
		// The register listener hears every registration answer, success or failure, before the
		// answer is acted on; logins never reach it.
		if (register && registerListener != null) {
			registerListener.callback(login.getRet() == 1 ? ZtConnectSDK.SUCCESS : ZtConnectSDK.FAILURE);
		}
		// Any ret other than 1 shows the message and leaves the dialog open for another try.
		if (login.getRet() != 1) {
			ToastUtils.toastShow(mContext, login.getMsg());
			return;
		}
		// The session is set in memory before it is saved, so getUserID returns the new uid from
		// this point on.
		ZtBaseInfo.gSessionObj = login;
		ZtControlCenter.getInstance().saveLogin(mContext, login.getUname(), login.getSessionid());
		Constants.ageLevel = login.getAgeLevel();
		ZtAPI.limit_enable = force.getLimit_enable();
		// Polling starts only when wcn is 1, using wcn_interval_time as its interval.
		if (force.getWcn() == 1) {
			HandlerThreadUtils.getInstance().startThread(mContext, force.getWcn_interval_time());
		}
		// The second argument is always 0 here.
		ZtAPI.getInstance().getOnIdentificationListener().onIdentificationUpdate(login.getAgeLevel(), 0);
		// Needs the callback that ZtConnectSDK.initSDK stored.
		ZtConnectSDK.getInstance().getCallBack().onLoginResult(ZtConnectSDK.SUCCESS);
		// The dialog is dismissed only on success.
		dismiss();
	}
}
