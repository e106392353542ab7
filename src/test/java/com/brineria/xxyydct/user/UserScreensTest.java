/*
 * Robolectric tests for the screens reached from the profile menu: the order list, the contact
 * page with its about page, and the app market. Each test starts the stub server and logs in its
 * own user. Server data is prepared through AsyncHttpPost and StubServer before a screen is built,
 * and the test waits with AppTest.until for the network results to reach the views. The market
 * test ends by decoding the enlarged QR code with ZXing, to check the link it carries.
 */
package com.brineria.xxyydct.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyydct.AppTest;
import com.brineria.xxyydct.LoginActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.PrefsUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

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

/** The screens the profile menu opens: orders, contact (and its about page), app market. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
    @Before
    public void setUp() {
        AppTest.startServer();
    }


    @Test
    public void orderListAndSwitchingToAnOrdersBook() {
        AppTest.loggedIn(6);
        // An order is placed through the app's AsyncHttpPost client. The test waits until the stub
        // server lists an order whose uid is 6, then marks user 6's book 1 as paid so the order
        // list has a paid row to show.
        AsyncHttpPost.getInstance(null).payorder(0, "1", "1990");
        AppTest.until(() -> StubServer.orders().stream().anyMatch(o -> o.get("uid").equals(6)));
        StubServer.markPaid(6, 1);

        UserOrderActivity orders = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        AppTest.until(() -> orders.orderList.getAdapter() != null);
        // A short idle follows the adapter check so the row views exist before getChildAt(0) is
        // read.
        AppTest.idle(100);
        assertEquals(1, orders.orderList.getAdapter().getCount());
        View row = orders.orderList.getChildAt(0);
        assertEquals("Sample English 上册", ((TextView) row.findViewById(syvalin.ResourceIds.tv_course_name)).getText().toString());
        assertEquals("支付方式：微信支付", ((TextView) row.findViewById(syvalin.ResourceIds.tv_pay_method)).getText().toString());

        // The stored book is first set to "2", so the check after confirming proves the row
        // switched it to the order's book "1".
        PrefsUtil.setBookId(orders, "2");
        AppTest.tap(row);
        AppTest.idle(200);
        AppTest.tap(((MessageDialog) ShadowDialog.getLatestDialog()).positiveButton);
        assertEquals("1", PrefsUtil.getBookId(orders));
        // Confirming the switch also starts LoginActivity from the order screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());

        // A second instance checks that the back layout finishes the screen.
        UserOrderActivity again = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        AppTest.tap(again.backLayout);
        assertTrue(again.isFinishing());
    }

    @Test
    public void contactPageCopiesTheServiceCodeAndShowsHelp() {
        AppTest.loggedIn(3);
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // The contact data comes from the server. Once the WeChat name shows, the QR image must be
        // set and a copy saved as service_qr.png in the files directory.
        AppTest.until(() -> contact.wechatNameText.getText().toString().equals("客服微信"));
        assertTrue(contact.qrImage.getDrawable() != null);
        assertTrue(new File(contact.getFilesDir(), "service_qr.png").exists());

        // The third row copies the service code. The clipboard and serviceCodeItem must both hold
        // "KF2024".
        AppTest.tap(contact.listView.getChildAt(2));
        ClipboardManager cm = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        AppTest.until(() -> cm.hasPrimaryClip());
        assertEquals("KF2024", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("KF2024", contact.serviceCodeItem.getPaymentMethod());

        AppTest.scrollAndTap(contact.toggleLayout);
        // Tapping the toggle layout must make the help HTML text visible, with text starting "帮助".
        AppTest.until(() -> contact.serviceHtmlText.getVisibility() == View.VISIBLE);
        assertTrue(contact.serviceHtmlText.getText().toString().startsWith("帮助"));
    }

    @Test
    public void aboutRowOpensTheAboutPage() {
        AppTest.loggedIn(3);
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        AppTest.idle(100);
        AppTest.tap(contact.listView.getChildAt(0));
        // The first row starts AboutUsActivity. The test builds that screen from the very intent
        // it was started with, so any extras reach it, then checks the footer title and the URL
        // the WebView loaded.
        Intent next = shadowOf(contact).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
        assertEquals("关于我们", about.binding.toolbar.footerText.getText().toString());
        assertEquals("http://server.example/aboutus.html", shadowOf((WebView) about.binding.webView).getLastLoadedUrl());
    }

    @Test
    public void appMarketListsTheAppsWithScreenshotAndQrDialog() throws Exception {
        AppTest.loggedIn(3);
        AppMarketActivity market = Robolectric.buildActivity(AppMarketActivity.class).setup().get();
        ListView list = market.findViewById(Ids.app_list);
        AppTest.until(() -> list.getChildCount() > 0);
        // The market lists exactly one app, whose name row is checked below.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Sample Reader", ((TextView) row.findViewById(Ids.app_name)).getText().toString());
        // The app's screenshot is saved as app/reader.png under the files directory. The wait ends
        // only once the file has content.
        AppTest.until(() -> new File(market.getFilesDir(), "app/reader.png").length() > 0);

        AppTest.idle(200);
        TextView qr = row.findViewById(Ids.qr_text);
        assertEquals("扫码下载（点击放大）", qr.getText().toString());
        AppTest.tap(qr);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the enlarged code reads as the app's link
        Bitmap code = ((BitmapDrawable) ((ImageView) dialog.findViewById(Ids.qr_image)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row with a stride equal to the width,
        // which is the layout RGBLuminanceSource takes. HybridBinarizer turns the image into black
        // and white, and QRCodeReader decodes the text, which must equal the app's link.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals("https://app.example/Ufiles/wxlink?appid=com.example.market&source=com.example.market",
                new QRCodeReader().decode(image).getText());
    }
}
