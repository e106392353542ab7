/*
 * Checks the older lesson screens, KewenListActivity and KewenList2Activity, started directly by
 * intent for book 1 and unit 11 against the stub server. Both tests build the activity, wait until
 * the server-fed adapter is set, then read rows through the adapter or tap rows laid out on
 * screen. shown() maps a packed group and child position to the on-screen view, waiting for layout
 * first. Every media source reports a 6000 ms duration, so taps that start playback do not stop at
 * once.
 */
package com.brineria.xxyydct.kewen;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brineria.xxyydct.AppTest;
import com.brineria.xxyydct.R;
import com.brineria.xxyydct.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The older lesson readers started by intent: the lesson's sentences listed, and KewenList2's notes. */
@RunWith(RobolectricTestRunner.class)
public class OldKewenReaderTest {
    private Context ctx;

    @Before
    public void setUp() {
        AppTest.startServer();
        // Logs in as a fixed user 7, unlike the dictation and tab 1 tests, which vary the id.
        ctx = AppTest.loggedIn(7);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(6000, 0));
    }

    /** The row of a packed position as laid out on the screen. */
    private static View shown(ExpandableListView list, long packed) {
        int flat = list.getFlatListPosition(packed);
        // ListView only keeps visible rows, so the flat position is offset by the first visible
        // one, and the wait lets layout create that row before it is read.
        AppTest.until(() -> list.getChildCount() > flat - list.getFirstVisiblePosition());
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private Intent lesson(Class<?> screen) {
        // The same intent serves both screens; only the target class differs.
        return new Intent(ctx, screen).putExtra("book_id", "1").putExtra("unit_id", "11").putExtra("unit_name", "Unit 1 Hello");
    }

    @Test
    public void readerListsLessonSentencesByPage() {
        KewenListActivity a = Robolectric.buildActivity(KewenListActivity.class, lesson(KewenListActivity.class)).setup().get();
        AppTest.until(() -> a.myExpandableListView.getExpandableListAdapter() != null);
        ExpandableListAdapter groups = a.myExpandableListView.getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        assertEquals(2, groups.getChildrenCount(0));
        // A row built from the adapter with no convertView shows the adapter's data without any
        // tap or scroll.
        View row = groups.getChildView(0, 1, false, null, a.myExpandableListView);
        assertEquals("Hi! My name is Sarah.", ((TextView) row.findViewById(R.id.tv)).getText().toString());
        assertEquals("嗨！我的名字是萨拉。", ((TextView) row.findViewById(R.id.tv3)).getText().toString());
        assertEquals("Goodbye, Mike.", ((TextView) groups.getChildView(1, 0, false, null, a.myExpandableListView).findViewById(R.id.tv)).getText().toString());

        // 点开第一页，再点它的第二句：这一句变红
        AppTest.tap(shown(a.myExpandableListView, ExpandableListView.getPackedPositionForGroup(0)));
        // Tapping the group expands it; idling lets the child rows lay out before shown() looks
        // for child 1.
        AppTest.idle(100);
        AppTest.tap(shown(a.myExpandableListView, ExpandableListView.getPackedPositionForChild(0, 1)));
        AppTest.idle(100);
        // The row is rebuilt after the tap, so the red colour must come from the adapter's state,
        // not only from the view that was tapped.
        row = groups.getChildView(0, 1, false, null, a.myExpandableListView);
        assertEquals(Color.RED, ((TextView) row.findViewById(R.id.tv)).getCurrentTextColor());
    }

    @Test
    public void notebookShowsUnitNotes() {
        // The book is stored as a JSON string with id and name before the screen is built,
        // presumably because the notes screen reads it on creation.
        PrefsUtil.setBook(ctx, "{\"id\":\"1\",\"name\":\"Sample English\"}");
        KewenList2Activity a = Robolectric.buildActivity(KewenList2Activity.class, lesson(KewenList2Activity.class)).setup().get();
        AppTest.until(() -> a.listview.getAdapter() != null);
        assertEquals(3, a.listview.getAdapter().getCount());
        // 跟读面板要等点了“跟读”才出现，句子行才点得动
        assertEquals(View.GONE, a.rd_ll.getVisibility());
        // Opening the notes swaps the views: the notes list and its panel show, and the main list
        // is hidden until note_back is tapped.
        AppTest.tap(a.findViewById(R.id.bj_tv));
        AppTest.until(() -> a.listview2.getAdapter() != null);
        assertEquals(2, a.listview2.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.note_rl.getVisibility());
        assertEquals(View.GONE, a.listview.getVisibility());
        AppTest.tap(a.findViewById(R.id.note_back));
        assertEquals(View.VISIBLE, a.listview.getVisibility());
        assertEquals(View.VISIBLE, a.bt_rl.getVisibility());
    }
}
