/*
 * Robolectric tests that open Main5Activity with three feature extras, switch to its sixth tab and
 * drive the ProfileFragment found among the fragment manager's fragments. openTab keeps the
 * activity in main and empties its queue of started activities. After that, each
 * getNextStartedActivity call sees only what the test's own taps started. The tests walk every
 * menu row, check the menu with the autoPlay flag set, and run the delete-account dialog to its
 * end.
 */
package com.brineria.xxyydct.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import com.brineria.xxyydct.AppTest;
import com.brineria.xxyydct.Main5Activity;
import com.brineria.xxyydct.application.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.book.catalogue.ProfileFragment;
import app.toast.MessageDialog;

/** Tab 6 of Main5Activity: the menu, its targets, the version taps, the share entry and delete-account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMenuTest {
    /**
     * Set by openTab. The tests read started activities and the finishing state from it.
     */
    private Main5Activity main;

    @Before
    public void setUp() {
        AppTest.startServer();
        AppTest.loggedIn(3);
    }

    private ProfileFragment openTab() {
        Intent intent = new Intent(MyApplication.getInstance(), Main5Activity.class)
                .putExtra("haskewen", "1").putExtra("hasdiandu", "1").putExtra("haslianxi", "1");
        main = Robolectric.buildActivity(Main5Activity.class, intent).setup().get();
        AppTest.idle(300);
        AppTest.tap(main.tab_button6);
        AppTest.idle(300);
        // Drains the shadow's queue of activities started while launching and switching tabs.
        // Without this, the first menu tap would be paired with an earlier start.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        // The fragment is found by type. If none is a ProfileFragment, the helper fails with an
        // AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ProfileFragment) return (ProfileFragment) f;
        throw new AssertionError("no profile tab");
    }


    private static List<String> titles(ListAdapter adapter) {
        List<String> t = new ArrayList<>();
        // Each menu item is cast to OrderInfo and its text is read through getPurchaseDate, so an
        // adapter item of another type fails the cast.
        for (int i = 0; i < adapter.getCount(); i++) t.add(((OrderInfo) adapter.getItem(i)).getPurchaseDate());
        return t;
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        // a browser, so that 下载更新 opens its link
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // A browser activity with a VIEW filter for https is added to the shadow package manager.
        // This gives the update row's ACTION_VIEW intent a target to resolve to.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(MyApplication.getInstance().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(MyApplication.getInstance().getPackageManager()).addIntentFilterForActivity(browser, web);
        ProfileFragment profile = openTab();
        assertEquals("E3-B1", profile.infoText.getText().toString());
        List<String> opened = new ArrayList<>();
        Uri download = null;
        // Each row is tapped once. An intent with a component adds its short class name to opened,
        // a VIEW intent without a component keeps its data as the download Uri, and a row that
        // starts nothing adds neither.
        for (int i = 0; i < profile.menuAdapter.getCount(); i++) {
            AppTest.scrollAndTap(profile.menuList.getChildAt(i));
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent() != null) opened.add(next.getComponent().getShortClassName());
            else if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) download = next.getData();
        }
        // the update link carries its signed query
        assertEquals("/v3/Ufiles/downloadmax", download.getPath());
        assertFalse(download.getQueryParameter("signal").isEmpty());
        // Nine screens in menu order. The update and share rows are absent because neither starts
        // a component.
        assertEquals(Arrays.asList(".alipay.PayDemoActivity", ".book.BookActivity", ".user.UserOrderActivity",
                ".user.ReloginActivity", ".set.SettingsActivity", ".set.ClearActivity", ".user.UserYinsiActivity",
                ".user.UserXieyiActivity", ".user.ContactUsActivity"), opened);
        // "推荐给朋友" (last row) sent the WeChat share; the current book stays the book
        assertEquals("1", MyApplication.bookSettings.bookId);
        assertTrue(MyApplication.bookSettings.authState.startsWith("Share"));
        assertEquals(1, profile.shareList.getAdapter().getCount());

        // Seven taps on the version text must start AppMarketActivity. The check reads the next
        // started activity right after the seventh tap.
        for (int i = 0; i < 7; i++) AppTest.scrollAndTap(profile.versionText);
        assertEquals(AppMarketActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlockFlagHidesPayAndOrders() {
        // autoPlay is set on the shared bookSettings before the tab opens, so the menu is built
        // with it already on.
        MyApplication.bookSettings.autoPlay = true;
        List<String> t = titles(openTab().menuList.getAdapter());
        assertFalse(t.contains("APP激活"));
        assertFalse(t.contains("我的订单"));
        assertTrue(t.contains("更换课本"));
    }

    @Test
    public void deleteAccountAsksThenClearsAndExits() {
        ProfileFragment profile = openTab();
        assertEquals("注销账号", profile.logoutButton.getText().toString());
        AppTest.scrollAndTap(profile.logoutButton);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppTest.tap(dialog.positiveButton);
        AppTest.idle(1200);
        // After confirming and idling 1200 ms, the "kaouyu" preferences must have lost the "book"
        // key and Main5Activity must be finishing.
        assertFalse(MyApplication.getInstance().getSharedPreferences("kaouyu", 0).contains("book"));
        assertTrue(main.isFinishing());
    }
}
