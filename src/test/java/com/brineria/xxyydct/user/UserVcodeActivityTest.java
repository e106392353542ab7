/*
 * Robolectric tests that log in a user, start UserVcodeActivity by explicit intent and wait for
 * the server's answer. User 8 has no paid book and must get a toast. User 6018 is marked paid
 * first and must see three things: a six-digit code, a QR image identical to one made from that
 * code, and the code on the clipboard after confirm.
 */
package com.brineria.xxyydct.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.brineria.xxyydct.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import qrcode.QrCode;
import stubserver.StubServer;

/** The code page started by intent: an unpaid book has no code; a paid book's code shows with its QR and confirm copies it. */
@RunWith(RobolectricTestRunner.class)
public class UserVcodeActivityTest {
    /**
     * The context returned by the login in open, used later to reach the clipboard service.
     */
    private Context ctx;

    @Before
    public void setUp() {
        AppTest.startServer();
    }

    private UserVcodeActivity open(int uid) {
        ctx = AppTest.loggedIn(uid);
        return Robolectric.buildActivity(UserVcodeActivity.class, new Intent(ctx, UserVcodeActivity.class)).setup().get();
    }

    @Test
    public void unpaidBookGetsNoCode() {
        UserVcodeActivity a = open(8);
        assertEquals("免费在另一个手机上使用", a.hintView.getText().toString());
        AppTest.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有对应的验证码，请购买", AppTest.lastToast());
    }

    @Test
    public void paidBookShowsItsCodeAndQrAndConfirmCopiesTheCode() {
        // The book is marked paid before the screen is built. The test makes no further server
        // call after the screen opens.
        StubServer.markPaid(6018, 1);
        UserVcodeActivity a = open(6018);
        AppTest.until(() -> a.qrImage.getDrawable() instanceof BitmapDrawable);
        String code = a.titleView.getText().toString();
        assertTrue(code, code.matches("\\d{6}"));
        // Bitmap.sameAs compares size, config and every pixel. The shown QR must therefore match
        // QrCode.createImage for the same code at 300 px in black exactly.
        assertTrue(((BitmapDrawable) a.qrImage.getDrawable()).getBitmap().sameAs(QrCode.createImage(code, 300, Color.BLACK)));
        AppTest.tap(a.confirmButton);
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
