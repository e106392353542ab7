/*
 * Handles callbacks from the WeChat SDK for sign-in and sharing. onCreate and onNewIntent hand the
 * incoming intent to the SDK, which calls back onReq or onResp on this activity. For a successful
 * auth response, the returned state must match the authState held in MyApplication.appState. A
 * "UserLogin" state records success and, after 1500 ms, logs out and reopens LoginActivity. A
 * "ReLogin" state sends the auth code to the server through AsyncHttpPost, and messageHandler
 * handles the reply: it either reports a paid user through the static loginCallback or falls back
 * to guest mode and reopens LoginActivity.
 */
package com.brineria.xxyydct.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brineria.xxyydct.LoginActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AppPrefs;

import org.json.JSONArray;

import syvalin.HtmlText;

import app.toast.ToastUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Static and replaced by each onCreate; onNewIntent reuses whatever instance was created last.
	 */
	public static IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing zero for both animations disables the transition when this activity opens.
		this.overridePendingTransition(0, 0);
		wxApi = WXAPIFactory.createWXAPI(this, HtmlText.WX_APP_ID, true);
		wxApi.handleIntent(this.getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.overridePendingTransition(0, 0);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			break;
		default:
			break;
		}
		// Every request closes the activity, whatever its type.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";
		// Any nonzero error code closes the activity without a message.
		if (resp.errCode != 0) {
			this.finish();
			return;
		}
		switch (resp.getType()) {
		case ConstantsAPI.COMMAND_SENDAUTH:
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			String stateReveived = authResp.state;
			String authCode = authResp.code;
			// A state that differs from the stored authState shows a failure toast and closes
			// without using the code.
			boolean authResult = stateReveived.equals(MyApplication.appState
					.authState);
			if (!authResult) {
				result = "微信验证失败。";
				ToastUtils.showShortToast(result);
				this.finish();
				return;
			}
			// "UserLogin" is tested first, so a state containing both markers takes this branch.
			if (stateReveived.contains("UserLogin")) {
				result = "微信授权已成功，正在为您跳转...";
				ToastUtils.showLongToast(result);
				AppPrefs.setOpenId(this.getApplicationContext(), "SUCCESS");
				AppPrefs.setAppAds(getApplicationContext(), "");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						WXEntryActivity.this.finish();
						// The activity finishes before the logout and before LoginActivity is
						// started from the application context.
						MyApplication.getInstance().logout();
						Intent intent = new Intent(WXEntryActivity.this
								.getApplicationContext(), LoginActivity.class);
						WXEntryActivity.this.startActivity(intent);
					}
				}, 1500);
			} else {
				if (stateReveived.contains("ReLogin")) {
					// The activity stays open until the server reply reaches messageHandler.
					AsyncHttpPost.getInstance(messageHandler)
							.wxfindpay(authCode);
				} 
			}
			break;
		case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
			result = "分享成功";
			ToastUtils.showShortToast(result);
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Bound to the main looper, so replies are handled on the UI thread.
	 */
	public Handler messageHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg == null) {
				return;
			}
			// Only message code 122 is treated as the login reply; any other code shows a failure
			// toast and closes.
			switch (msg.what) {
			case 122: // 微信json
				JSONArray wxLoginJsonArr = (JSONArray) msg.obj;
				int payStatus = 0;
				if (wxLoginJsonArr != null) {
					// Each element is read as a row whose first two ints default to 0; the first
					// row with both values positive counts as paid and stops the scan. For
					// example, [[0,5],[3,2]] matches on the second row.
					for (int i = 0; i < wxLoginJsonArr.length(); i++) {
						JSONArray item = wxLoginJsonArr.optJSONArray(i);
						int UserPro_ID = item.optInt(0, 0);
						int UserPro_Param = item.optInt(1, 0);
						if (UserPro_ID > 0 && UserPro_Param > 0) {
							// 登录成功
							payStatus = 1;
							if (getLoginCallback() != null) {
								getLoginCallback().onInfoReceived(wxLoginJsonArr);
							}
							WXEntryActivity.this.finish();
							break;
						}
					}
				}
				// A null array, or one with no qualifying row, leads to the guest path: clear ads,
				// log out, reopen LoginActivity.
				if (payStatus == 0) {
					ToastUtils.showLongToast("登录成功。您还没有付费，将以访客（Guest）身份使用App。");
					AppPrefs.setAppAds(getApplicationContext(), "");
					WXEntryActivity.this.finish();
					MyApplication.getInstance().logout();
					Intent intent = new Intent(WXEntryActivity.this.getApplicationContext(), LoginActivity.class);
					WXEntryActivity.this.startActivity(intent);
				}
				break;
			default:
				ToastUtils.showShortToast("微信获取信息失败。");
				WXEntryActivity.this.finish();
				break;
			}
		}
	};
	
	public static interface LoginInfoCallback {
		public void onInfoReceived(JSONArray userInfo);
	}
	
	/**
	 * Static, so it must be set before the reply arrives; when it is null, a paid match only
	 * closes the activity.
	 */
	public static LoginInfoCallback loginCallback;
	
	public static LoginInfoCallback getLoginCallback() {
		return loginCallback;
	}
	
	public static void setLoginCallback(LoginInfoCallback loginCallback) {
		WXEntryActivity.loginCallback = loginCallback;
	}

}
