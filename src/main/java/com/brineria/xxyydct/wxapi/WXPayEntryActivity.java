/*
 * Receives WeChat Pay results through the SDK and confirms them with the server. After a
 * successful payment it shows a progress dialog, then after a delay either asks the user whether
 * they paid (when confirmPayManually is set) or queries the order directly using
 * appState.orderCode. messageHandler reads the server's reply row; on "SUCCESS" it marks the book
 * status and may offer an app-store review dialog. Every path then ends in logoutAfterDelay, which
 * clears ads, logs out, and reopens LoginActivity. If the user goes to the store, the
 * shouldGoLogin preference makes onResume run that logout when they come back.
 */
package com.brineria.xxyydct.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brineria.xxyydct.LoginActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.util.MarketDeviceUtils;

import org.json.JSONArray;

import syvalin.HtmlText;
import syvalin.LayoutRes;

import toast.DialogUtils;
import app.toast.MessageDialog;
import app.toast.ToastUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Created per instance in onCreate and reused by onNewIntent.
	 */
	public IWXAPI wxApi;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.wxpay_entry);
		wxApi = WXAPIFactory.createWXAPI(this, HtmlText.WX_APP_ID);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it rather than the launch
		// intent.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	/**
	 * Requests are ignored and the activity stays open.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are handled; any other response type leaves the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// A nonzero error code closes the activity without querying the server.
			if (resp.errCode != 0) {
				this.finish();
				return;
			}
			// 支付结果异步返回，延时后再向服务器确认。
			if (MyApplication.appState.confirmPayManually) {
				// The returned dialog is kept in checkingDialog so the delayed task can dismiss
				// it.
				this.checkingDialog = showProgressDialog("支付结果确认中...", false, null);
				
				new Handler().postDelayed(new Runnable() {
		             public void run() {  
		            	 // The activity may be gone after the 3000 ms delay, so the task returns
		            	 // without touching dialogs.
		            	 if(!MarketDeviceUtils.isActivityAlive(WXPayEntryActivity.this)){  
		                    return;
		                 }
		            	 if(checkingDialog != null && checkingDialog.isShowing()){  
		                     checkingDialog.dismiss();  
		                 }
		            	 
		            	 MessageDialog.createSimple(WXPayEntryActivity.this,   
		     	                "支付结果确认", "是否完成了支付？", null, "是",  
		     	                new DialogInterface.OnClickListener() {  
		     	                    @Override  
		     	                    public void onClick(DialogInterface dialog,  
		     	                            int which) {  
		     	                    	// Takes the user, book, and trade number from AppPrefs
		     	                    	// along with the fixed "360"; the server reply is handled
		     	                    	// by messageHandler.
		     	                    	AsyncHttpPost.getInstance(messageHandler).queryorder(
		     	    								AppPrefs.getUserId(WXPayEntryActivity.this),
		     	    								AppPrefs.getBookId(WXPayEntryActivity.this),
		     	    								"360",
		     	    								AppPrefs.getOutTradeNo(WXPayEntryActivity.this));
		     	                    }  
		     	                }, "否", new DialogInterface.OnClickListener() {  
		     	                    @Override  
		     	                    public void onClick(DialogInterface dialog,  
		     	                            int which) {  
		     	                    	// "No" only closes the activity; no server query is made.
		     	                    	dialog.dismiss();
		     	                    	finish();
		     	                    }  
		     	        }).show();
		             }  
		         },3000);
			}
			else{
				this.checkingDialog = showProgressDialog("支付结果确认中...", false, null);
				
				new Handler().postDelayed(new Runnable() {
		             public void run() {  
		            	 if(!MarketDeviceUtils.isActivityAlive(WXPayEntryActivity.this)){  
		                    return;
		                 }
		            	 if(checkingDialog != null && checkingDialog.isShowing()){  
		                     checkingDialog.dismiss();  
		                 }
		            	 
		            	// The automatic path waits 2000 ms and queries the server by the stored
		            	// order code without asking the user.
		            	AsyncHttpPost.getInstance(messageHandler).new_wxqueryorder(
		            			MyApplication.appState.orderCode);
		             }  
		         },2000);
			}
		}
	}

	/**
	 * progressDialog holds the last dialog created by showProgressDialog, and checkingDialog
	 * receives that same object.
	 */
	public Dialog progressDialog = null;
	public Dialog checkingDialog = null;
	public Handler messageHandler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			JSONArray payResultJson = null;
			// Only message code 107 is handled; any other code shows an error toast but neither
			// finishes nor logs out.
			switch (msg.what) {
			case 107: // 支付结果
				boolean isSuccess = false;
				String title = "";
				String msgInfo = "";
				int auto_flag = 0;
				payResultJson = (JSONArray) msg.obj;
				if (payResultJson != null) {
					// Fields are read by position with defaults, so a null array or a status other
					// than "SUCCESS" counts as failure.
					String returnStatus = payResultJson.optString(0, "");
					auto_flag = payResultJson.optInt(1, 0);
					title = payResultJson.optString(2, "");
					msgInfo = payResultJson.optString(3, "");
					if(returnStatus.equals("SUCCESS")){
						AppPrefs.setBookStatus(WXPayEntryActivity.this, "1");
						isSuccess = true;
						ToastUtils.showLongToast("已成功激活，感谢您的使用！");
					}
				}
				
				if(isSuccess){
					// The review dialog appears only when auto_flag is 1 and both texts are
					// non-empty. For example, [SUCCESS, 1, "", "x"] skips it and logs out after
					// 2000 ms.
					if(auto_flag == 1 && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(msgInfo)){
						final String[] buttons = {"取消", "去商店好评" };
						DialogUtils.showButtonsDialog(
								WXPayEntryActivity.this,
								title, msgInfo,
								buttons, new DialogUtils.DialogListener() {
									@Override
									public void onButtonClick(
											Dialog dialog,
											int which, Object tag) {
										// Index 1 is the store button; the flag it sets makes
										// onResume log out when the user returns from the store.
										if (which == 1) {
											AppPrefs.setShouldGoLogin(WXPayEntryActivity.this, 1);

											MarketDeviceUtils
													.openAppMarketComment(WXPayEntryActivity.this);
										} else {
											// The cancel button and dismissing the dialog both
											// lead to logout after 1000 ms.
											logoutAfterDelay(1000);
										}
										return;
									}

									@Override
									public void onCancel2(
											Dialog dialog,
											Object tag) {
										logoutAfterDelay(1000);
									}
								}, false, true, null);
					}
					else{
						logoutAfterDelay(2000);
					}
				}
				else{
					ToastUtils.showLongToast("支付出现问题，请稍后再试。");
					// A failed confirmation also ends in logout, after 2500 ms.
					logoutAfterDelay(2500);
				}
				break;
			default:
				ToastUtils.showLongToast("支付返回数据出错，请稍后再试。");
				break;
			}		
		}
	};
	
	public Dialog showProgressDialog(String msg, boolean is_cancelable, Object tag) {
		// A new loading dialog is created only when none is showing; otherwise the existing one is
		// returned with its original message.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = DialogUtils.showLoadingDialog(this, msg,
					new DialogUtils.DialogListener() {
						@Override
						public void onButtonClick(Dialog dialog,
								int which, Object tag) {
						}

						@Override
						public void onCancel2(Dialog dialog, Object tag) {
						}
					}, is_cancelable, tag);
		}
		return progressDialog;
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Reads the flag set by the review dialog's store button; while it is 1, each resume
        // schedules a logout.
        if(AppPrefs.getShouldGoLogin(this) == 1){
        	logoutAfterDelay(1000);
        }
	}
	
	/**
	 * The Handler binds to the calling thread's looper; every caller here runs on the main thread.
	 */
	public final void logoutAfterDelay(int millis){
		new Handler().postDelayed(new Runnable() {
            public void run() {  
               // Ads are cleared and the user is logged out before the activity finishes and
               // LoginActivity is started.
               AppPrefs.setAppAds(WXPayEntryActivity.this, "");
               MyApplication.getInstance().logout();
               WXPayEntryActivity.this.finish();
               Intent intent = new Intent(WXPayEntryActivity.this.getApplicationContext(), LoginActivity.class);
               WXPayEntryActivity.this.startActivity(intent);
            }  
        }, millis);
		
	}

}
