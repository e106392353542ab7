package com.brineria.xxyydct.user;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brineria.xxyydct.AppTest;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import syvalin.ResourceIds;

/** The code page started by intent: an unpaid book has no code, and the page says to buy. */
@RunWith(RobolectricTestRunner.class)
public class UserVcodeActivityTest {

    @Test
    public void unpaidBookGetsNoCode() {
        AppTest.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        MyApplication.bookSettings.userId = 8;
        MyApplication.bookSettings.currentBookId = 1;
        PrefsUtil.setUserId(ctx, "8");
        PrefsUtil.setBookId(ctx, "1");
        UserVcodeActivity a = Robolectric.buildActivity(UserVcodeActivity.class, new Intent(ctx, UserVcodeActivity.class)).setup().get();
        assertEquals("免费在另一个手机上使用", a.hintView.getText().toString());
        AppTest.until(() -> ShadowToast.getLatestToast() != null);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(ResourceIds.tv_text);
        assertEquals("没有对应的验证码，请购买", text.getText().toString());
    }
}
