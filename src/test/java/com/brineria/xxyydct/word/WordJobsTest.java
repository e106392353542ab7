/*
 * Robolectric tests on a 360x640 dp screen for the word features of tab 0, run against the stub
 * server with a fresh uid per test. Helpers follow the path a user takes: tab0 opens Main5Activity
 * and waits for the unit grid, and wordList taps the first unit and builds WordListActivity from
 * the started intent. wordPager and search go one step further, to WordActivity2 or WordActivity3.
 * Each screen is built from the intent the previous one started, taken from Robolectric's shadow.
 * Recording tests feed a fake microphone through ShadowAudioRecord, and after stars are earned the
 * server's progress array for the word is checked.
 */
package com.brineria.xxyydct.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioRecord;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyydct.AppTest;
import com.brineria.xxyydct.Main5Activity;
import com.brineria.xxyydct.R;
import com.brineria.xxyydct.WelcomeActivity;
import com.brineria.xxyydct.alipay.PayDemoActivity;
import com.brineria.xxyydct.game.GameUnitListActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.util.AudioRecorder;
import com.brineria.xxyydct.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.info.ListenSpellFragment;
import app.info.WordStudyFragment;
import app.ui.binding.ViewIds;
import settings.BookSettings;
import stubserver.StubServer;
import syvalin.HtmlText;

/** Tab 0: word units, the word search and the word screens, with the stub server. */
@RunWith(RobolectricTestRunner.class)
// a common phone (the default display is a small one that the word pages overflow)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WordJobsTest {
    /**
     * The context from the login, used for PrefsUtil, shared preferences and colours.
     */
    private Context ctx;
    private int uid;
    /**
     * The same BookSettings object the app reads. Fields set on it here, such as isOnline, userId
     * and currentBookId, change what the app does.
     */
    private final BookSettings user = MyApplication.bookSettings;

    @Before
    public void setUp() {
        AppTest.startServer();
        // The last three digits of nanoTime pick the user. For example, nanoTime ending in 437
        // gives uid 6437, so per-uid progress on the stub server is unlikely to carry over from
        // another test.
        uid = 6000 + (int) (System.nanoTime() % 1000);
        ctx = AppTest.loggedIn(uid);
        // Every MediaPlayer source gets a 500 ms duration and no preparation delay. This sets the
        // length of each read in the order-play test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void tearDown() {
        // Removes the fake microphone source so it cannot feed a later test.
        ShadowAudioRecord.clearSource();
    }

    /**
     * Takes and removes the next started intent, so two calls return two different starts.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Main5Activity tab 0 with the units loaded from the server. */
    private View tab0() {
        return tab0(3);
    }

    private View tab0(int units) {
        Intent intent = new Intent(ctx, Main5Activity.class).putExtra("haskewen", "1");
        Main5Activity m = Robolectric.buildActivity(Main5Activity.class, intent).setup().get();
        View root = m.tabFragment0.getView();
        GridView grid = root.findViewById(R.id.grid_view);
        // The grid must hold exactly the given number of units: 3 by default, and 1 in the search
        // test for book 2.
        AppTest.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == units);
        return root;
    }

    /** The unit row as laid out (the row is its own click target, itemLayoutId). */
    private static View row(GridView grid, int i) {
        return grid.getChildAt(i).findViewById(syvalin.ResourceIds.itemLayoutId);
    }

    /** The unit row tap, then WordListActivity with the unit's words. */
    private WordListActivity wordList() {
        GridView grid = tab0().findViewById(R.id.grid_view);
        AppTest.tap(row(grid, 0));
        Intent i = next((Activity) grid.getContext());
        WordListActivity w = Robolectric.buildActivity(WordListActivity.class, i).setup().get();
        // The word list is ready once its adapter holds the unit's 3 words.
        AppTest.until(() -> w.wordListView.getAdapter() != null && w.wordListView.getAdapter().getCount() == 3);
        return w;
    }

    /** The word pager as the word list's button opens it. */
    private WordActivity2 wordPager() {
        WordListActivity w = wordList();
        AppTest.tap(w.wordPlayButton);
        return Robolectric.buildActivity(WordActivity2.class, next(w)).setup().get();
    }

    /** Tab 0's word search, opening WordActivity3 on the word found. */
    private WordActivity3 search(String en) {
        View root = tab0();
        Activity main = (Activity) root.getContext();
        ((EditText) root.findViewById(ViewIds.titleText)).setText(en);
        AppTest.tap(root.findViewById(ViewIds.fourthLayout));
        // peekNextStartedActivity leaves the intent in the queue, so next(main) can still take it
        // for building WordActivity3.
        AppTest.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(WordActivity3.class, next(main)).setup().get();
    }

    /** Taps, for each text in turn, the first tile showing it. */
    private static void tap(android.view.ViewGroup tiles, String... texts) {
        // For each text, only the first tile whose text matches is tapped, and a text with no
        // matching tile is skipped without failing.
        for (String t : texts) {
            for (int k = 0; k < tiles.getChildCount(); k++) {
                if (((TextView) tiles.getChildAt(k)).getText().toString().equals(t)) {
                    AppTest.tap(tiles.getChildAt(k));
                    break;
                }
            }
        }
    }

    /** The microphone, granted: three loud reads (24576 bytes, 0.77 s of 16 kHz PCM), then silence. */
    /** How many buffers the fed microphone has handed out (the recorder reads on its own thread). */
    private static final java.util.concurrent.atomic.AtomicInteger micReads = new java.util.concurrent.atomic.AtomicInteger();

    private static void microphone() {
        // The shadow application grants the record permission before any screen asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        micReads.set(0);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // The first three calls return size bytes of signal. The fourth and any later call
                // return ERROR_INVALID_OPERATION, which ends the take.
                if (micReads.getAndIncrement() >= 3) return AudioRecord.ERROR_INVALID_OPERATION;
                // Only odd offsets are written, the high bytes of 16-bit little-endian samples. k
                // % 64 < 32 gives 16 samples at 12 (about 3072), then 16 samples at -12: a square
                // wave of 32 samples, 500 Hz at 16 kHz.
                for (int k = 0; k + 1 < size; k += 2) data[offset + k + 1] = (byte) (k % 64 < 32 ? 12 : -12);
                return size;
            }
        });
    }

    /** The record button tapped to start, and again to stop once the recorder runs. */
    private static void record(View button, java.util.function.Supplier<AudioRecorder> recorder) {
        AppTest.tap(button);
        // The supplier is called on every check, so a recorder the fragment creates after the
        // first tap is still seen. The wait needs it to exist and to report STATUS_START.
        AppTest.until(() -> recorder.get() != null && recorder.get().getStatus() == AudioRecorder.RecordStatus.STATUS_START);
        // the whole take is read before stopping, however slow the recorder's thread is
        AppTest.until(() -> micReads.get() > 3);
        AppTest.tap(button);
    }

    private static int icon(Drawable d) {
        // A missing drawable gives 0, which makes comparisons with resource ids fail instead of
        // throwing. 0 is never a valid Android resource id.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void unitsFromTheServerAndTheLockRule() {
        View root = tab0();
        GridView grid = root.findViewById(R.id.grid_view);
        // The header counts 9 words over the three units, none learned yet for this fresh uid.
        assertEquals("本册共9个词，已学0个。", ((android.widget.TextView) root.findViewById(R.id.grid_title)).getText().toString());
        AppTest.tap(row(grid, 0));
        Intent first = next((Activity) grid.getContext());
        assertEquals(WordListActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("11", first.getStringExtra("unit_id"));
        AppTest.tap(row(grid, 1));
        // Without book status "1", the second unit opens the pay screen. After setBookStatus
        // stores "1", the same row opens the word list.
        assertEquals(PayDemoActivity.class.getName(), next((Activity) grid.getContext()).getComponent().getClassName());
        PrefsUtil.setBookStatus(ctx, "1");
        AppTest.tap(row(grid, 1));
        assertEquals(WordListActivity.class.getName(), next((Activity) grid.getContext()).getComponent().getClassName());
        // the offline list (wordunits) opens the word list of the same book
        user.isOnline = false;
        try {
            // With isOnline false, tab0 still has to reach 3 units, and the first unit's intent
            // must carry book_id "1".
            GridView offline = tab0().findViewById(R.id.grid_view);
            AppTest.tap(row(offline, 0));
            assertEquals("1", next((Activity) offline.getContext()).getStringExtra("book_id"));
        } finally {
            user.isOnline = true; // the shared settings object outlives the test
        }
    }

    @Test
    public void wordSearchOpensTheWordOfTheCurrentBookAndAnEmptyFieldIsRefused() {
        // the next start after book 2 was chosen: the start reads the stored book
        ctx.getSharedPreferences("kaouyu", 0).edit().putInt("CurBook", 2).commit();
        // Building WelcomeActivity makes the app read the stored CurBook value 2. tab0(1) then
        // waits for the single unit of book 2.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        View root = tab0(1);
        Activity main = (Activity) root.getContext();
        // With the search field still empty, the tap must show the refusal toast instead of
        // opening a word.
        AppTest.tap(root.findViewById(ViewIds.fourthLayout));
        assertEquals("请输入正确的英文单词", ((android.widget.TextView) ShadowToast.getLatestToast().getView()
                .findViewById(syvalin.ResourceIds.tv_text)).getText().toString());
        ((EditText) root.findViewById(ViewIds.titleText)).setText("father");
        AppTest.tap(root.findViewById(ViewIds.fourthLayout));
        AppTest.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent i = next(main);
        assertEquals(WordActivity3.class.getName(), i.getComponent().getClassName());
        WordActivity3 w = Robolectric.buildActivity(WordActivity3.class, i).setup().get();
        assertEquals("2", ((Word) w.words.get(0)).getBook_id());
        // A searched word gets three pages. countText shows the page name and the word's position,
        // 1 of 1, and follows the pager.
        assertEquals(3, w.pagerAdapter.getCount());
        assertEquals("单词趣背1/1", w.countText.getText().toString());
        w.viewPager.setCurrentItem(1);
        assertEquals("单词发音1/1", w.countText.getText().toString());
        assertEquals("father", ((SpeechScoreFragment) w.fragments.get(1)).englishText.getText().toString());
        w.viewPager.setCurrentItem(2);
        assertEquals("单词拼写1/1", w.countText.getText().toString());
    }

    @Test
    public void wordListSelectModeHandsTheTickedWordsToTheWordPager() {
        WordListActivity w = wordList();
        ListView list = w.wordListView;
        // The select button's text turns to "取消". Ticking row 1 and confirming narrows the list to
        // that word, and the play button then passes only it to the pager.
        AppTest.tap(w.selectButton);
        assertEquals("取消", w.selectButton.getText().toString());
        AppTest.tap(list.getChildAt(1));
        AppTest.tap(w.confirmButton);
        assertEquals(1, list.getAdapter().getCount());
        AppTest.tap(w.wordPlayButton);
        Intent i = next(w);
        assertEquals(WordActivity2.class.getName(), i.getComponent().getClassName());
        WordActivity2 pager = Robolectric.buildActivity(WordActivity2.class, i).setup().get();
        assertEquals("name", pager.itemList.get(0).getEn());
        // detail, read, spell and one page for each exercise type (1 and 3)
        assertEquals(5, pager.pagerAdapter.getCount());
        // Page 3 is the first exercise page, after detail, read and spell.
        pager.pager1.setCurrentItem(3);
        AppTest.idle(200);
        assertEquals("单词练习1/1", pager.index.getText().toString());
        assertEquals("Choose: n. 名字", ((Lesson) pager.fragments.get(3)).titleText.getText().toString());
        assertTrue(pager.fragments.get(4) instanceof WordExerciseFragment2);
    }

    @Test
    public void spellingPageReportsItsStarsToTheServer() {
        WordListActivity w = wordList();
        AppTest.tap(w.wordPlayButton);
        WordActivity2 pager = Robolectric.buildActivity(WordActivity2.class, next(w)).setup().get();
        // Passing false skips the smooth scroll, and the idle lets the spelling fragment finish
        // setting up before its tiles are read.
        pager.pager1.setCurrentItem(2, false);
        AppTest.idle(300);
        assertEquals("单词拼写1/3", pager.index.getText().toString());
        SpellingGameFragment spell = (SpellingGameFragment) pager.fragments.get(2);
        // Each letter of hello is spelled by tapping the first visible option tile with that
        // letter. Hidden tiles are never tapped.
        for (char c : "hello".toCharArray()) {
            for (int k = 0; k < spell.optionFlowLayout.getChildCount(); k++) {
                android.widget.TextView t = (android.widget.TextView) spell.optionFlowLayout.getChildAt(k);
                if (t.getText().toString().equals(String.valueOf(c)) && t.getVisibility() == View.VISIBLE) {
                    AppTest.tap(t);
                    break;
                }
            }
        }
        // Index 2 of the progress array for "101" holds the spelling stars. The other tests check
        // index 0 for the detail page and index 1 for the read page.
        AppTest.until(() -> StubServer.progress(uid, "101") != null && "3".equals(StubServer.progress(uid, "101")[2]));
    }

    @Test
    public void orderPlayUsesTheSettingsStoredByTheSettingsScreenAndReplaysEachWordAsOften() {
        WordListActivity w = wordList();
        AppTest.tap(w.orderPlayButton);
        org.robolectric.android.controller.ActivityController<WordOrderPlayActivity> c =
                Robolectric.buildActivity(WordOrderPlayActivity.class, next(w)).setup();
        WordOrderPlayActivity play = c.get();
        assertEquals("hello", play.enText.getText().toString());
        AppTest.tap(play.settingsLayout);
        WordRdSettingsActivity settings = Robolectric.buildActivity(WordRdSettingsActivity.class, next(play)).setup().get();
        // themeRow1 must store a 1000 ms interval and sizeRow1 one repeat. sizeRow3 then stores
        // three repeats.
        AppTest.tap(settings.themeRow1);
        AppTest.tap(settings.sizeRow1);
        assertEquals(1000, PrefsUtil.getWordRdJg(ctx));
        assertEquals(1, PrefsUtil.getWordRdCs(ctx));
        AppTest.tap(settings.sizeRow3);
        assertEquals(3, PrefsUtil.getWordRdCs(ctx));
        // Pausing and resuming makes the play screen return to the foreground after the settings
        // screen stored its values.
        c.pause().resume();
        assertEquals("播放", play.playButton.getText().toString());
        AppTest.tap(play.playButton);
        assertEquals("暂停", play.playButton.getText().toString());
        // three words, each read three times (0.5 s) with 1 s between reads
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        assertEquals("重放", play.playButton.getText().toString());
        AppTest.tap(play.playButton);
        // after two reads of the first word it is still showing
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        assertEquals("1/3", play.pageIndexView.getText().toString());
        // At 5000 ms, word one's third read has ended at 3500, its gap at 4500, and word two's
        // first read has begun.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        assertEquals("2/3", play.pageIndexView.getText().toString());
        // leaving in the gap between two reads: nothing is read after the screen is gone
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertFalse(WordOrderPlayActivity.mediaPlayer6.isPlaying());
        c.pause().stop().destroy();
        // The next read would have begun at 6000 ms. After destroy, the static player must be null
        // or not playing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(WordOrderPlayActivity.mediaPlayer6 == null || !WordOrderPlayActivity.mediaPlayer6.isPlaying());
    }

    @Test
    public void letterDrillThenEveryExerciseOfTheList() {
        WordListActivity w = wordList();
        AppTest.tap(w.lrButton);
        WordLRActivity lr = Robolectric.buildActivity(WordLRActivity.class, next(w)).setup().get();
        assertEquals("1/3", lr.progressView.getText().toString());
        // Three taps on next go past word 3 of 3 to the result view, which lists one row per word.
        AppTest.tap(lr.nextButton);
        AppTest.tap(lr.nextButton);
        AppTest.tap(lr.nextButton);
        assertEquals("关闭结果", lr.toggleView.getText().toString());
        assertEquals(3, lr.resultList.getAdapter().getCount());
        AppTest.tap(lr.exerciseButton);
        // The exercise button starts ExerciseActivity, which shows the first of three.
        ExerciseActivity ex = Robolectric.buildActivity(ExerciseActivity.class, next(lr)).setup().get();
        assertNotNull(ex);
        assertEquals("练习1/3", ((android.widget.TextView) ex.findViewById(ViewIds.listFooterText)).getText().toString());
        // a result row goes back to its word, and 下一个 goes on from there
        AppTest.tap(lr.resultList.getChildAt(0));
        // Row 0 returns to word 1 of 3, so one tap on next shows 2/3.
        AppTest.tap(lr.nextButton);
        assertEquals("2/3", lr.progressView.getText().toString());
    }

    @Test
    public void adCarouselShowsTheAdsTheLoginStored() {
        // With userId 0 and no stored UserID, WelcomeActivity runs the login. The wait ends once
        // the ads string that login stored is longer than 10 characters.
        user.userId = 0;
        ctx.getSharedPreferences("kaouyu", 0).edit().remove("UserID").commit(); // no user stored yet: the login runs
        PrefsUtil.setXieyi(ctx, 1);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppTest.until(() -> PrefsUtil.getAppAds(ctx).length() > 10);
        user.currentBookId = 1; // as LoginActivity leaves it
        PrefsUtil.setBookStatus(ctx, "1");
        ViewPager ads = tab0().findViewById(R.id.pager);
        AppTest.idle(600);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // The carousel holds the single stored ad, and its counter reads 1 of 1.
        assertEquals(1, ads.getAdapter().getCount());
        assertEquals("1/1", ((TextView) ads.getChildAt(0).findViewById(syvalin.ResourceIds.adCountTextId)).getText().toString());
    }

    @Test
    public void detailPageSentenceOrderingGivesItsStars() {
        WordActivity2 pager = wordPager();
        WordFragment detail = (WordFragment) pager.fragments.get(0);
        ListView examples = detail.exampleList;
        // The first example's practice button opens the practice area. Tapping the bank tiles in
        // the order of splitWords must set the like image to star_on and raise index 0 of the
        // word's server progress to "3".
        AppTest.tap(examples.getChildAt(0).findViewById(common.ViewIds.example_practice));
        assertEquals(View.VISIBLE, detail.practiceScroll.getVisibility());
        tap(detail.wordBank, detail.splitWords);
        assertEquals(common.MipmapIds.star_on, icon(detail.likeImage.getDrawable()));
        AppTest.until(() -> StubServer.progress(uid, "101") != null && "3".equals(StubServer.progress(uid, "101")[0]));
    }

    @Test
    public void readPageScoresTheRecordingThroughTheServerWithStars() {
        microphone();
        WordActivity2 pager = wordPager();
        pager.pager1.setCurrentItem(1, false);
        AppTest.idle(300);
        PronunciationFragment read = (PronunciationFragment) pager.fragments.get(1);
        // The sample audio is started first, and the test waits for the playing icon before
        // recording.
        AppTest.tap(read.samplePlayButton);
        AppTest.until(() -> icon(read.samplePlayButton.getDrawable()) == syvalin.LayoutIds.sampleAudioPlayingIcon);
        record(read.recordButton, () -> read.recorder);
        AppTest.until(() -> read.scoreText.getText().toString().matches("得分\\d+"));
        // The fed recording must score 96, fill the third star and raise index 1 of the word's
        // server progress to "3".
        assertEquals("得分96", read.scoreText.getText().toString());
        assertEquals(syvalin.LayoutIds.starFilledIcon, icon(read.star3Image.getDrawable()));
        AppTest.until(() -> StubServer.progress(uid, "101") != null && "3".equals(StubServer.progress(uid, "101")[1]));
    }

    @Test
    public void searchedWordPagesOrderScoreAndSpell() {
        microphone();
        WordActivity3 w = search("hello");
        WordStudyFragment study = (WordStudyFragment) w.fragments.get(0);
        ListView examples = study.commentList;
        AppTest.tap(examples.getChildAt(0).findViewById(syvalin.ResourceIds.selectButton));
        // The answer words are tapped in order, and label 1 must then show the textRight colour.
        tap(study.tagFlowLayout, study.answerWords);
        assertEquals(ctx.getColor(syvalin.ValueIds.textRight), ((TextView) study.labelFlowLayout.getChildAt(1)).getCurrentTextColor());
        AppTest.tap(w.backLayout);
        // After backLayout is tapped, the study fragment's main scroll must be visible.
        assertEquals(View.VISIBLE, study.mainScroll.getVisibility());
        w.viewPager.setCurrentItem(1, false);
        AppTest.idle(300);
        SpeechScoreFragment read = (SpeechScoreFragment) w.fragments.get(1);
        record(read.recordIcon, () -> read.recorder);
        // This score text has the form "得分：96", with a colon, unlike the read page's "得分96".
        AppTest.until(() -> "得分：96".equals(read.scoreText.getText().toString()));
        w.viewPager.setCurrentItem(2, false);
        AppTest.idle(300);
        ListenSpellFragment spell = (ListenSpellFragment) w.fragments.get(2);
        tap(spell.optionLayout, "h", "e", "l", "l", "o");
        for (int k = 0; k < 5; k++) {
            // All five answer slots must take the clr_correct colour after h, e, l, l, o.
            assertEquals(ctx.getColor(res.ColorIds.clr_correct), ((TextView) spell.answerLayout.getChildAt(k)).getCurrentTextColor());
        }
    }

    @Test
    public void theLastWordPagesThroughExerciseTypes2To6() {
        WordListActivity w = wordList();
        AppTest.tap(w.wordListView.getChildAt(2));
        WordActivity2 pager = Robolectric.buildActivity(WordActivity2.class, next(w)).setup().get();
        // detail, read, spell, then one page for each type: 1, 3, 2, 4, 5, 6
        assertEquals(9, pager.pagerAdapter.getCount());
        // Pages 5 to 8 are types 2, 4, 5 and 6, in the order given above. Each is shown without
        // smooth scroll and given 300 ms before its fragment is used.
        pager.pager1.setCurrentItem(5, false);
        AppTest.idle(300);
        WordExerciseFragment3 type2 = (WordExerciseFragment3) pager.fragments.get(5);
        AppTest.tap(type2.optionsGrid.getChildAt(0));
        // Tapping the first option must leave the full sentence in questionText.
        assertEquals("Goodbye, Miss White.", type2.questionText.getText().toString());
        pager.pager1.setCurrentItem(6, false);
        AppTest.idle(300);
        WordExerciseFragment type4 = (WordExerciseFragment) pager.fragments.get(6);
        AppTest.tap(type4.listView.getChildAt(0).findViewById(syvalin.ResourceIds.sentenceText));
        assertEquals(View.VISIBLE, type4.meaningText.getVisibility());
        pager.pager1.setCurrentItem(7, false);
        AppTest.idle(300);
        ClozeExerciseFragment type5 = (ClozeExerciseFragment) pager.fragments.get(7);
        AppTest.tap(type5.checkButton);
        // Checking with nothing answered must show the unfinished toast.
        assertEquals("未作答完毕！", AppTest.lastToast());
        pager.pager1.setCurrentItem(8, false);
        AppTest.idle(300);
        WordFillFragment type6 = (WordFillFragment) pager.fragments.get(8);
        // The type 6 grid holds one entry, and its unit list button starts GameUnitListActivity.
        assertEquals(1, type6.gridView.getAdapter().getCount());
        AppTest.tap(type6.unitListButton);
        assertEquals(GameUnitListActivity.class.getName(), next(pager).getComponent().getClassName());
    }
}
