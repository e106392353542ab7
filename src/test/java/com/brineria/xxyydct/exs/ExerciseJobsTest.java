/*
 * Drives the exercise tab of Main5Activity through Robolectric against the stub server, with a
 * logged-in user and offline settings by default. `units` opens the tab and `openTest` taps the
 * first unit, and `next` turns each started intent into a built activity. `page`, `row`, `tap` and
 * `drop` let the tests answer pages by finger, and `answerFamilies` and `take` build complete
 * takes from them. Tests check the page types, the locking and marking of answers, audio release,
 * refused and accepted submits, and the history and replay screens. `user` is a shared static
 * settings object, so `setUp` and `tearDown` set and restore its online flag.
 */
package com.brineria.xxyydct.exs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brineria.xxyydct.AppTest;
import com.brineria.xxyydct.Main5Activity;
import com.brineria.xxyydct.alipay.PayDemoActivity;
import com.brineria.xxyydct.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.exercise.*;
import settings.BookSettings;
import stubserver.StubServer;

/** Tab 3: the test units, the 13 question pages, submit, the history and the replay (guest user, and the default logged-in path; stub server). */
@RunWith(RobolectricTestRunner.class)
public class ExerciseJobsTest {
    private Context ctx;
    /**
     * The static settings object from MyApplication, shared across tests, so whatever a test
     * writes here is still there in the next test unless `tearDown` resets it.
     */
    private final BookSettings user = MyApplication.bookSettings;

    @Before
    public void setUp() {
        AppTest.startServer();
        ctx = AppTest.loggedIn(7001);
        // The offline path is the default here; `loggedInPathTakesTheQuizEndpoints` switches it
        // back on for its own run.
        user.isOnline = false;
        // Every clip reports a 500 ms duration and no preparation delay, so a page's audio
        // completes once 500 ms of scheduler time has passed; that is why the tests idle 700 ms
        // after opening an audio page.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void tearDown() {
        user.isOnline = true; // the shared settings object outlives the test
    }

    /** Main5Activity, tab 3 tapped, with the units loaded and laid out. */
    private GridView units() {
        Intent intent = new Intent(ctx, Main5Activity.class).putExtra("haslianxi", "1");
        Main5Activity m = Robolectric.buildActivity(Main5Activity.class, intent).setup().get();
        AppTest.tap(m.tab_button3);
        // Waits for the grid to exist and lay out exactly three children, the three units the stub
        // server returns; tapping children before layout would find nothing.
        AppTest.until(() -> m.tabFragment3.gridView != null && m.tabFragment3.gridView.getChildCount() == 3);
        return m.tabFragment3.gridView;
    }

    /**
     * Waits for an activity started from v's activity, checks its class, and builds it through
     * `setup()`. For the pay screen it returns null without building it, so callers use that
     * result only as an assertion that it opened.
     */
    private static <T> T next(View v, Class<T> type) {
        android.app.Activity a = (android.app.Activity) v.getContext();
        AppTest.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i.getComponent().getClassName().contains("PayDemo") ? null
                : (T) Robolectric.buildActivity((Class) type, i).setup().get();
    }

    /** The first unit's test, as the unit tap opens it. */
    private ActivityExercise openTest() {
        GridView grid = units();
        AppTest.tap(grid.getChildAt(0));
        return next(grid, ActivityExercise.class);
    }

    /**
     * Jumps without smooth scrolling and idles 100 ms so the pager creates the fragment, then
     * casts the entry to the caller's expected type; a wrong type fails with ClassCastException at
     * the call site.
     */
    private static <T extends Fragment> T page(ActivityExercise ex, int p) {
        ex.viewPager.setCurrentItem(p, false);
        AppTest.idle(100);
        return (T) ex.fragments.get(p);
    }

    /**
     * Asks the adapter for a fresh row view instead of reading a laid-out child, so the result
     * reflects current adapter state even for rows that are not attached.
     */
    private static View row(AdapterView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Taps the first chip of the flow whose text is t. */
    private static void tap(ViewGroup flow, String t) {
        // Only the first chip with matching text is clicked, which matters when a flow holds
        // repeated letters such as the keypad's two "M" taps.
        for (int k = 0; k < flow.getChildCount(); k++) {
            if (((TextView) flow.getChildAt(k)).getText().toString().equals(t)) {
                flow.getChildAt(k).performClick();
                return;
            }
        }
        throw new AssertionError("no chip " + t);
    }

    /** Long-presses the chip, then drops its word on the target row. */
    private static void drop(ViewGroup flow, View target, String word) {
        // Long-clicks every matching chip, not just the first, then sends the target a
        // DRAG_STARTED with a plain-text description before the DROP carrying the word, in the
        // same order a real drag sequence would.
        for (int k = 0; k < flow.getChildCount(); k++) {
            if (((TextView) flow.getChildAt(k)).getText().toString().equals(word)) flow.getChildAt(k).performLongClick();
        }
        ClipData data = ClipData.newPlainText("word", word);
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED)
                .setClipDescription(new ClipDescription("word", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN})).build());
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setClipData(data).build());
    }

    /** Answers the families' pages (choice 1, picture choice 2, ordering 3, drag 5, cloze passage 8, letter keypad 13). */
    private static void answerFamilies(ActivityExercise ex, boolean right) {
        // Wrong answers change exactly one thing per page. Choice and picture pages pick item 1
        // instead of 0. The ordering page swaps the first two words. The drag page swaps its two
        // words, and the keypad page spells "MM" instead of "My".
        ExerciseFragment choice = page(ex, 0);
        AppTest.tap(choice.optionList.getChildAt(right ? 0 : 1).findViewById(com.brineria.xxyydct.R.id.item_title));
        ExerciseFragment2 pictures = page(ex, 1);
        AppTest.tap(pictures.gridView.getChildAt(right ? 0 : 1));
        SentenceFragment2 order = page(ex, 2);
        for (String w : right ? new String[]{"My", "name", "is", "Sarah"} : new String[]{"name", "My", "is", "Sarah"}) tap(order.optionFlow, w);
        order.submitButton.performClick();
        FillBlankFragment4 drag = page(ex, 4);
        drop(drag.optionFlow, drag.answerList.getChildAt(0), right ? "Hello" : "bye");
        drop(drag.optionFlow, drag.answerList.getChildAt(1), right ? "bye" : "Hello");
        drag.rightButton.performClick();
        // The first passage blank always takes option 0; only the second blank changes with
        // `right`, so a wrong take still has one correct blank and the page as a whole is marked
        // wrong.
        ExerciseFragment3 passage = page(ex, 7);
        ((ViewGroup) row(passage.listView, 0).findViewById(com.brineria.xxyydct.R.id.flow_options)).getChildAt(0).performClick();
        ((ViewGroup) row(passage.listView, 1).findViewById(com.brineria.xxyydct.R.id.flow_options)).getChildAt(right ? 0 : 1).performClick();
        passage.submitButton.performClick();
        FillBlankFragment keypad = page(ex, 12);
        tap(keypad.optionFlow, "M");
        tap(keypad.optionFlow, right ? "y" : "M");
        keypad.submitButton.performClick();
    }

    /**
     * Zero-based pager indexes of the pages `answerFamilies` answers, in the same order as its
     * `page` calls; the javadoc's 1, 2, 3, 5, 8, 13 are the same pages counted from one.
     */
    private static final int[] FAMILIES = {0, 1, 2, 4, 7, 12};

    @Test
    public void unitTapOpensThePagerWithTheUnitsQuestions() {
        GridView grid = units();
        // the unit's name split into its title and its topic
        assertEquals("Unit1", ((TextView) grid.getChildAt(0).findViewById(syvalin.ResourceIds.tv_unit_title)).getText().toString());
        assertEquals("Hello", ((TextView) grid.getChildAt(0).findViewById(syvalin.ResourceIds.tv_unit_subtitle)).getText().toString());
        // The second unit shows its lock layout for this user, and tapping it leads to the pay
        // screen instead of the test.
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(syvalin.ResourceIds.ll_unit_lock).getVisibility());
        AppTest.tap(grid.getChildAt(1));
        next(grid, PayDemoActivity.class);
        ActivityExercise ex = openTest();
        assertEquals(13, ex.viewPager.getAdapter().getCount());
        assertEquals("选择题1/13", ex.progressText.getText().toString());
        List<Class> types = Arrays.asList(ExerciseFragment.class, ExerciseFragment2.class, SentenceFragment2.class,
                ExercisePlayerFragment.class, FillBlankFragment4.class, ExerciseFragment4.class, FillBlankFragment2.class,
                ExerciseFragment3.class, FillBlankFragment3.class, SentenceFragment.class, ClozeFragment.class,
                SentenceFragment.class, FillBlankFragment.class);
        // Page order is fixed by the fragment list; SentenceFragment appears twice, at indexes 9
        // and 11.
        for (int p = 0; p < 13; p++) assertEquals(types.get(p), ex.fragments.get(p).getClass());
        ExerciseFragment first = page(ex, 0);
        assertEquals("— ___, I'm Mike.", first.questionText.getText().toString());
        assertEquals(3, first.optionList.getAdapter().getCount());
        // The progress label follows the current page, so after jumping to index 12 it reads 13/13
        // with the last page's type name.
        page(ex, 12);
        assertEquals("完成句子13/13", ex.progressText.getText().toString());
    }

    @Test
    public void eachFamilyAnsweredRightThenWrongLocksAndShowsTheResult() {
        // Each pass opens a fresh test, so the wrong pass never sees the right pass's locked
        // answers.
        for (boolean right : new boolean[]{true, false}) {
            ActivityExercise ex = openTest();
            answerFamilies(ex, right);
            for (int p : FAMILIES) {
                SentenceItem q = (SentenceItem) ex.questions.get(p);
                assertTrue("page " + p, q.getLocked());
                assertEquals("page " + p, right, q.getCorrect());
            }
            ExerciseFragment choice = page(ex, 0);
            // The pick's icon row becomes visible: row 0 when answering right, row 1 when
            // answering wrong.
            assertEquals(View.VISIBLE, row(choice.optionList, right ? 0 : 1).findViewById(com.brineria.xxyydct.R.id.item_icon).getVisibility());
            // the right option carries the right mark, a wrong pick the wrong one
            assertEquals(com.brineria.xxyydct.R.drawable.option_right, mark(choice, 0));
            if (!right) assertEquals(com.brineria.xxyydct.R.drawable.option_right_error, mark(choice, 1));
            // The ordering page stores the tapped words in tap order joined with '^', so the
            // swapped wrong take reads "name^My^is^Sarah".
            assertEquals(right ? "My^name^is^Sarah" : "name^My^is^Sarah", ((SentenceItem) ex.questions.get(2)).getUserAnswer());
            // a wrong fill shows the "答案：" line
            assertEquals(right ? View.GONE : View.VISIBLE, row(((FillBlankFragment4) page(ex, 4)).answerList, 0)
                    .findViewById(com.brineria.xxyydct.R.id.textViewForAnswer).getVisibility());
        }
    }

    /**
     * Reads the resource id the icon's drawable was created from through Robolectric's drawable
     * shadow, so marks can be compared as drawable ids.
     */
    private static int mark(ExerciseFragment choice, int i) {
        ImageView icon = row(choice.optionList, i).findViewById(com.brineria.xxyydct.R.id.item_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void picturePageWithoutImageSourcesOrWithMoreWordsThanPictures() {
        // offline, the pictures not downloaded and no source to fetch them from: they still lay out
        ActivityExercise ex = openTest();
        ((SentenceItem) ex.questions.get(5)).answerText = "";
        // The empty answerText is set before the page is first shown, so the fragment builds from
        // that value; the grid should still hold all three picture cells.
        ExerciseFragment4 pictures = page(ex, 5);
        assertEquals(3, ((ViewGroup) pictures.getView().findViewById(com.brineria.xxyydct.R.id.gridView)).getChildCount());
        // four words for three pictures: the page says the data failed
        ex = openTest();
        SentenceItem q = (SentenceItem) ex.questions.get(5);
        // Words are '^'-separated, so appending "^cow" adds a fourth word against the three
        // pictures, and showing the page should raise the failure toast.
        q.setWords(q.getWords() + "^cow");
        page(ex, 5);
        // The toast uses a custom view, so its text is read from that view's tv_text field and not
        // from the toast message.
        assertEquals("数据初始化失败!", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(syvalin.ResourceIds.tv_text)).getText().toString());
    }

    @Test
    public void aPageThatPlayedLetsItsPlayerGoWithItsViewAndPlaysAgainOnReturn() {
        ActivityExercise ex = openTest();
        ((SentenceItem) ex.questions.get(10)).setExtra("q11.mp3");
        // Page 6 plays its clip when shown; the extra set on question 10 gives the cloze page a
        // clip to play too.
        FillBlankFragment2 fill = page(ex, 6);
        AppTest.idle(700);
        MediaPlayer fillPlayer = fill.mediaPlayer;
        ClozeFragment cloze = page(ex, 10);
        AppTest.idle(700);
        MediaPlayer clozePlayer = cloze.mediaPlayer8;
        // Moving away to page 0 destroys both pages' views, and both players reach END, meaning
        // they were released rather than just stopped.
        page(ex, 0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(fillPlayer).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(clozePlayer).getState());
        // Returning to page 6 builds a new player, read again from `fill.mediaPlayer`, which plays
        // its clip through to completion.
        page(ex, 6);
        AppTest.idle(700);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(fill.mediaPlayer).getState());
    }

    /** Submits the test with the families answered right and the other pages answered through their own flags. */
    private ActivityExercise submitted() {
        ActivityExercise ex = openTest();
        take(ex, true);
        return ex;
    }

    /** Answers the families by finger, the other pages through their own flags, and submits. */
    private static void take(ActivityExercise ex, boolean right) {
        answerFamilies(ex, right);
        // The count of recorded tests is taken before any submit so the refused submit can be
        // shown to record nothing.
        int before = StubServer.tests().size();
        page(ex, 12);
        // Only the six family pages are answered at this point, so this first submit must be
        // refused with a toast.
        AppTest.tap(ex.submitButton);
        assertEquals("还有题目没有完成！", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(syvalin.ResourceIds.tv_text)).getText().toString());
        assertEquals(before, StubServer.tests().size());
        // Every page still unlocked is locked with answer "0" so the second submit finds all 13
        // pages answered.
        for (int p = 0; p < 13; p++) {
            SentenceItem q = (SentenceItem) ex.questions.get(p);
            if (!q.getLocked()) {
                q.setLocked(true);
                q.setUserAnswer("0");
            }
        }
        AppTest.tap(ex.submitButton);
        // Waits for both the server-side record and the result list, because the assertions that
        // follow read the screen as well as the record.
        AppTest.until(() -> StubServer.tests().size() > before && ex.resultList != null);
    }

    @Test
    public void submitRefusedWithAnUnansweredPageAndAcceptedWithAllAnswered() {
        ActivityExercise ex = submitted();
        // The newest record from the stub server is the one this take just sent.
        Map<String, Object> t = StubServer.tests().get(StubServer.tests().size() - 1);
        assertEquals("11", t.get("test_id"));
        assertEquals("46", t.get("final_score"));
        // The answers field is checked as serialized text, where the ordering page's '^'-joined
        // answer appears as a JSON value.
        assertTrue(String.valueOf(t.get("answers")).contains("\"answer\":\"My^name^is^Sarah\""));
        assertEquals("46", ex.subjectText.getText().toString());
        assertEquals(View.VISIBLE, ex.resultLayout.getVisibility());
        // 重新测试: a second take on new pages, scored from its own answers
        int tests = StubServer.tests().size();
        // Keeps the first take's list so the wait below can tell when the reload has replaced it
        // with new pages.
        List first = ex.questions;
        AppTest.tap(ex.reloadButton);
        AppTest.until(() -> ex.questions != first);
        assertEquals(View.GONE, ex.resultLayout.getVisibility());
        take(ex, false);
        assertEquals(tests + 1, StubServer.tests().size());
        // The record at index `tests` is the second take's, and it scores 0 from its own wrong
        // answers, not from the first take's.
        assertEquals("0", StubServer.tests().get(tests).get("final_score"));
        AppTest.until(() -> ex.subjectText.getText().toString().equals("0"));
    }

    @Test
    public void historyListsTheTestAndTheReplayShowsTheSavedAnswers() {
        historyAndReplay(submitted());
    }

    /** The app's default, logged-in path: get_quiz_units, get_quiz_items, add_user_test, user_quiz. */
    @Test
    public void loggedInPathTakesTheQuizEndpoints() {
        // Online mode makes the screens use the logged-in quiz endpoints; `tearDown` sets the flag
        // back to true anyway.
        user.isOnline = true;
        ActivityExercise ex = submitted();
        assertEquals(13, ex.viewPager.getAdapter().getCount());
        for (int p : FAMILIES) assertTrue("page " + p, ((SentenceItem) ex.questions.get(p)).getCorrect());
        Map<String, Object> t = StubServer.tests().get(StubServer.tests().size() - 1);
        assertEquals("11", t.get("test_id"));
        assertEquals("46.0", t.get("final_score")); // add_user_test sends the rate as a double
        assertEquals("46", ex.subjectText.getText().toString());
        historyAndReplay(ex);
    }

    private static void historyAndReplay(ActivityExercise ex) {
        // The history screen is opened from the result screen's history layout, and its first row
        // is the take just submitted.
        AppTest.tap(ex.historyLayout);
        ActivityTestHistory history = next(ex.historyLayout, ActivityTestHistory.class);
        AppTest.until(() -> history.listView.getChildCount() > 0);
        View first = history.listView.getChildAt(0);
        assertEquals("46", ((TextView) first.findViewById(syvalin.ResourceIds.itemTitle)).getText().toString());
        AppTest.tap(first);
        ActivityExercise2 replay = next(first, ActivityExercise2.class);
        AppTest.until(() -> replay.questionList != null);
        assertEquals(13, replay.viewPager.getAdapter().getCount());
        // The replay rebuilds its questions from the saved answers, so the ordering page comes
        // back locked and correct.
        SentenceItem order = replay.questionList.get(2);
        assertTrue(order.getLocked() && order.getCorrect());
        replay.viewPager.setCurrentItem(2);
        AppTest.idle(100);
        SentenceFragment2 page = (SentenceFragment2) replay.fragmentList.get(2);
        // Chip text is trimmed before comparison, so padding around the word in the chip does not
        // matter.
        assertEquals("My", ((TextView) page.answerFlow.getChildAt(0)).getText().toString().trim());
        assertFalse(((SentenceItem) replay.questionList.get(0)).getUserAnswer() == null);
    }
}
