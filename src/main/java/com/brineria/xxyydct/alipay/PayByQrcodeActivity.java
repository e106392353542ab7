/*
 * Shows two payment QR codes for the current book and checks with a server whether payment went
 * through. On create it either reuses QR bitmaps and order values cached on appConfig, or asks
 * AsyncHttpPost for the WeChat code; the WeChat reply handler draws that code and then requests
 * the Alipay code, whose handler draws the second image. Each confirm button waits two seconds,
 * then posts the stored order value to a confirm call whose reply reaches a result handler.
 * Success marks the activity paid, stores book status "1" and sends the user through logout to
 * LoginActivity. Until paid is true, leaving needs a confirmation dialog.
 */
package com.brineria.xxyydct.alipay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.LoginActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.book.Book;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.util.MarketDeviceUtils;

import ui.ButtonsDialog;
import app.toast.MessageDialog;
import app.toast.ToastUtils;
import app.ui.binding.ImagePairBinding;

import json.JsonUtil;

import qrcode.QrCodeEncoder;

import org.json.JSONArray;
import org.xutils.image.ImageOptions;

import syvalin.LayoutIds;
import syvalin.ValueIds;

import statusbar.StatusBarUtil;

public class PayByQrcodeActivity extends BaseActivity {
	
	public LinearLayout backLayout;
	public TextView scanHintText;
	public ImageView wxQrImage;
	public ImageView aliQrImage;
	public Button wxConfirmButton;
	public Button aliConfirmButton;
	/**
	 * Holds the tip dialog shown by whichever confirm button was pressed last; the delayed confirm
	 * runnable dismisses it before sending the request.
	 */
	public Dialog waitDialog;
	/**
	 * Gates leaving: while false, back and the back layout open the exit dialog instead of
	 * closing. It becomes true on a successful result or when the user chooses to exit anyway.
	 */
	public boolean paid=false;
	/**
	 * Counts exit attempts since the last onResume; the exit dialog's positive button stays
	 * disabled while this is below 2, so the first attempt can only return to confirming.
	 */
	public int backPressCount=0;
	/**
	 * Assigned only when fresh codes are requested in onCreate; on the cached path it stays null,
	 * which does not matter there because no request is sent.
	 */
	public String salePrice;
	public ImagePairBinding binding;
	
	/**
	 * Receives the Alipay QR reply on the main thread. The reply is a JSONArray of [status code,
	 * status text, order value, code URL], read with defaults so missing slots become -1 or "".
	 */
	public Handler aliQrHandler=new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				if(msg.what==113){
		    		JSONArray obj = (JSONArray)msg.obj;
		    		if(obj!=null){
		    			int status_code = obj.optInt(0, -1);
		    			String status = obj.optString(1, "");
		    			// The order value is stored even when the status check below fails, so
		    			// aliConfirmButton can still find a non-empty value.
		    			appConfig.coverUrl = obj.optString(2, "");
		    			String codeUrl = obj.optString(3, "");
		    			// The code is drawn only for status code 0 together with "success" in any
		    			// letter case; otherwise the image keeps its previous content and no
		    			// message is shown.
		    			if (status_code ==0 && status.equalsIgnoreCase("success")) {
		    				Bitmap logo = BitmapFactory.decodeResource(getResources(),LayoutIds.aliQrPlaceholder);
		    				Bitmap bitmap= QrCodeEncoder.createQrBitmap(codeUrl,300, Color.BLACK,logo);
		    				getAliQrImage(PayByQrcodeActivity.this).setImageBitmap(bitmap);
		    				// Caching the bitmap and time lets a later onCreate skip both requests
		    				// within the reuse window.
		    				appConfig.coverBitmap=bitmap;
		    				appConfig.lastUpdateTime=System.currentTimeMillis();
		    			}
		    		}
				}else{
					ToastUtils.showShortToast("支付宝二维码生成异常！");
				}
			}
		}
	};
	
	/**
	 * Receives the WeChat QR reply, with the same array layout as the Alipay reply, and then
	 * starts the Alipay request, so the two codes are always fetched one after the other.
	 */
	public Handler wxQrHandler=new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				if(msg.what==112){
		    		JSONArray obj = (JSONArray)msg.obj;
		    		if(obj!=null){
		    			int status_code = obj.optInt(0, -1);
		    			String status = obj.optString(1, "");
		    			// bookIntro keeps the WeChat order value; onCreate checks it for the
		    			// user/book marker and wxConfirmButton sends it to the confirm call.
		    			appConfig.bookIntro = obj.optString(2, "");
		    			String codeUrl = obj.optString(3, "");
		    			if (status_code ==0 && status.equalsIgnoreCase("success")) {
		    				Bitmap logo = BitmapFactory.decodeResource(getResources(),LayoutIds.wxQrPlaceholder);
		    				Bitmap bitmap= QrCodeEncoder.createQrBitmap(codeUrl,300, Color.BLACK,logo);
		    				getWxQrImage(PayByQrcodeActivity.this).setImageBitmap(bitmap);
		    				appConfig.thumbBitmap=bitmap;
		    				appConfig.lastUpdateTime=System.currentTimeMillis();
		    			}
		    		}
		    		// Runs for every message with code 112, even when the WeChat status failed or
		    		// the array was null, so an Alipay code is still requested. It is skipped only
		    		// for other message codes.
		    		AsyncHttpPost.getInstance(aliQrHandler).getalicode(appConfig.currentBookId,PayByQrcodeActivity.this.salePrice);
				}else{
					ToastUtils.showShortToast("微信二维码生成异常！");
				}
			}
		}
	};
	
	/**
	 * Handles the WeChat confirm reply: [trade state, reset flag, dialog title, dialog text].
	 */
	public Handler wxPayResultHandler=new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				if(msg.what==114){
		    		JSONArray obj = (JSONArray)msg.obj;
		    		if(obj!=null){
		    			String trade_state = obj.optString(0,"");
		    			int needResetUser=obj.optInt(1,0);
		    			String msgTitle=obj.optString(2,"");
		    			String msgContent=obj.optString(3,"");
		    			// Only the exact string "SUCCESS" counts; any other state, or a null
		    			// array, shows a retry toast and leaves paid false.
		    			if (trade_state.equals("SUCCESS")) {
		    				paid=true;
		    				AppPrefs.setBookStatus(PayByQrcodeActivity.this, "1");
		    				ToastUtils.showLongToast("已成功激活，感谢您的使用！");
		    				// The review dialog appears only when the flag is 1 and both title and
		    				// text are non-empty; otherwise the user is sent to login after 2000
		    				// ms.
		    				if(needResetUser==1 && !TextUtils.isEmpty(msgTitle) && !TextUtils.isEmpty(msgContent)){
		    					String[] buttonTitles = new String[]{"取消", "去商店好评"};
		    					ButtonsDialog.showButtonsDialog(PayByQrcodeActivity.this, msgTitle, msgContent, buttonTitles, new ButtonsDialog.DialogListener() {
		    						
		    						@Override
		    						public void onButtonClick(Dialog dialog, int which, Object data) {
		    							// Button 1 is the second title, the store-review choice.
		    							// It sets shouldGoLogin before leaving for the market, so
		    							// onResume performs the logout when the user comes back;
		    							// button 0 and cancel log out after 1000 ms.
		    							if(which==1) {
		    								AppPrefs.setShouldGoLogin(PayByQrcodeActivity.this, 1);
		    								MarketDeviceUtils.openAppMarketComment(PayByQrcodeActivity.this);
		    							} else{
		    								startLoginDelayed(PayByQrcodeActivity.this,1000);
											}
										}
									
										
										@Override
										public void onCancel2(Dialog dialog, Object data) {
											startLoginDelayed(PayByQrcodeActivity.this,1000);
										}
									}, false, true, null);
		    				} else{
								startLoginDelayed(PayByQrcodeActivity.this,2000);
							}
		    			} else {
		    				Toast.makeText(PayByQrcodeActivity.this, "支付未成功，请稍后再试。", Toast.LENGTH_LONG).show();
		    			}
		    		} else {
		    			Toast.makeText(PayByQrcodeActivity.this, "支付未成功，请稍后再试。", Toast.LENGTH_LONG).show();
		    		}
				}else{
					Toast.makeText(PayByQrcodeActivity.this, "未支付或系统延迟请稍后重试", Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	/**
	 * Same flow as wxPayResultHandler for the Alipay confirm reply, except that TRADE_SUCCESS,
	 * TRADE_FINISHED or SUCCESS all count as paid.
	 */
	public Handler aliPayResultHandler=new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				if(msg.what==115){
		    		JSONArray obj = (JSONArray)msg.obj;
		    		if(obj!=null){
		    			String trade_status = obj.optString(0,"");
		    			int needResetUser=obj.optInt(1,0);
		    			String msgTitle=obj.optString(2,"");
		    			String msgContent=obj.optString(3,"");
		    			if (trade_status.equals("TRADE_SUCCESS") || trade_status.equals("TRADE_FINISHED") || trade_status.equals("SUCCESS")) {
		    				paid=true;
		    				AppPrefs.setBookStatus(PayByQrcodeActivity.this, "1");
		    				ToastUtils.showLongToast("已成功激活，感谢您的使用！");
		    				if(needResetUser==1 && !TextUtils.isEmpty(msgTitle) && !TextUtils.isEmpty(msgContent)){
		    					String[] buttonTitles = new String[]{"取消", "去商店好评"};
		    					ButtonsDialog.showButtonsDialog(PayByQrcodeActivity.this, msgTitle, msgContent, buttonTitles, new ButtonsDialog.DialogListener() {
		    						
		    						@Override
		    						public void onButtonClick(Dialog dialog, int which, Object data) {
		    							if(which==1) {
		    								AppPrefs.setShouldGoLogin(PayByQrcodeActivity.this, 1);
		    								MarketDeviceUtils.openAppMarketComment(PayByQrcodeActivity.this);
		    							} else{
		    								startLoginDelayed(PayByQrcodeActivity.this,1000);
											}
										}
									
										
										@Override
										public void onCancel2(Dialog dialog, Object data) {
											startLoginDelayed(PayByQrcodeActivity.this,1000);
										}
									}, false, true, null);
		    				} else{
								startLoginDelayed(PayByQrcodeActivity.this,2000);
							}
		    			} else {
		    				Toast.makeText(PayByQrcodeActivity.this, "支付未成功，请稍后再试。", Toast.LENGTH_LONG).show();
		    			}
		    		} else {
		    			Toast.makeText(PayByQrcodeActivity.this, "支付未成功，请稍后再试。", Toast.LENGTH_LONG).show();
		    		}
				} else {
					Toast.makeText(PayByQrcodeActivity.this, "未支付或系统延迟请稍后重试！", Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	/**
	 * Static accessors used from the anonymous handlers and listeners; each reads or writes one
	 * field of the given instance and does no checks.
	 */
	public static void startLoginDelayed(PayByQrcodeActivity mActivity, int delay) {
		mActivity.logoutAndLogin(delay);
	}
	
	public static ImageView getWxQrImage(PayByQrcodeActivity mActivity) {
		return mActivity.wxQrImage;
	}
	
	public static int getBackPressCount(PayByQrcodeActivity mActivity) {
		return mActivity.backPressCount;
	}
	
	public static Dialog getWaitDialog(PayByQrcodeActivity mActivity) {
		return mActivity.waitDialog;
	}
	
	public static void setPaid(PayByQrcodeActivity mActivity, boolean paid) {
		mActivity.paid = paid;
	}
	
	public static ImageView getAliQrImage(PayByQrcodeActivity mActivity) {
		return mActivity.aliQrImage;
	}
	
	public static ImagePairBinding getBinding(PayByQrcodeActivity mActivity) {
		return mActivity.binding;
	}
	
	public static boolean isPaid(PayByQrcodeActivity mActivity) {
		return mActivity.paid;
	}
	
	public static String getSalePrice(PayByQrcodeActivity mActivity) {
		return mActivity.salePrice;
	}
	
	public static void setWaitDialog(PayByQrcodeActivity mActivity, Dialog dialog) {
		mActivity.waitDialog = dialog;
	}
	
	public static void setBackPressCount(PayByQrcodeActivity mActivity, int count) {
		mActivity.backPressCount = count;
	}
	

	/**
	 * binding must already be inflated here, since the status bar padding is applied to its second
	 * toolbar.
	 */
	@Override
	public void showLoading() {
		super.showLoading();
		StatusBarUtil.applyStatusBarPadding(this, binding.contentBinding.secondToolbar);
	}

	/**
	 * With paid true this falls through to the default back behaviour. Otherwise every press
	 * raises backPressCount and builds a new exit dialog.
	 */
	@Override
	public void onBackPressed() {
		if (paid) {
        	super.onBackPressed();
        } else {
        	this.backPressCount++;
    		final MessageDialog dialog = MessageDialog.create(PayByQrcodeActivity.this,
                    "退出确认", "支付尚未确认，仍然退出吗？", null,
                    "是，退出支付", new DialogInterface.OnClickListener() {
    					@Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Setting paid before calling onBackPressed again makes the second
                            // call take the default path and leave; without it the dialog would
                            // just reopen.
                            paid = true;
                            onBackPressed();
                        }
                    }, "否，返回确认", new DialogInterface.OnClickListener() {
    					@Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// Choosing to stay starts both confirmations at once, WeChat
									// first, by clicking the two confirm buttons.
									PayByQrcodeActivity.getBinding(PayByQrcodeActivity.this).firstButton.callOnClick();
									PayByQrcodeActivity.getBinding(PayByQrcodeActivity.this).secondButton.callOnClick();
									
								}
							});
                        }
                    }, null, null, false, false);
    		Button button = dialog.getPositiveButton();
            // Example: first press gives count 1, so the exit button is disabled; second press
            // gives 2, so it is enabled and recoloured.
            if(backPressCount<2){
				button.setEnabled(false);
			}else{
				button.setTextColor(getResources().getColor(ValueIds.confirmTextColor));
			}
			dialog.show();
        }
	}
	
	/**
	 * Stops after the base setup when isActive2 returns false, before any view or request is
	 * touched.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		if(!isActive2()){
			return;
		}
		
		scanHintText.setText("扫描二维码支付");
		
		ImageOptions.Builder builder = new ImageOptions.Builder();
			builder.setImageScaleType(ImageView.ScaleType.FIT_XY);
			builder.setFailureDrawableId(LayoutIds.errorDrawableId);
		ImageOptions imageOptions = builder.build();
		
		long now=System.currentTimeMillis();
		// Example: userId 7 and book 12 give "U7B12A"; both stored order values must contain it,
		// so codes cached for another user or book are rejected.
		final String marker= "U"+appConfig.userId+"B"+appConfig.currentBookId+"A";
		// cached codes are reused only for this user and book and for less than 90 minutes
		if(TextUtils.isEmpty(appConfig.bookIntro) || !appConfig.bookIntro.contains(marker)
				|| TextUtils.isEmpty(appConfig.coverUrl) || !appConfig.coverUrl.contains(marker)
				|| appConfig.thumbBitmap==null || appConfig.coverBitmap==null || now-appConfig.lastUpdateTime >=3*30*60*1000){
			 // The saved book JSON is parsed only to read the sale price sent with both QR
			 // requests.
			 Book book = (Book) JsonUtil.fromJson(AppPrefs.getBook(PayByQrcodeActivity.this), Book.class);
	         salePrice = book.getSale_price();
	         AsyncHttpPost.getInstance(wxQrHandler).getwxcode(appConfig.currentBookId, salePrice);
		}else{
			// Cached path: both images are restored from appConfig and no request is made, so the
			// order values from the earlier fetch are reused for confirmation.
			wxQrImage.setImageBitmap(appConfig.thumbBitmap);
			aliQrImage.setImageBitmap(appConfig.coverBitmap);
		}
		
		
		
	}
	
	/**
	 * Resetting the counter means each return to this screen needs two exit attempts again. The
	 * shouldGoLogin check completes the logout started when the review dialog opened the market.
	 */
	@Override
	public void onResume() {
		super.onResume();
		backPressCount=0;
		int shouldGoLogin = AppPrefs.getShouldGoLogin(this);
		if(shouldGoLogin==1){
			logoutAndLogin(1000);
		}
	}
	
	/**
	 * Posts the logout after timeout milliseconds: it clears the ads preference and the login
	 * state, then starts LoginActivity. This activity is not finished here.
	 */
	public final void logoutAndLogin(int timeout) {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				AppPrefs.setAppAds(PayByQrcodeActivity.this, "");
				MyApplication.getInstance().clearLoginState();
				android.content.Intent intent = new android.content.Intent(getApplicationContext(), LoginActivity.class);
		        startActivity(intent);
			}
		}, timeout);
	}

	/**
	 * Wires the back layout and both confirm buttons. The view fields they use are assigned in
	 * onSetupListeners, which must have run first.
	 */
	@Override
	public void onInitViews() {
		super.onInitViews();
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors onBackPressed, but a paid activity or the exit choice calls finish
				// directly instead of re-entering the back handling.
				if (paid) {
					finish();
	            } else {
	            	backPressCount++;
	        		final MessageDialog dialog = MessageDialog.create(PayByQrcodeActivity.this,
	                        "退出确认", "支付尚未确认，仍然退出吗？", null,
	                        "是，退出支付", new DialogInterface.OnClickListener() {
	        					@Override
	                            public void onClick(DialogInterface dialog, int which) {
	                                dialog.dismiss();
	                                PayByQrcodeActivity.this.finish();
	                            }
	                        }, "否，返回确认", new DialogInterface.OnClickListener() {
	        					@Override
	                            public void onClick(DialogInterface dialog, int which) {
	                                dialog.dismiss();
	                                PayByQrcodeActivity.this.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											PayByQrcodeActivity.getBinding(PayByQrcodeActivity.this).firstButton.callOnClick();
											PayByQrcodeActivity.getBinding(PayByQrcodeActivity.this).secondButton.callOnClick();
											
										}
									});
	                            }
	                        }, null, null, false, false);
	        		Button button = dialog.getPositiveButton();
	                if(PayByQrcodeActivity.this.backPressCount<2){
	    				button.setEnabled(false);
	    			}else{
	    				button.setTextColor(getResources().getColor(ValueIds.confirmTextColor));
	    			}
	    			dialog.show();
	            }
			}
		});
		
		// Uses bookIntro, the WeChat order value; an empty or null value only shows a toast and
		// sends nothing.
		wxConfirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String out_trade_no=appConfig.bookIntro;
				if(out_trade_no!=null && out_trade_no.length()>0){
					waitDialog = showTipDialog("支付结果确认中...", false, null);
					// The 2000 ms delay runs before the query. The alive check drops it if the
					// activity has already gone.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if(!MarketDeviceUtils.isActivityAlive(PayByQrcodeActivity.this)){
								return;
							}
							
							if(waitDialog!=null && waitDialog.isShowing()){
								waitDialog.dismiss();
							}
							// Reads appConfig.bookIntro again at send time rather than the local
							// checked above, so the latest stored value is sent.
							AsyncHttpPost.getInstance(wxPayResultHandler).comfirm_wxcodepay(appConfig.currentBookId,appConfig.bookIntro);
							
						}
					}, 2000);
				}else{
					ToastUtils.showShortToast("没有付款信息！");
				}
				
			}
		});
		
		// Same flow as the WeChat button, but uses coverUrl, the Alipay order value, and routes
		// the reply to aliPayResultHandler.
		aliConfirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String intro=appConfig.coverUrl;
				if(intro!=null && intro.length()>0){
					waitDialog = showTipDialog("支付结果确认中...", false, null);
				
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if(!MarketDeviceUtils.isActivityAlive(PayByQrcodeActivity.this)){
								return;
							}
							
							if(waitDialog!=null && waitDialog.isShowing()){
								waitDialog.dismiss();
							}
							AsyncHttpPost.getInstance(aliPayResultHandler).comfirm_alicodepay(appConfig.currentBookId,appConfig.coverUrl);				
						}
					}, 2000);
				}else{
					ToastUtils.showShortToast("没有付款信息！");
				}
			}
		});
		
	}
	
	/**
	 * Inflates the layout, sets it as content and maps the binding's views onto the fields; until
	 * this runs those fields are null.
	 */
	@Override
	public void onSetupListeners() {
		super.onSetupListeners();
		
		binding = ImagePairBinding.inflate(getLayoutInflater());
		setContentView(this.binding.getRoot());
		scanHintText = binding.contentBinding.footerText;
		wxQrImage = binding.firstImage;
		aliQrImage = binding.secondImage;
        wxConfirmButton = binding.firstButton;
        aliConfirmButton = binding.secondButton;
        backLayout = binding.contentBinding.backLayout;
	}

	/**
	 * Adds nothing to the base loading step; the data requests start in onCreate instead.
	 */
	@Override
	public void onLoadData() {
		super.onLoadData();
	}

}
