/*
 * Shows the current book's price and purchase state, and takes payment for it through WeChat Pay,
 * Alipay or a QR-code screen. onCreate sends one network request, and each reply comes back on a
 * main-thread Handler. A price reply leads on to a book lookup, and bookDetailHandler fills the
 * views, caches the book in AppPrefs and installs the buy buttons. Order replies reach
 * wxPayHandler, which either hands a signed request to WeChat or runs Alipay's payV2 on a worker
 * thread that posts to alipayHandler; a paid result leads to a server query in aliQueryHandler.
 * The AppPrefs book status "1" is the shared purchased flag that every button and onResume checks.
 */
package com.brineria.xxyydct.alipay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.lI1I_2;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.LoginActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.book.Book;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.util.MarketDeviceUtils;

import app.ui.binding.ContentPanelBinding2;
import json.JsonUtil;
import model.PriceInfo;
import pay.AuthResult;
import pay.Lesson;
import syvalin.HtmlText;
import syvalin.StringRes;
import syvalin.ValueIds;
import statusbar.StatusBarUtil;
import widget.DialogUtils;
import app.toast.ToastUtils;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayDemoActivity extends BaseActivity {
    /**
     * Message codes that alipayHandler switches on. The payment worker thread posts SDK_PAY_FLAG
     * with the SDK's result map as msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private ContentPanelBinding2 binding;
    /**
     * All of these are assigned from the binding in onSetupListeners. layoutMain is the container
     * that onCreate and bookDetailHandler toggle for the fifth ad line; it is not a page root.
     */
    private LinearLayout layoutBack,layoutScanPay,layoutAdLine1,layoutAdLine2,layoutAdLine3,layoutAdLine4,layoutMain;
    private TextView tvActivateTip,tvBookName,tvSaleLabel,tvSalePrice,tvDetail,tvOriginalPrice;
    private TextView tvBookInfo,tvBuyStatus,tvAdLine1,tvAdLine2,tvAdLine3,tvAdLine4,tvAdLine5;
    private Button btnActivate,btnScanPay,btnWechatPay;
    private IWXAPI wxApi;
    /**
     * Null until bookDetailHandler handles a successful reply, which is why the click handlers
     * installed in onInitViews return early when it is null.
     */
    private Book book;

    /**
     * Handles the reply to getQdsappPrice. Under both 57 and -57 it still asks for the book list
     * through books() with the stored user and book ids, so the page loads even if the price call
     * fails. Only 57 also passes msg.obj on and calls onActionDone.
     */
    private Handler priceHandler = new Handler(Looper.getMainLooper()){
        @Override public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg == null) return;
            // Closes the loading dialog opened in onCreate. For any code other than 57 or -57,
            // nothing further is requested and the views stay unfilled.
            tipDialog.dismiss();
            if (msg.what == 57) {
                lI1I_2.OOO〇o0〇0o(msg.obj);
                onActionDone(null);
                AsyncHttpPost.getInstance(bookDetailHandler).books(AppPrefs.getUserId(PayDemoActivity.this),"","","",AppPrefs.getBookId(PayDemoActivity.this));
            } else if(msg.what == -57) {
                AsyncHttpPost.getInstance(bookDetailHandler).books(AppPrefs.getUserId(PayDemoActivity.this),"","","",AppPrefs.getBookId(PayDemoActivity.this));
            }
        }
    };

    /**
     * After delay milliseconds it clears the app-ads preference, finishes every activity tracked
     * by MyApplication and opens LoginActivity. Every exit path of aliQueryHandler and onResume
     * ends here. new Handler() binds to the calling thread's looper, and every caller shown runs
     * on the main thread.
     */
    private void redirectToLogin(int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                AppPrefs.setAppAds(PayDemoActivity.this,"");
                MyApplication.getInstance().finishAllActivities();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        },delay);
    }

    /**
     * Code 106 carries a positional JSONArray: [id, price, sale price, detail HTML, ad info, order
     * id, bought at, expired at]. Prices are in cents and are divided by 100 for display.
     */
    private Handler bookDetailHandler = new Handler(Looper.getMainLooper()){
        @Override public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg == null) return;
            tipDialog.dismiss();
            if (msg.what == 106) {
                JSONArray array = (JSONArray)msg.obj;
                if(null == array) return;
                // A missing or non-numeric first element reads as 0 and is treated as a failed
                // lookup.
                if(array.optInt(0,0) == 0){
                    ToastUtils.showShortToast("获取书本信息失败！");
                } else {
                    tvAdLine1.setVisibility(View.VISIBLE);
                    tvAdLine2.setVisibility(View.VISIBLE);
                    tvAdLine3.setVisibility(View.VISIBLE);
                    tvAdLine4.setVisibility(View.VISIBLE);
                    tvAdLine5.setVisibility(View.VISIBLE);
                    // Starts from the stored book JSON so that name, grade and semester survive;
                    // only the id, prices, detail and ad info are overwritten from the reply. A
                    // missing sale price defaults to "9999", which is shown as ￥99.99.
                    book = (Book) JsonUtil.fromJson(AppPrefs.getBook(PayDemoActivity.this), Book.class);
                    if (book == null) book = new Book();
                    book.setId(array.optString(0,"0"));
                    book.setPrice(array.optString(1,"0"));
                    book.setSale_price(array.optString(2,"9999"));
                    book.setDetail(array.optString(3,""));
                    book.setAd_info(array.optString(4,""));
                    int order_id = array.optInt(5,-1);
                    String bought_at = array.optString(6,"");
                    String expired_at = array.optString(7,"");
                    // An order id of 0 or more means the book is bought; -1 is the default when it
                    // is absent. The same value is formatted as the amount paid in cents: for
                    // example 1990 becomes "￥19.90". The ad text is then replaced by this
                    // three-line receipt, so the ad rows below show it.
                    if(order_id >= 0){
                        book.setAd_info(String.format(Locale.getDefault(),"本书您已购买。\r\n支付金额：￥%.2f\r\n支付时间：%s\r\n有效日期：%s",
                                (double)order_id / 100,bought_at,expired_at));
                        book.setActive(true);
                        AppPrefs.setBookStatus(PayDemoActivity.this,"1");
                    }

                    // Persisted so that later screens and the next books() call from priceHandler
                    // use this id.
                    AppPrefs.setBook(PayDemoActivity.this,JsonUtil.toJson(book));
                    AppPrefs.setBookId(PayDemoActivity.this,book.getId());

                    tvBuyStatus.setTextColor(getResources().getColor(ValueIds.textColor));
                    tvBuyStatus.setBackgroundColor(getResources().getColor(ValueIds.accentColor));
                    String text = book.getName() + " " + book.getGrade() + " " + book.getSemester();
                    tvBookInfo.setText(text);
                    tvBookName.setVisibility(View.GONE);
                    tvSaleLabel.setVisibility(View.GONE);

                    // The struck-through list price is shown only when it exceeds the sale price
                    // by more than 49 cents. With price 2990 and sale 1990, 2990 > 2039, so it is
                    // shown; with price 2000 and sale 1990, 2000 > 2039 is false, so it is hidden.
                    if (Integer.parseInt(book.getPrice()) > Integer.parseInt(book.getSale_price()) + 49) {
                        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tvOriginalPrice.setText(String.format(Locale.getDefault(),"定价：￥%.2f", Float.parseFloat(book.getPrice()) / 100.0));
                        tvOriginalPrice.setVisibility(View.VISIBLE);
                    } else {
                        tvOriginalPrice.setVisibility(View.GONE);
                    }
                    tvSalePrice.setText(String.format(Locale.getDefault(),"￥%.2f", Float.parseFloat(book.getSale_price()) / 100.0));
                    if (book.getDetail() != null) tvDetail.setText(Html.fromHtml(book.getDetail()));
                    // Fills up to five rows, one per "\r\n"-separated line, and ignores any extra
                    // lines. An empty ad text gives one blank row. A text made only of separators
                    // gives an empty array and hides every row.
                    String[] adInfo = book.getAd_info().split("\r\n");
                    if(adInfo.length > 0) {
                        layoutAdLine1.setVisibility(View.VISIBLE);
                        tvAdLine1.setText(adInfo[0]);
                    } else layoutAdLine1.setVisibility(View.GONE);

                    if(adInfo.length > 1) {
                        layoutAdLine2.setVisibility(View.VISIBLE);
                        tvAdLine2.setText(adInfo[1]);
                    } else layoutAdLine2.setVisibility(View.GONE);

                    if(adInfo.length > 2) {
                        layoutAdLine3.setVisibility(View.VISIBLE);
                        tvAdLine3.setText(adInfo[2]);
                    } else layoutAdLine3.setVisibility(View.GONE);

                    if(adInfo.length > 3) {
                        layoutAdLine4.setVisibility(View.VISIBLE);
                        tvAdLine4.setText(adInfo[3]);
                    } else layoutAdLine4.setVisibility(View.GONE);

                    if(adInfo.length > 4) {
                        layoutMain.setVisibility(View.VISIBLE);
                        tvAdLine5.setText(adInfo[4]);
                    } else layoutMain.setVisibility(View.GONE);

                    // The book counts as bought if either the stored status or the book's own flag
                    // says so. The scan button is then relabelled as a rating button, and its
                    // click handler below branches on that label text.
                    if (AppPrefs.getBookStatus(PayDemoActivity.this).equals("1") || book.isActive()) {
                        btnActivate.setBackgroundColor(getResources().getColor(ValueIds.primaryColor));
                        btnActivate.setText("已激活");
                        btnWechatPay.setVisibility(View.GONE);
                        btnScanPay.setText("打分支持");
                        layoutScanPay.setVisibility(View.GONE);
                    } else {
                        btnScanPay.setText("扫码支付");
                        layoutScanPay.setVisibility(View.VISIBLE);
                    }

                    // setOnClickListener replaces earlier listeners, so each successful reply
                    // reinstalls all three buttons. This one and the WeChat button both call
                    // payorder with the sale price, differing only in the first argument, and the
                    // reply goes to wxPayHandler.
                    btnActivate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (AppPrefs.getBookStatus(PayDemoActivity.this).equals("1") || book.isActive()) {
                                ToastUtils.showShortToast("本用户已经购买此书，请勿重复购买。");
                            } else {
                                AsyncHttpPost.getInstance(wxPayHandler).payorder(1,book.getId(),book.getSale_price());
                            }
                        }
                    });

                    btnWechatPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (AppPrefs.getBookStatus(PayDemoActivity.this).equals("1") || book.isActive()) {
                                ToastUtils.showShortToast("本用户已经购买此书，请勿重复购买。");
                            } else {
                                AsyncHttpPost.getInstance(wxPayHandler).payorder(0,book.getId(),book.getSale_price());
                            }
                        }
                    });

                    btnScanPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Chooses the action by the button's current label. "扫码支付" opens
                            // PayByQrcodeActivity unless the book is already bought; any other
                            // label opens this package's page in the app market.
                            if ("扫码支付".equals(btnScanPay.getText().toString())) {
                                if (AppPrefs.getBookStatus(PayDemoActivity.this).equals("1") || book.isActive()) {
                                    ToastUtils.showShortToast("本用户已经购买此书，请勿重复购买。");
                                } else {
                                    Intent i = new Intent(PayDemoActivity.this,PayByQrcodeActivity.class);
                                    startActivity(i);
                                }
                            } else {
                                // With no app able to handle the market URI, startActivity throws;
                                // the exception is caught here and shown as a toast.
                                try{
                                    Uri uri = Uri.parse("market://details?id=com.brineria.xxyydct");
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(it);
                                } catch(Exception e){
                                    ToastUtils.showShortToast("您的手机没有安装Android应用市场");
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            } else {
                // Any reply code other than 106 only shows a toast, so the views keep their
                // placeholders.
                ToastUtils.showShortToast("获取课本失败！");
            }
        }
    };

    static void onActionDone(PriceInfo priceInfo) {
    }

    /**
     * Handles two reply shapes. 109 is [status, message, order code, response object] and is
     * processed only when status is 0 and message is "success"; otherwise nothing is shown. 110 is
     * [book id, order string] and starts Alipay. Every other code shows the order-error toast.
     */
    private Handler wxPayHandler = new Handler(Looper.getMainLooper()){
        @Override public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg == null) return;
            if(msg.what == 109) {
                JSONArray jsonArray = (JSONArray)msg.obj;
                int payStatus = jsonArray.optInt(0,-1);
                String message = jsonArray.optString(1,"");
                if(payStatus == 0 && message.equals("success")) {
                    // The order code is stored in the shared appState before any payment starts.
                    appState.orderCode = jsonArray.optString(2,"");
                    JSONObject rsp = jsonArray.optJSONObject(3);
                    if(rsp != null) {
                        // return_code and result_code default to "SUCCESS" when absent, so a
                        // response without them still goes on to WeChat. Each failing level shows
                        // its own message or the default text.
                        String return_code = rsp.optString("return_code","SUCCESS");
                        String return_msg = rsp.optString("return_msg","微信支付调用返回错误。");
                        if (return_code.equals("SUCCESS")) {
                            String result_code = rsp.optString("result_code","SUCCESS");
                            String err_code_des = rsp.optString("err_code_des","微信支付失败。");
                            if (result_code.equals("SUCCESS")) {
                                // Checks that WeChat is installed before the request is built, so
                                // an uninstalled client ends with a toast and no request is sent.
                                if(!wxApi.isWXAppInstalled()){
                                    ToastUtils.showShortToast("您尚未安装微信，请安装微信后再试。");
                                    return;
                                }
                                // Every PayReq field is copied from the server's response keys as
                                // given; sendReq passes the request to the WeChat app.
                                PayReq request = new PayReq();
                                request.appId = rsp.optString("appid");
                                request.nonceStr= rsp.optString("noncestr");
                                request.packageValue = rsp.optString("package");
                                request.partnerId = rsp.optString("partnerid");
                                request.prepayId = rsp.optString("prepayid");
                                request.timeStamp = rsp.optString("timestamp");
                                request.sign= rsp.optString("sign");
                                wxApi.sendReq(request);
                            } else ToastUtils.showShortToast(err_code_des);
                        } else ToastUtils.showShortToast(return_msg);
                    }
                }
            } else if (msg.what == 110) {
                JSONArray jsonArray = (JSONArray)msg.obj;
                String book_id = jsonArray.optString(0,"");
                String orderStr = jsonArray.optString(1,"FAIL");
                // A missing order string defaults to "FAIL", so both a missing and an explicitly
                // failed order skip payment without a message.
                if(!orderStr.equals("FAIL")) {
                    appState.bookTitle = book_id;
                    // payV2 blocks until the payment UI returns, so it runs on a new thread. The
                    // result map is posted to alipayHandler as SDK_PAY_FLAG for handling on the
                    // main thread.
                    final Runnable payRunnable = new Runnable() {
                        @Override public void run() {
                            PayTask alipay = new PayTask(PayDemoActivity.this);
                            Map<String, String> result = alipay.payV2(orderStr,true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            alipayHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            } else ToastUtils.showShortToast("订单异常！");
        }
    };

    /**
     * Handles replies to unifiedorder from onInitViews: 24 passes msg.obj on, -24 shows the
     * order-error toast, and any other code is ignored.
     */
    private Handler orderHandler = new Handler(Looper.getMainLooper()){
        @Override public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg == null) return;
            if(msg.what == 24) {
                lI1I_2.OOO〇o0〇0o(msg.obj);
            } else if(msg.what == -24) {
                ToastUtils.showShortToast("订单异常！");
            }
        }
    };

    /**
     * For SDK_PAY_FLAG, Lesson wraps the result map and parseResult extracts the status. Only
     * "9000" is treated as paid; any other status is reported as a user cancellation.
     */
    private final Handler alipayHandler = new Handler() {
        @Override public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    final Lesson payResult = new Lesson((Map<String, String>) msg.obj);
                    payResult.parseResult();
                    final String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus,"9000")) {
                        // Shows a confirming dialog, waits 3000 ms, then asks the server for the
                        // order state of appState.currentBookId. The answer goes to
                        // aliQueryHandler.
                        final Dialog dialog = showTipDialog("支付结果确认中...",false,null);
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                // The activity may have finished during the delay. In that case
                                // the dialog is left alone and no query is sent.
                                if(!MarketDeviceUtils.isActivityAlive(PayDemoActivity.this)) return;
                                if(dialog != null && dialog.isShowing()) dialog.dismiss();
                                AsyncHttpPost.getInstance(aliQueryHandler)
                                        .new_aliqueryorder(appState.currentBookId);
                            }
                        },3000);
                    } else {
                        ToastUtils.showShortToast("您取消了支付");
                    }
                    break;
                } case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // An auth result counts as success only when the status is "9000" and the
                    // result code is "200". In both cases the AuthResult's string form is appended
                    // to the message.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showPayMessage(PayDemoActivity.this,getString(StringRes.payResultSuccess) + authResult);
                    } else {
                        showPayMessage(PayDemoActivity.this,getString(StringRes.payResultFailed) + authResult);
                    }
                    break;
                } default:
                    break;
            }
        }
    };

    /**
     * showPayMessage and showMessageDialog both end in showAlertDialog, which shows a plain alert
     * with one confirm button and no dismiss listener.
     */
    private static void showPayMessage(Context context, String msg) {
        showMessageDialog(context,msg);
    }

    private static void showMessageDialog(Context context, String msg) {
        showAlertDialog(context, msg, null);
    }

    private static void showAlertDialog(Context context, String msg, DialogInterface.OnDismissListener listener) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(StringRes.confirm, null)
                .setOnDismissListener(listener).show();
    }

    /**
     * Code 108 carries [trade status, remind flag, remind title, remind text]. Three trade
     * statuses count as paid, and a paid result sets the stored book status to "1". Paid and
     * unpaid results both end at the login screen, with different delays. Any other reply code
     * only shows a toast and stays on this page.
     */
    private Handler aliQueryHandler = new Handler(Looper.getMainLooper()){
        @Override public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg == null) return;
            if(msg.what == 108) {
                boolean paySuccess = false;
                String trade_status = "", remind1 = "", remind2 = "";
                int bShowRemind = 0;
                JSONArray jsonArray = (JSONArray)msg.obj;
                if(jsonArray != null) {
                    trade_status = jsonArray.optString(0,"");
                    bShowRemind = jsonArray.optInt(1,0);
                    remind1 = jsonArray.optString(2,"");
                    remind2 = jsonArray.optString(3,"");

                    if(trade_status.equals("TRADE_SUCCESS") || trade_status.equals("TRADE_FINISHED") || trade_status.equals("SUCCESS")) {
                        AppPrefs.setBookStatus(PayDemoActivity.this,"1");
                        ToastUtils.showLongToast("已成功激活，感谢您的使用！");
                        paySuccess = true;
                    }
                }
                if (paySuccess) {
                    // The review dialog appears only when the flag is 1 and both texts are
                    // non-empty; otherwise the redirect happens after 2000 ms.
                    if(bShowRemind == 1 && !TextUtils.isEmpty(remind1) && !TextUtils.isEmpty(remind2)) {
                        final String[] buttons = {"取消","去商店好评"};
                        DialogUtils.showButtonsDialog(PayDemoActivity.this, remind1, remind2, buttons,
                                new DialogUtils.DialogListener() {
                                    @Override public void onButtonClick(Dialog dialog, int button, Object userData) {
                                        if(button == 1) {
                                            // Instead of redirecting now, this sets a flag that
                                            // onResume checks. The redirect therefore happens when
                                            // the user returns from the market app.
                                            AppPrefs.setShouldGoLogin(PayDemoActivity.this,1);
                                            MarketDeviceUtils.openAppMarketComment(PayDemoActivity.this);
                                        } else redirectToLogin(1000);
                                    }
                                    @Override public void onCancel2(Dialog dialog, Object userData) {
                                        redirectToLogin(1000);
                                    }
                                },false,true,null);
                    } else redirectToLogin(2000);
                } else {
                    ToastUtils.showLongToast("支付出现问题，请稍后再试。");
                    // A null array or an unpaid status also redirects, after 2500 ms.
                    redirectToLogin(2500);
                }
            } else ToastUtils.showLongToast("支付返回数据出错，请稍后再试。");
        }
    };

    @Override public void initData() {
        super.initData();
    }

    @Override public void showLoading() {
        super.showLoading();
        StatusBarUtil.setStatusBarPadding(this,binding.headerBinding.secondToolbar);
    }

    /**
     * Depends on onSetupListeners having already assigned the view fields. It returns before any
     * setup when isActive2() is false.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!isActive2()) return;

        // The WeChat API is registered with HtmlText.appId here, before any payment request can
        // reach wxPayHandler.
        wxApi = WXAPIFactory.createWXAPI(this, HtmlText.appId);
        wxApi.registerApp(HtmlText.appId);

        tvActivateTip.setText("APP激活");

        // tipDialog is dismissed by whichever of priceHandler or bookDetailHandler replies.
        tipDialog = showTipDialog("数据加载中...",false,null);
        // INVISIBLE rather than GONE keeps the rows' space until bookDetailHandler makes them
        // VISIBLE.
        tvAdLine1.setVisibility(View.INVISIBLE);
        tvAdLine2.setVisibility(View.INVISIBLE);
        tvAdLine3.setVisibility(View.INVISIBLE);
        tvAdLine4.setVisibility(View.INVISIBLE);
        tvAdLine5.setVisibility(View.INVISIBLE);

        // In downloading mode the price request comes first and chains into books(). Otherwise the
        // detail is fetched only for a positive appState.currentBookId; zero or less only shows a
        // toast.
        if(appState.downloading){
            AsyncHttpPost.getInstance(priceHandler).getQdsappPrice();
        } else {
            if(appState.currentBookId > 0) {
                AsyncHttpPost.getInstance(bookDetailHandler).bookdetail(String.valueOf(appState.currentBookId));
            } else ToastUtils.showShortToast("书本信息无效，请退出App后重试。");
        }
    }

    /**
     * The back layout finishes the activity. Only in downloading mode are the buttons set up here,
     * either as already activated or with order listeners. bookDetailHandler replaces these
     * listeners once a 106 reply succeeds.
     */
    @Override public void onInitViews() {
        super.onInitViews();
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        if(appState.downloading){
            if (AppPrefs.getBookStatus(PayDemoActivity.this).equals("1")) {
                btnActivate.setBackgroundColor(getResources().getColor(ValueIds.primaryColor));
                btnActivate.setText("已激活");
                btnWechatPay.setVisibility(View.GONE);
            } else {
                btnActivate.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (book == null) return;
                        // When the book has another book id, or has_diandu is "1", the order
                        // request adds the extra "385" argument; otherwise that argument is null.
                        // unifiedorder3 replies to wxPayHandler, while unifiedorder below replies
                        // to orderHandler.
                        if (book.getOther_book_id() != null || (book.getHas_diandu() != null && book.getHas_diandu().equals("1"))) {
                            AsyncHttpPost.getInstance(wxPayHandler).unifiedorder3(AppPrefs.getUserId(PayDemoActivity.this),book.getId(), "360", "385");
                        } else {
                            AsyncHttpPost.getInstance(wxPayHandler).unifiedorder3(AppPrefs.getUserId(PayDemoActivity.this),book.getId(), "360",null);
                        }
                    }
                });

                btnWechatPay.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (book == null) return;
                        if (book.getOther_book_id() != null || (book.getHas_diandu() != null && book.getHas_diandu().equals("1"))) {
                            AsyncHttpPost.getInstance(orderHandler).unifiedorder(AppPrefs.getUserId(PayDemoActivity.this),book.getId(),"360","385");
                        } else {
                            AsyncHttpPost.getInstance(orderHandler).unifiedorder(AppPrefs.getUserId(PayDemoActivity.this),book.getId(),"360",null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Inflates the layout and assigns every view field; the other methods here dereference these
     * fields. The field names do not follow the binding names, for example tvAdLine5 is
     * footerText, so check this mapping before changing either side.
     */
    @Override public void onSetupListeners() {
        super.onSetupListeners();
        // 使用 ViewBinding 加载视图层次
        binding = ContentPanelBinding2.inflate(getLayoutInflater());

        // 将视图层次附加到 setContentView
        setContentView(binding.getRootLayout());
        tvBookName = binding.summaryText;
        tvSaleLabel = binding.detailText;
        tvSalePrice = binding.labelText;
        tvDetail = binding.statusText;
        tvOriginalPrice = binding.valueText;
        layoutBack = binding.headerBinding.backLayout;
        tvActivateTip = binding.headerBinding.footerText;
        tvBuyStatus = binding.titleView;
        layoutScanPay = binding.bottomPanel;
        tvBookInfo = binding.subtitleText;
        tvAdLine1 = binding.noteText;
        tvAdLine2 = binding.extraText;
        tvAdLine3 = binding.hintText;
        tvAdLine4 = binding.captionText;
        tvAdLine5 = binding.footerText;
        layoutAdLine1 = binding.leftPanel;
        layoutAdLine2 = binding.rightPanel;
        layoutAdLine3 = binding.footerPanel;
        layoutAdLine4 = binding.toolbarPanel;
        layoutMain = binding.contentPanel;
        btnActivate = binding.firstButton;
        btnWechatPay = binding.secondButton;
        btnScanPay = binding.thirdButton;
    }

    @Override public void onLoadData() {
        super.onLoadData();
    }

    /**
     * Copies a book's active flag into the stored status. It redirects to login after 1000 ms when
     * the review button in aliQueryHandler set the should-go-login flag.
     */
    @Override public void onResume() {
        super.onResume();
        if (book != null && book.isActive()) {
            AppPrefs.setBookStatus(PayDemoActivity.this, "1");
        }
        if(AppPrefs.getShouldGoLogin(this) == 1) {
            redirectToLogin(1000);
        }
    }
}
