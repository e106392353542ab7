package com.brineria.xxyydct.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyydct.AppTest;
import com.brineria.xxyydct.LoginActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.toast.MessageDialog;
import res.Ids;
import stubserver.StubServer;

/** The screens the profile menu opens: orders, contact, app market. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
    @Before
    public void setUp() {
        AppTest.startServer();
    }

    @Test
    public void orderListAndSwitchingToAnOrdersBook() {
        AppTest.loggedIn(6);
        AsyncHttpPost.getInstance(null).payorder(0, "1", "1990");
        AppTest.until(() -> StubServer.orders().stream().anyMatch(o -> o.get("uid").equals(6)));
        StubServer.markPaid(6, 1);

        UserOrderActivity orders = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        AppTest.until(() -> orders.orderList.getAdapter() != null);
        assertEquals(1, orders.orderList.getAdapter().getCount());
        View row = orders.orderList.getAdapter().getView(0, null, orders.orderList);
        assertEquals("Sample English 上册", ((TextView) row.findViewById(syvalin.ResourceIds.tv_course_name)).getText().toString());
        assertEquals("支付方式：微信支付", ((TextView) row.findViewById(syvalin.ResourceIds.tv_pay_method)).getText().toString());

        PrefsUtil.setBookId(orders, "2");
        orders.orderList.performItemClick(row, 0, 0);
        ((MessageDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        assertEquals("1", PrefsUtil.getBookId(orders));
        assertEquals(LoginActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactPageCopiesTheServiceCodeAndShowsHelp() {
        AppTest.loggedIn(3);
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        AppTest.until(() -> contact.wechatNameText.getText().toString().equals("客服微信"));
        assertTrue(contact.qrImage.getDrawable() != null);
        assertTrue(new File(contact.getFilesDir(), "service_qr.png").exists());

        contact.adapter.getView(2, null, contact.listView).performClick();
        ClipboardManager cm = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        AppTest.until(() -> cm.hasPrimaryClip());
        assertEquals("KF2024", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("KF2024", contact.serviceCodeItem.getPaymentMethod());

        contact.toggleLayout.performClick();
        AppTest.until(() -> contact.serviceHtmlText.getVisibility() == View.VISIBLE);
        assertTrue(contact.serviceHtmlText.getText().toString().startsWith("帮助"));
    }

    @Test
    public void appMarketListsTheAppsWithScreenshotAndQrDialog() {
        AppTest.loggedIn(3);
        AppMarketActivity market = Robolectric.buildActivity(AppMarketActivity.class).setup().get();
        ListView list = market.findViewById(Ids.app_list);
        AppTest.until(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Sample Reader", ((TextView) row.findViewById(Ids.app_name)).getText().toString());
        AppTest.until(() -> new File(market.getFilesDir(), "app/reader.png").length() > 0);

        AppTest.idle(200);
        TextView qr = row.findViewById(Ids.qr_text);
        assertEquals("扫码下载（点击放大）", qr.getText().toString());
        qr.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(Ids.qr_image) != null);
    }
}
