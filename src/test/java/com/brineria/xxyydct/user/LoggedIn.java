package com.brineria.xxyydct.user;

import android.content.Context;

import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.book.Book;
import com.brineria.xxyydct.util.PrefsUtil;

import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import json.JsonUtil;

/** The state the login sync leaves behind (prefs "kaouyu" and MyApplication.bookSettings) for user uid on book 1, unpaid. */
public final class LoggedIn {
    private LoggedIn() {}

    public static Context as(int uid) {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("kaouyu", 0).edit().putInt("UserID", uid).putString("UserIndex", "0").commit();
        Book book = new Book();
        book.setId("1");
        book.setName("Sample English");
        book.setGrade("三年级");
        book.setSemester("上册");
        book.setPrice("3000");
        book.setSale_price("1990");
        PrefsUtil.setUserId(ctx, String.valueOf(uid));
        PrefsUtil.setBookId(ctx, "1");
        PrefsUtil.setBook(ctx, JsonUtil.toJson(book));
        PrefsUtil.setBookStatus(ctx, "0");
        MyApplication.bookSettings.userId = uid;
        MyApplication.bookSettings.currentBookId = 1;
        MyApplication.bookSettings.bookId = "1";
        MyApplication.bookSettings.autoPlay = false;
        MyApplication.bookSettings.downloading = false;
        return ctx;
    }

    /** Text of the latest toast, whether made with makeText or with ToastUtils' own view. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(syvalin.ResourceIds.tv_text);
        return text == null ? null : text.getText().toString();
    }
}
