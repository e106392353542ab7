/*
 * Exercises tab 2 of Main5Activity against the stub server: the chapter catalogue, the page reader
 * it opens, anchor playback, the scoring loop and the free-page limits. Each test logs in, stores
 * a book with id "1" that is flagged as having this tab, and gives every media source a fixed
 * length so that players become playable. The helpers build the path in order: catalogue() opens
 * the tab and waits for the adapter, and shown() finds a row as laid out. reader() then taps a row
 * and builds DianduMainActivity from the intent the tap started, and page() waits for the current
 * page's audio. Locked rows and pages are recognised by the PayDemoActivity intent they start.
 */
package com.brineria.xxyydct.diandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brineria.xxyydct.AppTest;
import com.brineria.xxyydct.Main5Activity;
import com.brineria.xxyydct.alipay.PayDemoActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.book.Book;
import com.brineria.xxyydct.util.AudioRecorder;
import com.brineria.xxyydct.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.player.VideoInfo;
import json.JsonUtil;
import settings.BookSettings;
import syvalin.HtmlText;
import syvalin.ResourceIds;

/** Tab 2: the catalogue, the page reader, anchor play, scoring and the free range, with the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DianduJobsTest {
    private Context ctx;
    /**
     * This is the application-wide settings object, so its fields carry from one test into the
     * next in the same process.
     */
    private final BookSettings user = MyApplication.bookSettings;

    @Before
    public void setUp() {
        AppTest.startServer();
        // The user id is 7000 plus System.nanoTime() modulo 1000, so it changes from run to run.
        ctx = AppTest.loggedIn(7000 + (int) (System.nanoTime() % 1000));
        // Reset so the scoring test counts its takes from zero and reaches payment exactly on the
        // fourth.
        user.attemptCount = 0;
        // 样书有点读
        Book book = new Book();
        book.setId("1");
        book.setHas_diandu("1");
        PrefsUtil.setBook(ctx, JsonUtil.toJson(book));
        // Every media source reports a 10000 ms duration and no preparation delay, so page() can
        // see the player become playable.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** Main5Activity, tab 2 clicked, the chapters loaded. */
    private ExpandableListView catalogue() {
        Intent intent = new Intent(ctx, Main5Activity.class).putExtra("hasdiandu", "1");
        Main5Activity m = Robolectric.buildActivity(Main5Activity.class, intent).setup().get();
        AppTest.tap(m.tab_button2);
        // The fragment, its list and the adapter are all null until the tab is created and the
        // chapters arrive, so the wait checks them in that order.
        AppTest.until(() -> m.tabFragment2 != null && m.tabFragment2.listView != null && m.tabFragment2.listView.getExpandableListAdapter() != null);
        return m.tabFragment2.listView;
    }

    private static View child(ExpandableListView list, int group, int child) {
        // Asks the adapter for a fresh child view with a null convertView, so this works for rows
        // that are not laid out on screen.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    /** The row of a packed position as laid out on the screen. */
    private static View shown(ExpandableListView list, long packed) {
        // The flat position counts groups plus expanded children, and subtracting the first
        // visible position gives the index among the list's current child views; for example, flat
        // 3 with first visible 1 is child 2.
        int flat = list.getFlatListPosition(packed);
        // Waits until the list has laid out enough rows for that index to exist.
        AppTest.until(() -> list.getChildCount() > flat - list.getFirstVisiblePosition());
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A tap on a catalogue row, then the reader the tap starts, with its pages shown. */
    private DianduMainActivity reader(int group, int child) {
        ExpandableListView list = catalogue();
        AppTest.tap(shown(list, ExpandableListView.getPackedPositionForChild(group, child)));
        // Robolectric only records the start, so the reader is built from this intent by hand.
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(DianduMainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DianduMainActivity.class, next).setup().visible().get();
    }

    private static DianduMainFragment page(DianduMainActivity a) {
        DianduMainFragment f = (DianduMainFragment) a.fragments.get(a.viewPager.getCurrentItem());
        // The pager's current item indexes the fragments list, and the page counts only once its
        // data has loaded and its player can play.
        AppTest.until(() -> f.loaded && f.audioPlayer != null && f.audioPlayer.isPlayable());
        return f;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with meta state 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void catalogueListsTheChaptersAndATapOpensThatPage() {
        ExpandableListView list = catalogue();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        View group0 = adapter.getGroupView(0, true, null, list);
        assertEquals("Unit 1 Hello", text(group0, ResourceIds.groupTitle));
        // Only the first chapter carries the free label; the second chapter's label is empty.
        assertEquals("免费体验", text(group0, ResourceIds.pageLabel));
        assertEquals("", text(adapter.getGroupView(1, false, null, list), ResourceIds.pageLabel));
        View row = child(list, 0, 1);
        assertEquals("Unit 1 Hello P2", text(row, ResourceIds.childTitle));
        assertEquals("第2页", text(row, ResourceIds.pageLabel));
        // 锁定的章节去付费：先点开第二章，再点它的一页
        AppTest.tap(shown(list, ExpandableListView.getPackedPositionForGroup(1)));
        AppTest.idle(100);
        assertTrue(list.isGroupExpanded(1));
        AppTest.tap(shown(list, ExpandableListView.getPackedPositionForChild(1, 0)));
        Activity host = (Activity) list.getContext();
        assertEquals(PayDemoActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Back on the free chapter, its second page opens a reader holding just that one page.
        AppTest.tap(shown(list, ExpandableListView.getPackedPositionForChild(0, 1)));
        Intent next = shadowOf(host).getNextStartedActivity();
        DianduMainActivity a = Robolectric.buildActivity(DianduMainActivity.class, next).setup().visible().get();
        assertEquals(1, a.viewPager.getAdapter().getCount());
        assertEquals("Unit 1 Hello P2", page(a).page.getPage_name());
    }

    @Test
    public void tappingAnAnchorPlaysItsSentence() {
        DianduMainFragment f = page(reader(0, 0));
        VideoInfo second = (VideoInfo) f.anchors.get(1);
        // The tap point is the midpoint between second.height and second.frameRate across and
        // between second.bitRate and second.duration down; for example, 100 and 300 give 200.
        float x = (second.height + second.frameRate) / 2f, y = (second.bitRate + second.duration) / 2f;
        touch(f.binding.anchorImage, MotionEvent.ACTION_DOWN, x, y);
        touch(f.binding.anchorImage, MotionEvent.ACTION_UP, x, y);
        // Gives the tap 300 ms for the anchor to be selected and its audio to start.
        AppTest.idle(300);
        assertEquals(second, f.binding.anchorImage.currentClickAnchor);
        assertEquals(second.codecName, f.binding.labelTextView.getText().toString());
        assertTrue(f.audioPlayer.mediaPlayer.isPlaying());
        int pos = f.audioPlayer.mediaPlayer.getCurrentPosition();
        // The playing position must lie in the second segment, start inclusive and end exclusive,
        // which ties the tap to the anchor's own sentence.
        assertTrue(pos >= f.segmentTimes.get(1).start && pos < f.segmentTimes.get(1).end);
    }

    @Test
    public void theFourthScoringOnAFreePageOpensPayment() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // 一个 440 Hz 的音，按实时的速度录入
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts samples across reads, so each read continues the sine wave where the last one
            // stopped.
            int n;
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // An interrupted read returns 0 bytes and writes nothing.
                try { Thread.sleep(size / 32); } catch (InterruptedException e) { return 0; }
                // The condition k + 1 < size leaves a trailing odd byte unwritten, so every sample
                // gets both of its bytes.
                for (int k = 0; k + 1 < size; k += 2, n++) {
                    short v = (short) (4000 * Math.sin(2 * Math.PI * 440 * n / 16000.0));
                    data[offset + k] = (byte) v;
                    data[offset + k + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
        DianduMainActivity a = reader(0, 0);
        DianduMainFragment f = page(a);
        // 跟读面板和评分行等到点了“跟读”才出现
        assertEquals(View.GONE, f.binding.volumeLayout.getVisibility());
        assertEquals(View.GONE, f.binding.infoLayout.getVisibility());
        assertEquals("连续播放", f.binding.previousButton.getText().toString());
        assertEquals("单句复读", f.binding.playButton.getText().toString());
        // Tapping nextButton is what shows the volume panel.
        AppTest.tap(f.binding.nextButton);
        assertEquals(View.VISIBLE, f.binding.volumeLayout.getVisibility());
        // Each take starts a recording, waits until the recorder reports STATUS_START, records for
        // 1.2 s, stops and waits for the recorder to be released.
        for (int take = 1; take <= 4; take++) {
            AppTest.tap(f.binding.elapsedIcon);
            AppTest.until(() -> f.recorder != null && f.recorder.getStatus() == AudioRecorder.RecordStatus.STATUS_START);
            AppTest.idle(1200);
            AppTest.tap(f.binding.elapsedIcon);
            AppTest.until(() -> f.recorder == null);
            Intent next = shadowOf(a).getNextStartedActivity();
            // Takes 1 to 3 start nothing and show the score row, which is hidden again so the next
            // take's wait sees it reappear; take 4 starts PayDemoActivity instead.
            if (take < 4) {
                assertNull(next);
                AppTest.until(() -> f.binding.infoLayout.getVisibility() == View.VISIBLE);
                f.binding.infoLayout.setVisibility(View.GONE);
            } else {
                assertEquals(PayDemoActivity.class.getName(), next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void swipingPastTheFreeRangeOpensPayment() {
        DianduMainActivity a = reader(0, 0);
        // The reader starts at page 0 and holds two pages, so item 1 is the last one.
        assertEquals(0, HtmlText.startPage);
        assertEquals(2, a.viewPager.getAdapter().getCount());
        a.viewPager.setCurrentItem(1, false);
        AppTest.idle(200);
        int w = a.viewPager.getWidth(), h = a.viewPager.getHeight() / 2;
        assertTrue(w > 0);
        touch(a.viewPager, MotionEvent.ACTION_DOWN, w * 0.8f, h);
        // Five moves of 0.12 of the width each take the finger from 0.8 to 0.2 of the width, a
        // leftward drag toward a page after the last.
        for (int k = 1; k <= 5; k++) touch(a.viewPager, MotionEvent.ACTION_MOVE, w * (0.8f - 0.12f * k), h);
        touch(a.viewPager, MotionEvent.ACTION_UP, w * 0.2f, h);
        AppTest.idle(500);
        // The pager stays on item 1 and the drag starts payment instead.
        assertEquals(1, a.viewPager.getCurrentItem());
        assertEquals(PayDemoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
