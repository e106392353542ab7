/*
 * Tests the dictation tab of Main5Activity with Robolectric against the stub server. `tapUnit`
 * opens the tab, waits for the three units, and returns the intent a row tap starts; `openList`
 * builds that list and waits for its three words. Media info providers record which clip each
 * player is given, and some also read which rows are highlighted at that moment. Tests cover
 * locking versus opening units, the stored listen settings, the order in which words are
 * highlighted and read, chosen-word replays, the spelling screen's checks and counters, and
 * release of the static players.
 */
package com.brineria.xxyydct.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyydct.AppTest;
import com.brineria.xxyydct.Main5Activity;
import com.brineria.xxyydct.R;
import com.brineria.xxyydct.alipay.PayDemoActivity;
import com.brineria.xxyydct.util.PrefsUtil;
import com.brineria.xxyydct.word.ExerciseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import res.ViewIds;
import syvalin.HtmlText;
import syvalin.LayoutIds;
import syvalin.ValueIds;

/** Tab 4: dictation units, the dictation list, its settings and the spelling screen, with the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DictationTest {
    private Context ctx;
    /**
     * Visibility of the second unit's lock layout, saved by each `tapUnit` call and read by the
     * test that follows.
     */
    private int lock;

    @Before
    public void setUp() {
        AppTest.startServer();
        // Each run passes a different number near 7000 to `loggedIn`, derived from the nanosecond
        // clock.
        ctx = AppTest.loggedIn(7000 + (int) (System.nanoTime() % 1000));
        // 100 ms clips with no preparation delay keep whole dictation runs short in scheduler
        // time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * Pops the next started intent, so each intent is seen once; it returns null when none is
     * queued.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Main5Activity, tab 4, the units loaded; a tap on row i; the screen it opened. */
    private Intent tapUnit(int i) {
        Main5Activity main = Robolectric.buildActivity(Main5Activity.class, new Intent(ctx, Main5Activity.class)).setup().get();
        AppTest.tap(main.tab_button4);
        AppTest.idle(200);
        // Drains intents started while the tab set up, so the intent returned below is the one the
        // row tap started.
        while (next(main) != null) { }
        ListView list = main.tabFragment4.getView().findViewById(R.id.listView);
        // Waits for three adapter items and three laid-out rows, since the lock and click layouts
        // are read from laid-out children.
        AppTest.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
        // Recorded on every call, so after the purchase flag is set a fresh Main5Activity reports
        // the lock again.
        lock = list.getChildAt(1).findViewById(LayoutIds.lock_layout).getVisibility();
        AppTest.tap(list.getChildAt(i).findViewById(LayoutIds.click_layout));
        return next(main);
    }

    private ActivityController<LWordListActivity> openList() {
        // Unit 0 always opens the list, so its intent can build LWordListActivity directly.
        ActivityController<LWordListActivity> c = Robolectric.buildActivity(LWordListActivity.class, tapUnit(0)).setup();
        ListView words = c.get().wordListView;
        AppTest.until(() -> words.getAdapter() != null && words.getAdapter().getCount() == 3 && words.getChildCount() == 3);
        return c;
    }

    /**
     * Builds the DataSource the player should receive for a word; tests compare player sources
     * against it.
     */
    private static DataSource mp3(CharSequence word) {
        return DataSource.toDataSource("http://words.example/upload/word/mp3/" + word + ".mp3");
    }

    /**
     * Builds a fresh row through the adapter, so the text color read from it reflects the current
     * highlight state.
     */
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
        // With the book status set to "1", a fresh tab opens the list even for the third unit, and
        // the lock on the second unit is gone.
        assertEquals(LWordListActivity.class.getName(), tapUnit(2).getComponent().getClassName());
        assertEquals(View.GONE, lock);
    }

    @Test
    public void dictationHighlightsRowsInOrderWithTheStoredSettings() {
        ActivityController<LWordListActivity> c = openList();
        LWordListActivity list = c.get();
        AppTest.tap(list.settingsButton);
        ActivityController<LWordRdSettingsActivity> sc = Robolectric.buildActivity(LWordRdSettingsActivity.class, next(list)).setup();
        LWordRdSettingsActivity settings = sc.get();
        AppTest.tap(settings.layoutFormat1);
        // Tapping 3000 then 2000 checks that the last interval tapped is the one stored.
        AppTest.tap(settings.layoutInterval3000);
        AppTest.tap(settings.layoutInterval2000);
        assertEquals(1, PrefsUtil.getLwordRdCs(ctx));
        assertEquals(2000, PrefsUtil.getLwordRdJg(ctx));
        sc.pause().stop().destroy();
        // Gives the list the pause and resume it would get on returning from settings, before
        // listening starts.
        c.pause().resume();

        // each word read: its clip, and the row shown red (the only one) while it plays
        List<String> read = new ArrayList<>();
        int red = Color.parseColor("#F44336");
        // Called as each clip is loaded, this records which rows are red at that moment. With
        // exactly one red row whose word matches the clip, it logs that word; otherwise it logs
        // the source and the red rows for a readable failure.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            StringBuilder rows = new StringBuilder();
            for (int j = 0; j < 3; j++)
                if (en(list.wordListView, j).getCurrentTextColor() == red) rows.append(en(list.wordListView, j).getText());
            read.add(source.equals(mp3(rows)) ? rows.toString() : source + " while " + rows);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        AppTest.tap(list.listenButton);
        // While dictation runs the button shows its stop label, and the wait ends when it shows
        // the replay label.
        assertEquals("停止听写", list.listenButton.getText().toString());
        AppTest.until(() -> list.listenButton.getText().toString().equals("重放"));
        // Each word is read once, in list order, and each only while its own row is red.
        assertEquals(List.of("hello", "name", "goodbye"), read);
        // a row tap plays that word alone
        AppTest.tap(list.wordListView.getChildAt(1));
        // A row tap plays through the static `audioPlayer`, not the listen player, with just that
        // word's clip.
        assertEquals(mp3("name"), shadowOf(LWordListActivity.audioPlayer).getDataSource());

        // the other order restarts the list
        AppTest.tap(list.settingsButton);
        LWordRdSettingsActivity again = Robolectric.buildActivity(LWordRdSettingsActivity.class, next(list)).setup().get();
        // Choosing the other order stores 2, finishes the settings screen and starts the list
        // again.
        AppTest.tap(again.layoutOption2);
        assertEquals(2, PrefsUtil.getLwordRdOd(ctx));
        assertTrue(again.isFinishing());
        assertEquals(LWordListActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void aSpelledWordIsCheckedRightAndWrong() {
        LWordListActivity list = openList().get();
        AppTest.tap(list.reviewButton);
        LWordLRActivity lr = Robolectric.buildActivity(LWordLRActivity.class, next(list)).setup().get();
        assertEquals("1/3", lr.progressView.getText().toString());
        // Slot colors are compared against the app's right and wrong colors resolved from its
        // resources.
        int right = ctx.getColor(ValueIds.colorRight), wrong = ctx.getColor(ValueIds.colorWrong);
        // Letters are tapped through `scrollAndTap`, with `chip` finding the first chip for each
        // letter, so repeated letters reuse the same chip.
        for (char ch : "hello".toCharArray()) AppTest.scrollAndTap(chip(lr, ch));
        for (int i = 0; i < 5; i++) assertEquals(right, ((TextView) lr.slotLayout.getChildAt(i)).getCurrentTextColor());
        assertEquals("正确1次", lr.rightCountView.getText().toString());

        AppTest.scrollAndTap(lr.clearButton);
        // "helol" against "hello": slots 0 to 2 match, and slot 3 holds 'o' where 'l' belongs, so
        // it turns the wrong color.
        for (char ch : "helol".toCharArray()) AppTest.scrollAndTap(chip(lr, ch));
        assertEquals(wrong, ((TextView) lr.slotLayout.getChildAt(3)).getCurrentTextColor());
        assertEquals(right, ((TextView) lr.slotLayout.getChildAt(2)).getCurrentTextColor());
        assertEquals("错误1次", lr.errorCountView.getText().toString());

        AppTest.scrollAndTap(lr.hintButton);
        assertEquals("hello", lr.answerView.getText().toString());
        assertEquals("提示1次", lr.tipCountView.getText().toString());
        // The shown answer hides again once 3200 ms of scheduler time has passed.
        AppTest.idle(3200);
        assertEquals(View.GONE, lr.answerView.getVisibility());

        AppTest.scrollAndTap(lr.nextButton);
        AppTest.scrollAndTap(lr.nextButton);
        assertEquals("3/3", lr.progressView.getText().toString());
        // Next on the last word shows the results instead of a fourth word.
        AppTest.scrollAndTap(lr.nextButton);
        assertEquals(View.VISIBLE, lr.resultScroll.getVisibility());
        assertEquals(View.VISIBLE, lr.bottomLayout.getVisibility());
        TextView errors = lr.resultList.getChildAt(0).findViewById(syvalin.ResourceIds.wordError);
        // The first word's error count is 1, from the single wrong spelling above.
        assertEquals("1", errors.getText().toString());
        // back to the first word from the results; Next goes on to the second
        AppTest.tap(lr.resultList.getChildAt(0));
        assertEquals("1/3", lr.progressView.getText().toString());
        AppTest.scrollAndTap(lr.nextButton);
        assertEquals("2/3", lr.progressView.getText().toString());
        // Leaving the results for a word makes them INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, lr.resultScroll.getVisibility());
        AppTest.scrollAndTap(lr.nextButton);
        AppTest.scrollAndTap(lr.nextButton);
        assertEquals(View.VISIBLE, lr.bottomLayout.getVisibility());
        // The bottom bar's exercise button leads to the word ExerciseActivity.
        AppTest.tap(lr.exerciseButton);
        assertEquals(ExerciseActivity.class.getName(), next(lr).getComponent().getClassName());
    }

    @Test
    public void chosenWordsAreReadAsOftenAsSetAndReplayed() {
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        LWordListActivity list = openList().get();
        // Select mode shows the select bar, and a row tap then chooses that word instead of
        // playing it.
        AppTest.tap(list.selectWordsView);
        assertEquals(View.VISIBLE, list.selectBar.getVisibility());
        AppTest.tap(list.wordListView.getChildAt(1));
        AppTest.tap(list.confirmView);
        // After confirming, the list holds only the chosen word.
        assertEquals(1, list.wordListView.getAdapter().getCount());
        // the default: each word read twice
        AppTest.tap(list.listenButton);
        AppTest.until(() -> list.listenButton.getText().toString().equals("重放"));
        assertEquals(List.of(mp3("name"), mp3("name")), played);
        played.clear();
        // The second tap, on the replay label, reads the same chosen word the same number of
        // times.
        AppTest.tap(list.listenButton);
        AppTest.until(() -> list.listenButton.getText().toString().equals("重放"));
        assertEquals(List.of(mp3("name"), mp3("name")), played);
    }

    @Test
    public void listenWaitsForWordsStopsInThePauseAndLetsItsPlayerGo() {
        // a unit without words: listening asks to wait for the list
        Intent intent = tapUnit(0);
        // The unit id is set after the tap but before the list is built, so this activity loads
        // the unit with no words.
        HtmlText.unitId = "0";
        LWordListActivity empty = Robolectric.buildActivity(LWordListActivity.class, intent).setup().get();
        AppTest.until(() -> empty.words != null);
        AppTest.tap(empty.listenButton);
        // With no words, the button keeps its idle label and only the toast responds.
        assertEquals("纸质听写", empty.listenButton.getText().toString());
        assertEquals("请等待读入单词列表！", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(syvalin.ResourceIds.tv_text)).getText().toString());

        // a stop pressed in the pause after the first read: nothing more is read
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        ActivityController<LWordListActivity> c = openList();
        LWordListActivity list = c.get();
        AppTest.tap(list.listenButton);
        // Waits until the static listen player finishes the first clip, which puts the list in the
        // pause between reads.
        AppTest.until(() -> shadowOf(LWordListActivity.listenPlayer).getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        AppTest.tap(list.listenButton);
        // 3000 ms is enough for the next read to begin had the stop been ignored.
        AppTest.idle(3000);
        assertEquals(1, played.size());
        assertEquals("纸质听写", list.listenButton.getText().toString());
        // leaving the screen releases its player
        MediaPlayer player = LWordListActivity.listenPlayer;
        c.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /**
     * Returns the first letter chip whose text equals ch, or fails the test when no chip carries
     * that letter.
     */
    private static TextView chip(LWordLRActivity lr, char ch) {
        for (int i = 0; i < lr.letterLayout.getChildCount(); i++) {
            TextView t = (TextView) lr.letterLayout.getChildAt(i);
            if (t.getText().toString().equals(String.valueOf(ch))) return t;
        }
        throw new AssertionError("no chip " + ch);
    }
}
