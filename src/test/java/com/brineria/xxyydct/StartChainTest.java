/*
 * Drives the launch flow under Robolectric against the stub server. It covers WelcomeActivity's
 * agreement mask and ad page, the user sync after agreeing, LoginActivity's book check,
 * BookActivity and BookDetailActivity for choosing, Main5Activity's tabs and the update dialog.
 * Tests build each activity themselves and read the next started Intent rather than letting
 * Robolectric start it, then build that activity from the Intent. State is split between the
 * "kaouyu" prefs, PrefsUtil and the static MyApplication.bookSettings, and setUp resets only part
 * of it.
 */
package com.brineria.xxyydct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.book.BookActivity;
import com.brineria.xxyydct.book.BookDetailActivity;
import com.brineria.xxyydct.user.UserXieyiActivity;
import com.brineria.xxyydct.user.UserYinsiActivity;
import com.brineria.xxyydct.util.MarketDeviceUtils;
import com.brineria.xxyydct.util.PrefsUtil;

import app.toast.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import settings.BookSettings;
import stubserver.StubServer;
import syvalin.ResourceIds;

/** The start chain from the launcher: agreement mask, login sync, current book, chooser, tabs, update. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    private Context ctx;
    private SharedPreferences prefs;
    /**
     * The same static object the activities read, so the field writes below are exactly what they
     * see.
     */
    private final BookSettings user = MyApplication.bookSettings;

    @Before
    public void setUp() {
        AppTest.startServer();
        ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
        // Clears an update offer left in the shared settings by an earlier test; other fields are
        // set by each test as it needs them.
        user.updateType = 0;
    }

    /**
     * Uses the manifest's launcher Intent so the activity gets the same action and categories as a
     * real start.
     */
    private WelcomeActivity launch() {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        return (WelcomeActivity) Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the Intent it returns, so two calls in a row see two
        // different starts. peekNextStartedActivity leaves it queued.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String started(Activity a) {
        Intent i = next(a);
        // Null when nothing was started, which lets tests assert that no page followed.
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The user and book as the login sync and the chooser leave them. */
    private void signIn(int bookId) {
        user.userId = 4242;
        user.currentBookId = bookId;
        PrefsUtil.setUserId(ctx, "4242");
        // An agreement flag of 1 means the mask is not shown on the next start.
        PrefsUtil.setXieyi(ctx, 1);
    }

    @Test
    public void launcherShowsTheAgreementMaskWithItsLinks() {
        WelcomeActivity w = launch();
        assertEquals(View.VISIBLE, w.maskLayout.getVisibility());
        assertEquals(View.VISIBLE, w.agreeButton.getVisibility());
        assertEquals(View.VISIBLE, w.exitButton.getVisibility());
        AppTest.tap(w.privacyText);
        // started() consumes the privacy Intent, so next() below sees the agreement page's Intent.
        assertEquals(UserYinsiActivity.class.getName(), started(w));
        AppTest.tap(w.agreementText);
        Intent page = next(w);
        assertEquals(UserXieyiActivity.class.getName(), page.getComponent().getClassName());
        UserXieyiActivity x = Robolectric.buildActivity(UserXieyiActivity.class, page).setup().get();
        // The WebView's shadow records the last URL the agreement page loaded.
        assertEquals("http://server.example/xieyi.html", shadowOf((WebView) x.binding.webView).getLastLoadedUrl());
        // the splash above the agreement bar still flips its picture
        AppTest.tap(w.splashImage);
        // The drawable's source resource id shows which picture the tap switched to.
        assertEquals(syvalin.LayoutIds.splashReturning, shadowOf(w.splashImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void exitLeavesAndTheMaskShowsAgainOnTheNextStart() {
        WelcomeActivity w = launch();
        AppTest.tap(w.exitButton);
        // Exit leaves the flag at 0, which is why the next launch shows the mask again.
        assertEquals(0, PrefsUtil.getXieyi(ctx));
        assertTrue(w.isFinishing());
        WelcomeActivity again = launch();
        assertEquals(View.VISIBLE, again.maskLayout.getVisibility());
        // Two seconds of real time, 5 s of looper clock, with no start shows that the mask blocks
        // the chain rather than only delaying it.
        AppTest.idle(2000);
        assertNull(started(again));
    }

    @Test
    public void agreeSyncsTheUserShowsTheAdThenLogin() {
        WelcomeActivity w = launch();
        AppTest.tap(w.agreeButton);
        assertEquals(1, PrefsUtil.getXieyi(ctx));
        // until() waits on the ad layout instead of a fixed delay, because it appears only after
        // the sync reply arrives.
        AppTest.until(() -> w.adLayout.getVisibility() == View.VISIBLE);
        int uid = prefs.getInt("UserID", 0);
        // The id stored in prefs must be one the stub server created, and the same id is copied
        // into PrefsUtil.
        assertTrue(StubServer.users().containsKey(uid));
        assertEquals(String.valueOf(uid), PrefsUtil.getUserId(ctx));
        AppTest.idle(1500);
        assertEquals("1/1", ((TextView) w.adPager.getChildAt(0).findViewById(ResourceIds.adCounter)).getText().toString());
        // each picture on the ad page has one (the ad's own, and tab 0's under it)
        for (int id : new int[] {ResourceIds.adImage, ResourceIds.adImageId})
            assertNotNull(((ImageView) w.adPager.getChildAt(0).findViewById(id)).getDrawable());
        // Only the prefix is compared; the rest of the skip text is not fixed by this test.
        assertTrue(w.skipText.getText().toString().startsWith(" 关闭推荐 "));
        AppTest.tap(w.skipText);
        // 2.2 s of real time, 5.5 s of looper clock, before the login page is expected.
        AppTest.idle(2200);
        assertEquals(LoginActivity.class.getName(), started(w));

        // next start: no mask, the same user is kept and the chosen book is stored
        prefs.edit().putInt("CurBook", 2).commit();
        WelcomeActivity again = launch();
        assertEquals(View.GONE, again.maskLayout.getVisibility());
        AppTest.until(() -> again.adLayout.getVisibility() == View.VISIBLE);
        assertEquals(uid, user.userId);
        assertEquals("2", PrefsUtil.getBookId(ctx));
    }

    @Test
    public void startFromAnotherDeviceShowsTheDialogAndItsChoiceGivesANewUser() {
        PrefsUtil.setXieyi(ctx, 1);
        launch();
        // The first start creates the user; its id is kept to compare with the one chosen later.
        AppTest.until(() -> prefs.getInt("UserID", 0) > 0);
        int uid = prefs.getInt("UserID", 0);
        // the same stored account started on a phone of another make (a new process: no cached id)
        ShadowBuild.setBrand("AnotherBrand");
        // Clearing cachedDeviceId makes the next launch work out the device identity again under
        // the new brand.
        MarketDeviceUtils.cachedDeviceId = "";
        try {
            launch();
            AppTest.until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
            MessageDialog d = (MessageDialog) ShadowDialog.getLatestDialog();
            // idle(3400) runs 170 steps, 8.5 s of looper clock, before the button text is read.
            AppTest.idle(3400);
            assertEquals("确定", d.positiveButton.getText().toString());
            AppTest.tap(d.positiveButton);
            AppTest.until(() -> prefs.getInt("UserID", 0) > 0);
            // The positive choice must register a different user and store it in both the prefs
            // and PrefsUtil.
            assertNotEquals(uid, prefs.getInt("UserID", 0));
            assertEquals(String.valueOf(prefs.getInt("UserID", 0)), PrefsUtil.getUserId(ctx));
        } finally {
            // Cleared even when an assert fails, so later tests do not inherit this test's cached
            // id.
            MarketDeviceUtils.cachedDeviceId = "";
        }
    }

    @Test
    public void failedLoginSyncReachesItsHandler() {
        PrefsUtil.setXieyi(ctx, 1);
        // With the stub stopped, the proxy points at a closed port, so the sync request fails.
        StubServer.stop();
        try {
            WelcomeActivity w = launch();
            AppTest.until(() -> ShadowToast.getLatestToast() != null);
            Toast t = ShadowToast.getLatestToast();
            // The toast uses its own view, so the text is read from tv_text rather than from
            // ShadowToast's text.
            assertEquals("请求服务错误：-97", ((TextView) t.getView().findViewById(ResourceIds.tv_text)).getText().toString());
            AppTest.idle(2000);
            assertNull(started(w));
        } finally {
            // Restarts the server so later tests in the class find it running.
            AppTest.startServer();
        }
    }

    @Test
    public void loginWithABookOpensMainWithItsExtras() {
        signIn(1);
        // Built without an Intent; the page works from the state signIn wrote.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppTest.until(() -> login.bookLayout.getVisibility() == View.VISIBLE);
        assertEquals("Sample English", login.nameText.getText().toString());
        assertEquals("0", PrefsUtil.getBookStatus(ctx));
        // After 2.2 s of real time the login page must have started Main5Activity.
        AppTest.idle(2200);
        Intent main = next(login);
        assertEquals(Main5Activity.class.getName(), main.getComponent().getClassName());
        // Each extra is the string "1", not a boolean.
        assertEquals("1", main.getStringExtra("haskewen"));
        assertEquals("1", main.getStringExtra("hasdiandu"));
        assertEquals("1", main.getStringExtra("haslianxi"));
    }

    @Test
    public void choosingAGradeAndABookGoesBackToLogin() {
        signIn(0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With book 0 no book is current, and the login page starts the chooser at once with type
        // "2".
        Intent chooser = next(login);
        assertEquals(BookActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("2", chooser.getStringExtra("type"));
        BookActivity grades = Robolectric.buildActivity(BookActivity.class, chooser).setup().get();
        // The row at index 2 must be 三年级, as the gradetype extra below checks.
        AppTest.tap(grades.binding.list.getChildAt(2));
        AppTest.idle(100);
        Intent books = next(grades);
        assertEquals("三年级", books.getStringExtra("gradetype"));
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, books).setup().get();
        GridView grid = detail.gridView;
        // The grid fills from the stub's reply; waiting for a count of 2 also makes sure both
        // cells exist before they are read and tapped.
        AppTest.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertNotEquals(bookTitle(grid.getChildAt(0)), bookTitle(grid.getChildAt(1)));
        // Picking the second cell must set book 2 in PrefsUtil, in the CurBook pref and in
        // bookSettings, as the asserts below check.
        AppTest.tap(grid.getChildAt(1));
        assertEquals(LoginActivity.class.getName(), started(detail));
        assertEquals("2", PrefsUtil.getBookId(ctx));
        assertEquals(2, prefs.getInt("CurBook", 0));
        assertEquals(2, user.currentBookId);
        // each page's back control closes it
        AppTest.tap(detail.backLayout);
        assertTrue(detail.isFinishing());
        // The grade page's back control sits inside its nested header binding.
        AppTest.tap(grades.binding.header.backLayout);
        assertTrue(grades.isFinishing());
    }

    private static String bookTitle(View cell) {
        return ((TextView) cell.findViewById(syvalin.ResourceIds.book_title)).getText().toString();
    }

    @Test
    public void tabsFollowTheBookAndTheChosenTabSurvivesRecreation() {
        signIn(2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // peek leaves the Intent queued for next() to consume.
        AppTest.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = next(login);
        ActivityController<Main5Activity> c = Robolectric.buildActivity(Main5Activity.class, intent).setup();
        Main5Activity m = c.get();
        // With book 2 only tab button 6 shows, and buttons 1 to 3 are gone.
        assertEquals(View.VISIBLE, m.tab_button6.getVisibility());
        assertEquals(View.GONE, m.tab_button1.getVisibility());
        assertEquals(View.GONE, m.tab_button2.getVisibility());
        assertEquals(View.GONE, m.tab_button3.getVisibility());
        assertTrue(m.currentFragment == m.tabFragment0 && m.tabFragment0.isAdded());
        AppTest.tap(m.tab_button6);
        AppTest.idle(300);
        assertTrue(m.currentFragment == m.tabFragment6 && m.tabFragment6.isAdded() && !m.tabFragment6.isHidden());
        assertTrue(m.tabFragment0.isHidden());
        // Tab 1 was never chosen, so its fragment field was never filled.
        assertNull(m.tabFragment1);
        // recreate() goes through save and restore; the chosen index 6 and its fragment must come
        // back.
        m = c.recreate().get();
        assertEquals(6, m.chooseIndex);
        assertTrue(m.currentFragment == m.tabFragment6 && m.tabFragment6.isAdded());
        // the tabs the system restored give way to the new ones: one tab shows
        assertEquals(1, m.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == syvalin.ResourceIds.fragment_container && !f.isHidden()).count());
        // The first back press is absorbed, and only the second finishes the activity.
        m.onBackPressed();
        assertFalse(m.isFinishing());
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    @Test
    public void updateOfferedByTheServerShowsTheDialogAndDownloads() {
        // Makes the stub offer an update of type 1; the finally block turns the offer off for
        // other tests.
        StubServer.offerUpdate(1);
        try {
            PrefsUtil.setXieyi(ctx, 1);
            prefs.edit().putInt("CurBook", 1).commit();
            WelcomeActivity w = launch();
            // The welcome page's sync is what stores the offered update type in bookSettings.
            AppTest.until(() -> user.userId > 0);
            assertEquals(1, user.updateType);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The dialog is shown while LoginActivity runs and is found through
            // MessageDialog.currentDialog.
            AppTest.until(() -> MessageDialog.currentDialog != null && MessageDialog.currentDialog.isShowing());
            MessageDialog d = MessageDialog.currentDialog;
            assertEquals("新版本：修正若干问题", ((TextView) d.findViewById(syvalin.LayoutIds.update_message)).getText().toString());
            AppTest.tap(d.positiveButton);
            AppTest.until(() -> shadowOf(login).peekNextStartedActivity() != null);
            Intent install = next(login);
            // After the download, an ACTION_VIEW Intent with the APK MIME type is started.
            // Progress at 100 shows the bar reached its end.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(100, login.progressBar.getProgress());
        } finally {
            StubServer.offerUpdate(0);
        }
    }
}
