/*
 * Exercises the text-lesson flow under Robolectric against the stub server. It opens tab 1 of
 * Main5Activity, reads the unit rows, taps one and builds KewenList4Activity from the captured
 * intent. It then checks sentence lists, playback, looping, locked units and a scored recording.
 * Time only moves when the helpers step the main looper: run() advances it in 100 ms slices, and
 * the paused Choreographer produces a frame every 16 ms of that clock. Media and recording are
 * faked through Robolectric shadows configured in setUp and in the recording test.
 */
package com.brineria.xxyydct.kewen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyydct.AppTest;
import com.brineria.xxyydct.Main5Activity;
import com.brineria.xxyydct.alipay.PayDemoActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import app.book.catalogue.UnitListFragment;
import res.ViewIds;
import settings.BookSettings;
import syvalin.ResourceIds;

/** Tab 1: the text units and the lesson screen (KewenList4Activity), with the stub server. */
@RunWith(RobolectricTestRunner.class)
public class KewenJobsTest {
    private static final String LESSON_AUDIO = "http://media.example/upload/diandu/get.php?dir=diandu&filename=text11.mp3";
    private Context ctx;
    private final BookSettings user = MyApplication.bookSettings;

    @Before
    public void setUp() {
        AppTest.startServer();
        // The user id is 7000 plus the nanosecond clock modulo 1000, so successive tests are
        // unlikely to log in as the same user.
        ctx = AppTest.loggedIn(7000 + (int) (System.nanoTime() % 1000));
        // Every media source the player prepares reports a 6000 ms duration and no preparation
        // delay, long enough for the sentence offsets the tests check.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        // Granted up front so the recording path in recordingIsScoredWithStarsAndPlaysBack gets
        // past the permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // one frame each 16 ms while the list scrolls to the playing sentence
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void tearDown() {
        // The fake recorder source is global shadow state, so it is cleared after every test.
        ShadowAudioRecord.clearSource();
    }

    /** Main5Activity's tab 1 with the text units from the server. */
    private ListView tab1() {
        Intent intent = new Intent(ctx, Main5Activity.class).putExtra("haskewen", "1");
        Main5Activity m = Robolectric.buildActivity(Main5Activity.class, intent).setup().get();
        AppTest.tap(m.tab_button1);
        // After the tab tap, the loop is idled for 100 ms so the fragment can start its unit
        // request before the wait below.
        AppTest.idle(100);
        ListView list = ((UnitListFragment) m.tabFragment1).listView;
        // The wait also requires three laid-out children, because row() reads on-screen children
        // rather than adapter views.
        AppTest.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
        return list;
    }

    /** Row i as laid out on the screen. */
    private static View row(ListView list, int i) {
        // ListView holds views only for visible rows, so the adapter position is shifted by the
        // first visible one; with the list scrolled by 2, row 3 is child 1.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static Intent tap(ListView list, int i) {
        AppTest.tap(row(list, i));
        // This consumes the next started-activity intent from the shadow's queue; it is null if
        // the tap started nothing.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    /** The first unit's tap, then KewenList4Activity with its lesson loaded. */
    private KewenList4Activity lesson() {
        Intent intent = tap(tab1(), 0);
        KewenList4Activity a = Robolectric.buildActivity(KewenList4Activity.class, intent).setup().get();
        // A non-zero button width shows a layout pass has happened, so taps on laid-out views
        // reach their listeners.
        AppTest.until(() -> a.sentenceAdapter != null && a.playButton.getWidth() > 0);
        return a;
    }

    /** The sentence row as laid out on the screen. */
    private static View shownChild(KewenList4Activity a, int group, int child) {
        ExpandableListView list = a.sentenceListView;
        // Group and child are packed, then turned into a flat list position that counts expanded
        // groups' rows; the wait ensures that row has been laid out.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        AppTest.until(() -> list.getChildCount() > flat - list.getFirstVisiblePosition());
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private static TextView child(KewenList4Activity a, int group, int child, int id) {
        ExpandableListView list = a.sentenceListView;
        // Passing a null convertView makes the adapter build a new row, so the result reflects the
        // adapter's current state rather than what is on screen.
        View v = a.sentenceAdapter.getChildView(group, child, false, null, list);
        return v.findViewById(id);
    }

    /** Runs the main looper with the clock in 100 ms frames, as the player and the ticker see it. */
    private static void run(long ms) {
        // Each pass idles 100 ms, so the time is rounded up to whole slices: run(250) runs three
        // passes, t = 0, 100 and 200, which is 300 ms.
        for (long t = 0; t < ms; t += 100) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String toast() {
        // This assumes the latest toast uses a custom view containing tv_text; with no toast
        // shown, getLatestToast returns null and the call fails.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ResourceIds.tv_text)).getText().toString();
    }

    @Test
    public void firstUnitOpensTheLessonWithItsSentences() {
        ListView list = tab1();
        // 单元名 + " " + 单元 id
        assertEquals("Unit 11", ((TextView) row(list, 0).findViewById(ViewIds.unit_name)).getText().toString());
        Intent intent = tap(list, 0);
        assertEquals(KewenList4Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("11", intent.getStringExtra("unit_id"));
        assertEquals("1", intent.getStringExtra("book_id"));
        assertEquals("Unit 11", intent.getStringExtra("unit_name"));

        KewenList4Activity a = Robolectric.buildActivity(KewenList4Activity.class, intent).setup().get();
        AppTest.until(() -> a.sentenceAdapter != null && a.playButton.getWidth() > 0);
        assertEquals(intent.getStringExtra("unit_name"), a.titleText.getText().toString());
        // two pages: "Let's talk" with two sentences, "Let's learn" with one
        assertEquals(2, a.sentenceAdapter.getGroupCount());
        assertEquals(2, a.sentenceAdapter.getChildrenCount(0));
        assertEquals(1, a.sentenceAdapter.getChildrenCount(1));
        assertTrue(a.sentenceListView.isGroupExpanded(0));
        assertEquals("Hello! I'm Mike.", child(a, 0, 0, ResourceIds.child_text).getText().toString());
        assertEquals("你好！我是迈克。", child(a, 0, 0, ResourceIds.translation_text).getText().toString());
        // the translation toggle hides the translations
        AppTest.tap(a.translateButton);
        // A freshly built row already has its translation gone, so the toggle acts through the
        // adapter and not only on the visible rows.
        assertEquals(View.GONE, child(a, 0, 0, ResourceIds.translation_text).getVisibility());
        a.sentenceListView.expandGroup(1);
        assertEquals("Goodbye, Mike.", child(a, 1, 0, ResourceIds.child_text).getText().toString());
    }

    @Test
    public void lockedUnitOpensPayment() {
        ListView list = tab1();
        // Row 0 is open and row 1 is locked; the lock's background is checked so the icon is
        // actually drawn.
        assertEquals(View.GONE, row(list, 0).findViewById(ViewIds.unit_lock).getVisibility());
        View lock = row(list, 1).findViewById(ViewIds.unit_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertNotNull(lock.getBackground());
        assertEquals(PayDemoActivity.class.getName(), tap(list, 1).getComponent().getClassName());

        // a paid book opens every unit
        PrefsUtil.setBookStatus(ctx, "1");
        // The row is rebuilt from the adapter after the preference change, which shows the lock
        // state is read from the book status each time a row is made.
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(ViewIds.unit_lock).getVisibility());
        assertEquals(KewenList4Activity.class.getName(), tap(list, 2).getComponent().getClassName());
    }

    @Test
    public void sentencePlaysItsAudio() {
        KewenList4Activity a = lesson();
        AppTest.tap(shownChild(a, 0, 1));
        // Three 100 ms slices are enough for the tap to prepare and start the player at the
        // sentence's offset.
        run(300);
        assertEquals(DataSource.toDataSource(LESSON_AUDIO), shadowOf(a.player).getDataSource());
        assertTrue(a.player.isPlaying());
        // from the sentence's start (2.0 s); reading mode stops it at its end (4.5 s)
        assertTrue(a.player.getCurrentPosition() >= 2000);
        // Starting from about 2.3 s, three more seconds carries playback past the 4.5 s sentence
        // end, so reading mode must have stopped the player and reset the button text.
        run(3000);
        assertFalse(a.player.isPlaying());
        assertEquals("开始播放", a.playButton.getText().toString());
    }

    @Test
    public void wholeLessonGoesOnToTheNextPageOnlyWhenLooping() {
        KewenList4Activity a = lesson();
        AppTest.tap(a.playButton);
        // 4.8 s of clock is enough to play through the first page's two sentences and reach its
        // end.
        run(4800);
        // the loop setting is off by default: play stops after the first page
        assertEquals(0, a.groupPosition);
        assertFalse(a.player.isPlaying());

        // The loop preference is set before the second activity is built, since a new lesson()
        // screen is created for it.
        PrefsUtil.setAppTextXunhuan(ctx, "1");
        KewenList4Activity b = lesson();
        AppTest.tap(b.playButton);
        run(4800);
        // With looping on, play moves past page 0 onto group 1, child 0, and keeps playing.
        assertEquals(1, b.groupPosition);
        assertEquals(0, b.childPosition);
        assertTrue(b.player.isPlaying());
    }

    @Test
    public void buttonsBeforeTheLessonLoadsOnlyAskToWait() {
        // Built directly with unit 99, not through tab 1, so the test covers the state in which
        // sentenceAdapter is never filled.
        Intent intent = new Intent(ctx, KewenList4Activity.class).putExtra("book_id", "1").putExtra("unit_id", "99");
        KewenList4Activity a = Robolectric.buildActivity(KewenList4Activity.class, intent).setup().get();
        // 300 ms of idle lets any load attempt settle before the buttons are tried.
        AppTest.idle(300);
        AppTest.tap(a.playButton);
        assertEquals("请等待读入课文列表！", toast());
        AppTest.tap(a.learnModeButton);
        // before the load the record panel can't be opened (跟读 refreshes the sentence adapter), so its icon is clicked directly
        a.playIcon.performClick();
        assertEquals("请选择要发音评测的句子！", toast());
        assertFalse(a.player.isPlaying());
    }

    @Test
    public void recordingIsScoredWithStarsAndPlaysBack() {
        // a 440 Hz tone for 1.35 s, the length the server expects for a three-word sentence
        int[] left = {(int) (1.35 * 16000) * 2};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
                // Once the tone is used up, each read waits 5 ms and returns an error code, so the
                // recorder's loop keeps spinning slowly until recording is stopped.
                if (left[0] <= 0) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return AudioRecord.ERROR_INVALID_OPERATION;
                }
                // Samples are written low byte first, two bytes each, and a trailing odd byte is
                // left untouched.
                for (int i = 0; i + 1 < size; i += 2) {
                    // Dividing the byte count by 32000 (16000 samples × 2 bytes per second) turns
                    // it into seconds for the sine; the amplitude of 8000 stays well inside the
                    // 16-bit range.
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * (left[0] - i) / 32000.0));
                    buf[off + i] = (byte) v;
                    buf[off + i + 1] = (byte) (v >> 8);
                }
                // The whole requested size is counted even when it runs past the tone's end, so
                // left can drop below zero.
                left[0] -= size;
                return size;
            }
        });
        KewenList4Activity a = lesson();
        // The close button opens the mode switch panel, which holds the record controls.
        AppTest.tap(a.closeButton);
        assertEquals(View.VISIBLE, a.modeSwitchLayout.getVisibility());
        // The first tap on playIcon starts a recording and creates the scorer; the second tap,
        // after the tone has been read, stops it.
        AppTest.tap(a.playIcon);
        assertNotNull(a.audioScore);
        // the whole tone is read before stopping, however slow the recorder's thread is
        AppTest.until(() -> left[0] <= 0);
        AppTest.tap(a.playIcon);
        // Scoring finishes off the main thread, so the test waits until the result row becomes
        // visible.
        AppTest.until(() -> a.sentenceItems.getVisibility() == View.VISIBLE);
        // a good score: the three-star band
        assertEquals(View.VISIBLE, a.scoreIcon.getVisibility());
        assertEquals(View.VISIBLE, a.expandIcon.getVisibility());
        assertEquals(View.VISIBLE, a.lockIcon.getVisibility());
        assertEquals(View.GONE, a.autoAdvance.getVisibility());
        assertEquals(View.GONE, a.progressIcon.getVisibility());
        assertNotNull(a.scoreIcon.getDrawable());
        assertNotNull(a.expandIcon.getDrawable());
        assertNotNull(a.lockIcon.getDrawable());

        // the own recording plays back
        String wav = new File(ctx.getFilesDir(), "kewen_stt/textrecord_201.wav").getAbsolutePath();
        AppTest.tap(a.recordIcon);
        assertEquals(DataSource.toDataSource(wav), shadowOf(a.recordPlayer).getDataSource());
        assertTrue(a.recordPlayer.isPlaying());
    }
}
