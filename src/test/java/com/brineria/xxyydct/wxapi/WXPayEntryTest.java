package com.brineria.xxyydct.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyydct.AppTest;
import com.brineria.xxyydct.LoginActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.user.ReloginActivity;
import com.brineria.xxyydct.util.PrefsUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.StubServer;
import syvalin.ResourceIds;

/**
 * The WeChat SDK's callbacks: the pay reply's order query answered unpaid, the relogin auth reply's wxfindpay
 * (no paid records: guest; paid records: ReloginActivity's record dialog, where a chosen record logs in).
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryTest {
    @Before
    public void setUp() {
        AppTest.startServer();
        AppTest.loggedIn(5);
    }

    /** The intent WeChat sends back: the reply's bundle plus the SDK's message envelope and checksum. */
    static Intent fromWeChat(Context ctx, Class<?> target, Bundle reply) {
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        int sdk = 638058496;
        return new Intent(ctx, target).putExtras(reply)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, pkg));
    }

    @Test
    public void payReplyQueriesTheOrderAndItIsUnpaid() {
        // the order PayDemoActivity's WeChat button made, its code kept as the program keeps it
        AsyncHttpPost.getInstance(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MyApplication.appState.orderCode = ((JSONArray) msg.obj).optString(2);
            }
        }).payorder(0, "1", "1990");
        MyApplication.appState.orderCode = null;
        AppTest.until(() -> MyApplication.appState.orderCode != null);

        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle reply = new Bundle();
        resp.toBundle(reply);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                fromWeChat(MyApplication.getInstance(), WXPayEntryActivity.class, reply)).setup().get();
        AppTest.until(() -> "支付出现问题，请稍后再试。".equals(AppTest.lastToast()));
        assertNotEquals("1", PrefsUtil.getBookStatus(entry));
        AppTest.idle(3000);
        assertTrue(entry.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reloginAuthReplyWithoutPaidRecordsGoesOnAsGuest() {
        MyApplication.appState.authState = "ReLogin1";
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.state = "ReLogin1";
        resp.code = "no-such-user";
        Bundle reply = new Bundle();
        resp.toBundle(reply);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(MyApplication.getInstance(), WXEntryActivity.class, reply)).setup().get();
        AppTest.until(() -> entry.isFinishing());
        assertTrue(AppTest.lastToast().startsWith("登录成功。您还没有付费"));
        assertEquals(LoginActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reloginShowsThePaidRecordsAndAChosenOneLogsIn() throws Exception {
        // a user who paid for book 1 on another phone; the WeChat code stands for that user (its uuid)
        JSONArray[] login = new JSONArray[1];
        AsyncHttpPost.getInstance(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                login[0] = (JSONArray) msg.obj;
            }
        }).transform_login("");
        AppTest.until(() -> login[0] != null);
        int paidUser = login[0].optInt(0);
        AppTest.loggedIn(paidUser);
        AsyncHttpPost.getInstance(null).payorder(0, "1", "1990");
        AppTest.until(() -> StubServer.orders().stream().anyMatch(o -> o.get("uid").equals(paidUser)));
        StubServer.markPaid(paidUser, 1);
        AppTest.loggedIn(5);

        // WeChat installed, so the relogin row sends the auth request and waits for its reply
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) sig.get(null))};
        shadowOf(MyApplication.getInstance().getPackageManager()).installPackage(wechat);
        ReloginActivity relogin = Robolectric.buildActivity(ReloginActivity.class).setup().get();
        AppTest.tap(relogin.binding.itemText);
        assertEquals("com.tencent.mm", shadowOf(relogin).getNextStartedActivity().getComponent().getPackageName());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.state = MyApplication.appState.authState;
        resp.code = login[0].optString(7);
        Bundle reply = new Bundle();
        resp.toBundle(reply);
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(MyApplication.getInstance(), WXEntryActivity.class, reply)).setup();
        AppTest.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog records = ShadowDialog.getLatestDialog();
        ListView list = records.findViewById(ResourceIds.recordList);
        AppTest.idle(100);
        assertEquals(2, list.getCount());
        assertEquals("Sample English", ((TextView) list.getChildAt(1).findViewById(ResourceIds.titleView)).getText().toString());

        AppTest.tap(list.getChildAt(1));
        AppTest.idle(200);
        AppTest.tap(records.findViewById(ResourceIds.confirmButton));
        AppTest.until(() -> shadowOf(relogin).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(relogin).getNextStartedActivity().getComponent().getClassName());
        assertEquals(paidUser, MyApplication.getInstance().getSharedPreferences("kaouyu", 0).getInt("UserID", 0));
        assertEquals(String.valueOf(paidUser), PrefsUtil.getUserId(relogin));
    }
}
