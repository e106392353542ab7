package com.brineria.xxyydct.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyydct.AppTest;
import com.brineria.xxyydct.Main5Activity;
import com.brineria.xxyydct.R;
import com.brineria.xxyydct.alipay.PayDemoActivity;
import com.brineria.xxyydct.util.PrefsUtil;
import com.brineria.xxyydct.word.ExerciseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import res.ViewIds;
import syvalin.LayoutIds;
import syvalin.ValueIds;

/** Tab 4: dictation units, the dictation list, its settings and the spelling screen, with the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DictationTest {
    private Context ctx;
    private int lock;

    @Before
    public void setUp() {
        AppTest.startServer();
        ctx = AppTest.loggedIn(7000 + (int) (System.nanoTime() % 1000));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Main5Activity, tab 4, the units loaded; a tap on row i; the screen it opened. */
    private Intent tapUnit(int i) {
        Main5Activity main = Robolectric.buildActivity(Main5Activity.class, new Intent(ctx, Main5Activity.class)).setup().get();
        main.tab_button4.performClick();
        AppTest.idle(200);
        while (next(main) != null) { }
        ListView list = main.tabFragment4.getView().findViewById(R.id.listView);
        AppTest.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        lock = list.getAdapter().getView(1, null, list).findViewById(LayoutIds.lock_layout).getVisibility();
        list.getAdapter().getView(i, null, list).findViewById(LayoutIds.click_layout).performClick();
        return next(main);
    }

    private ActivityController<LWordListActivity> openList() {
        ActivityController<LWordListActivity> c = Robolectric.buildActivity(LWordListActivity.class, tapUnit(0)).setup();
        ListView words = c.get().wordListView;
        AppTest.until(() -> words.getAdapter() != null && words.getAdapter().getCount() == 3);
        return c;
    }

    private static DataSource mp3(CharSequence word) {
        return DataSource.toDataSource("http://words.example/upload/word/mp3/" + word + ".mp3");
    }

    private static TextView en(ListView list, int i) {
        return list.getAdapter().getView(i, null, list).findViewById(ViewIds.enText);
    }

    @Test
    public void firstUnitOpensTheDictationListAndLockedUnitsOpenPay() {
        assertEquals(PayDemoActivity.class.getName(), tapUnit(1).getComponent().getClassName());
        assertEquals(View.VISIBLE, lock);
        LWordListActivity list = openList().get();
        assertEquals("Unit 1 Hello", list.headerText.getText().toString());
        assertEquals("hello", en(list.wordListView, 0).getText().toString());
        assertEquals("goodbye", en(list.wordListView, 2).getText().toString());
        assertEquals("[neɪm]", ((TextView) list.wordListView.getAdapter().getView(1, null, list.wordListView).findViewById(ViewIds.phoneticText)).getText().toString());
        // the book bought: every unit opens the list
        PrefsUtil.setBookStatus(ctx, "1");
        assertEquals(LWordListActivity.class.getName(), tapUnit(2).getComponent().getClassName());
        assertEquals(View.GONE, lock);
    }

    @Test
    public void dictationHighlightsRowsInOrderWithTheStoredSettings() {
        ActivityController<LWordListActivity> c = openList();
        LWordListActivity list = c.get();
        list.settingsButton.performClick();
        ActivityController<LWordRdSettingsActivity> sc = Robolectric.buildActivity(LWordRdSettingsActivity.class, next(list)).setup();
        LWordRdSettingsActivity settings = sc.get();
        settings.layoutFormat1.performClick();
        settings.layoutInterval3000.performClick();
        settings.layoutInterval2000.performClick();
        assertEquals(1, PrefsUtil.getLwordRdCs(ctx));
        assertEquals(2000, PrefsUtil.getLwordRdJg(ctx));
        sc.pause().stop().destroy();
        c.pause().resume();

        list.listenButton.performClick();
        assertEquals("停止听写", list.listenButton.getText().toString());
        int red = Color.parseColor("#F44336");
        for (int i = 0; i < 3; i++) {
            final int row = i;
            AppTest.until(() -> en(list.wordListView, row).getCurrentTextColor() == red);
            for (int j = 0; j < 3; j++)
                if (j != i) assertEquals(Color.BLACK, en(list.wordListView, j).getCurrentTextColor());
            assertEquals(mp3(en(list.wordListView, i).getText()), shadowOf(LWordListActivity.listenPlayer).getDataSource());
        }
        AppTest.until(() -> list.listenButton.getText().toString().equals("重放"));
        // a row tap plays that word alone
        list.wordListView.getAdapter().getView(1, null, list.wordListView).performClick();
        assertEquals(mp3("name"), shadowOf(LWordListActivity.audioPlayer).getDataSource());

        // the other order restarts the list
        list.settingsButton.performClick();
        LWordRdSettingsActivity again = Robolectric.buildActivity(LWordRdSettingsActivity.class, next(list)).setup().get();
        again.layoutOption2.performClick();
        assertEquals(2, PrefsUtil.getLwordRdOd(ctx));
        assertTrue(again.isFinishing());
        assertEquals(LWordListActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void aSpelledWordIsCheckedRightAndWrong() {
        LWordListActivity list = openList().get();
        list.reviewButton.performClick();
        LWordLRActivity lr = Robolectric.buildActivity(LWordLRActivity.class, next(list)).setup().get();
        assertEquals("1/3", lr.progressView.getText().toString());
        int right = ctx.getColor(ValueIds.colorRight), wrong = ctx.getColor(ValueIds.colorWrong);
        for (char ch : "hello".toCharArray()) chip(lr, ch).performClick();
        for (int i = 0; i < 5; i++) assertEquals(right, ((TextView) lr.slotLayout.getChildAt(i)).getCurrentTextColor());
        assertEquals("正确1次", lr.rightCountView.getText().toString());

        lr.clearButton.performClick();
        for (char ch : "helol".toCharArray()) chip(lr, ch).performClick();
        assertEquals(wrong, ((TextView) lr.slotLayout.getChildAt(3)).getCurrentTextColor());
        assertEquals(right, ((TextView) lr.slotLayout.getChildAt(2)).getCurrentTextColor());
        assertEquals("错误1次", lr.errorCountView.getText().toString());

        lr.hintButton.performClick();
        assertEquals("hello", lr.answerView.getText().toString());
        assertEquals("提示1次", lr.tipCountView.getText().toString());
        AppTest.idle(3200);
        assertEquals(View.GONE, lr.answerView.getVisibility());

        lr.nextButton.performClick();
        lr.nextButton.performClick();
        assertEquals("3/3", lr.progressView.getText().toString());
        lr.nextButton.performClick();
        assertEquals(View.VISIBLE, lr.resultScroll.getVisibility());
        assertEquals(View.VISIBLE, lr.bottomLayout.getVisibility());
        TextView errors = lr.resultList.getAdapter().getView(0, null, lr.resultList).findViewById(syvalin.ResourceIds.wordError);
        assertEquals("1", errors.getText().toString());
        lr.exerciseButton.performClick();
        assertEquals(ExerciseActivity.class.getName(), next(lr).getComponent().getClassName());
    }

    private static TextView chip(LWordLRActivity lr, char ch) {
        for (int i = 0; i < lr.letterLayout.getChildCount(); i++) {
            TextView t = (TextView) lr.letterLayout.getChildAt(i);
            if (t.getText().toString().equals(String.valueOf(ch))) return t;
        }
        throw new AssertionError("no chip " + ch);
    }
}
