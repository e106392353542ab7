/*
 * Robolectric tests that tap rows of SettingsActivity and ClearActivity and check the results
 * through PrefsUtil and the files directory. Before each test the stub server is started and user
 * 3 is logged in. The toggle test reads the stored values before and after the taps, then again
 * from a second activity instance. The clearing test creates files, confirms the dialog and waits
 * for the deletions.
 */
package com.brineria.xxyydct.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brineria.xxyydct.AppTest;
import com.brineria.xxyydct.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.toast.MessageDialog;

/** SettingsActivity's stored toggles and ClearActivity's cache clearing. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() {
        AppTest.startServer();
        AppTest.loggedIn(3);
    }

    @Test
    public void togglesAreStoredAndReadBack() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The sound and loop values are captured first because their starting values depend on
        // what is already stored. The later checks only require that each one flipped.
        String sound = PrefsUtil.getAppShengyin(settings), loop = PrefsUtil.getAppTextXunhuan(settings);
        // Two taps on the same row must give "1" and then "0", so the row toggles the value rather
        // than only setting it.
        AppTest.tap(settings.ll_likes);
        assertEquals("1", PrefsUtil.getAppShowQus(settings));
        AppTest.tap(settings.ll_likes);
        assertEquals("0", PrefsUtil.getAppShowQus(settings));
        AppTest.tap(settings.ll_approve);
        AppTest.tap(settings.ll_loop);
        // After one tap each on the approve and loop rows, a captured "1" must now read "0", and
        // any other captured value must now read "1".
        assertEquals(sound.equals("1") ? "0" : "1", PrefsUtil.getAppShengyin(settings));
        assertEquals(loop.equals("1") ? "0" : "1", PrefsUtil.getAppTextXunhuan(settings));

        // A fresh activity instance must report the same sound value, which shows the toggle is
        // stored and not only held by the first screen.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(PrefsUtil.getAppShengyin(settings), PrefsUtil.getAppShengyin(reopened));
    }

    @Test
    public void clearingDeletesCachedFilesAndKeepsFolders() throws Exception {
        ClearActivity clear = Robolectric.buildActivity(ClearActivity.class).setup().get();
        File dir = new File(clear.getFilesDir(), "book_1/page");
        dir.mkdirs();
        // One file sits two folders deep and one sits at the top of the files directory, so
        // deletion is checked at both depths.
        File page = new File(dir, "p1.png"), top = new File(clear.getFilesDir(), "img_appqcode.jpg");
        new FileOutputStream(page).close();
        new FileOutputStream(top).close();

        AppTest.tap(clear.ll_clear);
        MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
        // Nothing may be deleted until the dialog's positive button is tapped.
        assertTrue(page.exists());
        AppTest.tap(confirm.positiveButton);
        AppTest.until(() -> !page.exists() && !top.exists());
        // The folder that held the page file must survive the clearing; only files go.
        assertTrue(dir.isDirectory());
        AppTest.idle(200);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
