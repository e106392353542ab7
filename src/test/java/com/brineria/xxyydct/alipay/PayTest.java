/*
 * Drives the two payment screens against the stub server, with user 4 logged in for every test.
 * PayDemoActivity is checked for its price panel and for an Alipay tap that posts one order and
 * ends in the cancel toast. It is also checked for a WeChat tap that leaves its order code in the
 * shared app state, and for its third button opening PayByQrcodeActivity. PayByQrcodeActivity is
 * checked for drawing both codes, for keeping the order in the app config, for reusing it on a
 * second visit and for a confirm that leaves the book locked.
 */
package com.brineria.xxyydct.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.brineria.xxyydct.AppTest;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.binding.ContentPanelBinding2;
import stubserver.StubServer;

/** PayDemoActivity (price, Alipay answered unpaid) and PayByQrcodeActivity (two codes, confirm answered unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Before
    public void setUp() {
        AppTest.startServer();
        AppTest.loggedIn(4);
    }

    @Test
    public void alipayAnsweredUnpaidLeavesTheBookLocked() {
        PayDemoActivity pay = Robolectric.buildActivity(PayDemoActivity.class).setup().get();
        ContentPanelBinding2 b = ContentPanelBinding2.bind(((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0));
        // Polls until the sale price appears, because every assertion below reads the same panel
        // and would race its filling otherwise.
        AppTest.until(() -> b.labelText.getText().toString().equals("￥19.90"));
        assertEquals("定价：￥30.00", b.valueText.getText().toString());
        assertEquals("全部单元解锁", b.noteText.getText().toString());
        // The order count is taken before the tap, so the check after the toast proves exactly one
        // new order was posted.
        int orders = StubServer.orders().size();
        AppTest.tap(b.firstButton);
        AppTest.until(() -> "您取消了支付".equals(AppTest.lastToast()));
        assertEquals(orders + 1, StubServer.orders().size());
        assertNotEquals("1", PrefsUtil.getBookStatus(pay));
        AppTest.tap(b.thirdButton);
        assertEquals(PayByQrcodeActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatPayKeepsItsOrderCodeForTheCallback() {
        PayDemoActivity pay = Robolectric.buildActivity(PayDemoActivity.class).setup().get();
        ContentPanelBinding2 b = ContentPanelBinding2.bind(((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0));
        AppTest.until(() -> b.labelText.getText().toString().equals("￥19.90"));
        // Cleared first so the wait below can only end once the WeChat tap writes a fresh order
        // code.
        MyApplication.appState.orderCode = null;
        AppTest.tap(b.secondButton);
        AppTest.until(() -> MyApplication.appState.orderCode != null);
        assertTrue(MyApplication.appState.orderCode.startsWith("U4B1A"));
        assertEquals("1", MyApplication.bookSettings.bookId);
    }

    @Test
    public void qrPageShowsTwoCodesAndConfirmAnswersUnpaid() {
        // Both fields are blanked so that the contains checks below pass only if this page writes
        // the order into them.
        MyApplication.appConfig.bookIntro = MyApplication.appConfig.coverUrl = "";
        PayByQrcodeActivity qr = Robolectric.buildActivity(PayByQrcodeActivity.class).setup().get();
        AppTest.until(() -> qr.aliQrImage.getDrawable() != null);
        assertTrue(qr.wxQrImage.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) qr.aliQrImage.getDrawable()).getBitmap());
        assertTrue(MyApplication.appConfig.bookIntro.contains("U4B1A"));
        assertTrue(MyApplication.appConfig.coverUrl.contains("U4B1A"));

        // a second visit within 90 minutes reuses the codes without asking again
        int orders = StubServer.orders().size();
        PayByQrcodeActivity again = Robolectric.buildActivity(PayByQrcodeActivity.class).setup().get();
        // The reused WeChat code is the bitmap cached in appConfig.thumbBitmap, and the unchanged
        // order count shows no new order was requested.
        assertEquals(MyApplication.appConfig.thumbBitmap, ((BitmapDrawable) again.wxQrImage.getDrawable()).getBitmap());
        assertEquals(orders, StubServer.orders().size());

        // The confirm goes to the first page, whose order the stub answers unpaid, so the failure
        // toast appears and the book status stays off "1".
        qr.wxConfirmButton.performClick();
        AppTest.until(() -> "支付未成功，请稍后再试。".equals(AppTest.lastToast()));
        assertNotEquals("1", PrefsUtil.getBookStatus(qr));
    }
}
