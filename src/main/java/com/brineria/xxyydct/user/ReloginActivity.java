/*
 * Starts a WeChat authorization request from a single tap and shows the returned records in a
 * dialog. Before sending, it stores the request's state string on the app state and registers
 * itself as WXEntryActivity's login callback. That order lets the reply be matched and routed back
 * to onInfoReceived.
 */
package com.brineria.xxyydct.user;

import android.view.View;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONArray;

import app.toast.ToastUtils;
import app.ui.binding.ItemHeaderBinding;
import syvalin.HtmlText;

/**
 * 重新登录：微信授权（state 为 "ReLogin"），WXEntryActivity 用授权码查询付费记录（wxfindpay），
 * 查到的记录交回这里，在 PaidRecordDialog 中选择一条找回账号。
 */
public class ReloginActivity extends BaseActivity implements WXEntryActivity.LoginInfoCallback {

    /**
     * Assigned in onSetupListeners; onInitViews reads it, so the setup step must run first.
     */
    public ItemHeaderBinding binding;

    @Override
    public void onSetupListeners() {
        super.onSetupListeners();
        binding = ItemHeaderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        binding.header.footerText.setText("重新登录");
        binding.header.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.itemText.setText("微信登录，找回已付费的账号");
        binding.itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The API object is created and registered with the same app id on every tap,
                // before the install check.
                IWXAPI wxApi = WXAPIFactory.createWXAPI(ReloginActivity.this, HtmlText.WX_APP_ID, true);
                wxApi.registerApp(HtmlText.WX_APP_ID);
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.showShortToast("您尚未安装微信，请安装微信后再试。");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The timestamp suffix makes each request's state distinct, so a reply to an older
                // request does not match the stored value.
                req.state = "ReLogin" + System.currentTimeMillis();
                // WXEntryActivity 只接受与此相同的 state
                MyApplication.appState.authState = req.state;
                // Registered on the class just before sending, so the reply reaches this activity
                // instance.
                WXEntryActivity.setLoginCallback(ReloginActivity.this);
                wxApi.sendReq(req);
            }
        });
    }

    @Override
    public void onInfoReceived(JSONArray userInfo) {
        // The rows are handed to the dialog unchanged; choosing among them happens there.
        new PaidRecordDialog(this, userInfo).show2();
    }
}
