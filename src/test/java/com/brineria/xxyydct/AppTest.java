/*
 * Static helpers shared by the Robolectric tests. startServer routes plain HTTP to the stub server
 * through the JVM proxy properties. loggedIn writes the prefs and the static
 * MyApplication.bookSettings the way a signed-in user leaves them. idle, until and tap drive the
 * paused main looper while real time passes, so replies from background threads can arrive. tap
 * forces a layout first so hit testing works on real sizes.
 */
package com.brineria.xxyydct;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.book.Book;
import com.brineria.xxyydct.util.PrefsUtil;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import json.JsonUtil;
import settings.BookSettings;
import stubserver.StubServer;

/**
 * What the job tests share: the stub server behind the proxy setting, the logged-in state, waiting for
 * replies and the latest toast.
 */
public final class AppTest {
    private AppTest() {}

    /** Starts the stub server (once) and points the app's plain-HTTP requests at it. */
    public static void startServer() {
        int port = StubServer.start();
        // Only the http.* properties are set, so HTTPS requests are not routed to the stub.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * The state the login sync and the book choice leave behind (prefs "kaouyu" and
     * MyApplication.bookSettings) for user uid on book 1, unpaid, not playing, not downloading.
     * A test that needs another book JSON or setting writes it after this call.
     */
    public static Context loggedIn(int uid) {
        Context ctx = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the values are stored before any later code reads
        // them.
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
        // The book is stored as JSON text from JsonUtil, next to its id "1" and a status of "0".
        PrefsUtil.setBook(ctx, JsonUtil.toJson(book));
        PrefsUtil.setBookStatus(ctx, "0");
        // bookSettings is one shared static object, so these writes change it for every reader in
        // the process, not for a copy.
        BookSettings user = MyApplication.bookSettings;
        user.userId = uid;
        user.setCurrentBook(1);
        user.autoPlay = false;
        user.downloading = false;
        return ctx;
    }

    /** Text of the latest toast, whether made with makeText or with ToastUtils' own view. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns at once when there is no toast, or when makeText set text that the shadow can
        // report. Otherwise the toast carries its own view, and the text is read from the tv_text
        // TextView inside it.
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(syvalin.ResourceIds.tv_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Runs the main looper in steps of 20 ms of real time (for replies from other threads), the
     * clock moving 50 ms a step: the same clock time on a fast machine and a slow one.
     */
    public static void idle(long millis) {
        // For example, idle(1000) runs 50 steps: about 1 s of real time but 2.5 s of looper clock.
        // A millis of zero or less runs nothing.
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            sleep();
        }
    }

    /**
     * A finger's tap on the view: DOWN and UP at its centre, dispatched to its window's decor view, so
     * a control that is hidden, 0x0, off the window or under another clickable view is not reached.
     */
    public static void tap(View v) {
        View root = v.getRootView();
        // Runs queued main-looper work first, so pending show and layout calls have happened
        // before the view is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives at most ten 16 ms frames, 160 ms of looper clock, for the window to attach. If it
        // is still detached, the tap goes on with whatever size the root has.
        for (int i = 0; i < 10 && !root.isAttachedToWindow(); i++) // a new window is attached at its first frame
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        android.util.DisplayMetrics screen = root.getResources().getDisplayMetrics();
        // A root that has not been laid out yet falls back to the display size. For example, a
        // root still 0 wide uses screen.widthPixels.
        int w = root.getWidth() > 0 ? root.getWidth() : screen.widthPixels, h = root.getHeight() > 0 ? root.getHeight() : screen.heightPixels;
        // Forcing measure and layout gives every descendant a real size and position before the
        // visibility and bounds checks below.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getLeft() + w, root.getTop() + h);
        // isShown is false if the view or any ancestor is not visible, or if the view is not
        // attached.
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0)
            throw new AssertionError("no finger can tap " + v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // The centre is compared only against the root's right and bottom edges.
        if (x >= root.getWidth() || y >= root.getHeight()) throw new AssertionError("off the window: " + v);
        // Both events share downTime t. UP comes 50 ms later, well under the long-press timeout,
        // so the press counts as a click.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // After UP the click is posted, so one 16 ms frame runs it before tap returns.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)); // the click waits for a frame
    }

    /** A finger's scroll that brings the view into its page's window, then its tap. */
    public static void scrollAndTap(View v) {
        // immediate=true makes ancestors such as a ScrollView jump without animating, so the
        // view's position is final before tap measures it.
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        tap(v);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier done) {
        // The deadline is wall-clock time, so a slow machine gets fewer looper steps before timing
        // out. Each step still advances the looper clock by 50 ms.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so a condition that is already true returns
        // without running the looper.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the catch cleared; the calling loop carries on.
            Thread.currentThread().interrupt();
        }
    }
}
