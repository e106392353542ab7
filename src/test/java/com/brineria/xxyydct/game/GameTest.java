/*
 * Exercises tab 5 against the stub server as user 8001, with 100 ms media. units(n) opens the tab,
 * drains any started intents and taps the game entry. It then builds GameUnitListActivity and
 * waits until n cells are laid out. The first test runs both online and offline, checking that a
 * locked cell opens payment and an open cell starts GameLianActivity with its unit and book ids.
 * The second test plays the matching board for book 2, then opens an offline unit that has too few
 * words. isOnline is reset after each test because the settings object is shared.
 */
package com.brineria.xxyydct.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import syvalin.DimenIds;
import syvalin.ResourceIds;

/** Tab 5: the game units with their lock, and the matching board, with the stub server. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private Context ctx;

    @Before
    public void setUp() {
        AppTest.startServer();
        ctx = AppTest.loggedIn(8001);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void online() {
        MyApplication.bookSettings.isOnline = true;
    }

    private void book(int id) {
        // The book id is stored in three places, the preferences, the int currentBookId and the
        // string bookId, and all three are set so they stay in step.
        PrefsUtil.setBookId(ctx, String.valueOf(id));
        MyApplication.bookSettings.currentBookId = id;
        MyApplication.bookSettings.bookId = String.valueOf(id);
    }

    private static Intent next(Activity a) {
        // Each call removes the intent it returns, and returns null once none are left.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Main5Activity, tab 5, its entry; the unit grid with n cells. */
    private GridView units(int n) {
        Main5Activity main = Robolectric.buildActivity(Main5Activity.class, new Intent(ctx, Main5Activity.class)).setup().get();
        AppTest.tap(main.tab_button5);
        AppTest.idle(200);
        // Drains whatever the tab tap started, so the next intent read is the one from the game
        // entry.
        while (next(main) != null) { }
        AppTest.tap(main.tabFragment5.gameEntry);
        GameUnitListActivity list = Robolectric.buildActivity(GameUnitListActivity.class, next(main)).setup().get();
        // Both the adapter count and the laid-out child count must equal n, so getChildAt works
        // for every cell.
        AppTest.until(() -> list.gridView.getAdapter() != null && list.gridView.getAdapter().getCount() == n && list.gridView.getChildCount() == n);
        return list.gridView;
    }

    private static View cell(GridView grid, int i) {
        // Builds a fresh cell from the adapter with a null convertView, so its views reflect the
        // adapter's current state.
        return grid.getAdapter().getView(i, null, grid);
    }

    @Test
    public void lockedGameUnitOpensPayAndAnOpenOneTheGameOfItsUnit() {
        for (boolean online : new boolean[]{true, false}) {
            MyApplication.bookSettings.isOnline = online;
            GridView grid = units(3);
            Activity a = (Activity) grid.getContext();
            assertEquals(View.VISIBLE, cell(grid, 1).findViewById(ResourceIds.itemLock).getVisibility());
            AppTest.tap(grid.getChildAt(1));
            assertEquals(PayDemoActivity.class.getName(), next(a).getComponent().getClassName());
            assertEquals(View.GONE, cell(grid, 0).findViewById(ResourceIds.itemLock).getVisibility());
            // Offline, the title is "Unit 1 " with no topic after it.
            assertEquals(online ? "Unit 1 Hello" : "Unit 1 ", ((TextView) cell(grid, 0).findViewById(ResourceIds.itemTitle)).getText().toString());
            AppTest.tap(grid.getChildAt(0));
            Intent game = next(a);
            assertEquals(GameLianActivity.class.getName(), game.getComponent().getClassName());
            // The open unit passes unit id "11" and book id "1" to the game.
            assertEquals("11", game.getStringExtra("unit_id"));
            assertEquals("1", game.getStringExtra("book_id"));
        }
    }

    @Test
    public void theBoardIsDealtFromTheUnitWordsAndPairsMatchOrFlipBack() {
        book(2);
        GridView grid = units(1);
        AppTest.tap(grid.getChildAt(0));
        GameLianActivity game = Robolectric.buildActivity(GameLianActivity.class, next((Activity) grid.getContext())).setup().get();
        GridView board = game.gridView;
        AppTest.until(() -> board.getAdapter() != null && board.getChildCount() == 4);
        // four words: two pairs, each word as an en card and a zh card
        Map<String, String> zh = new HashMap<>();
        List<String> en = Arrays.asList("father", "mother", "brother", "sister");
        List<String> cn = Arrays.asList("n. 父亲", "n. 母亲", "n. 兄弟", "n. 姐妹");
        for (int i = 0; i < 4; i++) zh.put(en.get(i), cn.get(i));
        assertEquals(4, board.getAdapter().getCount());
        int a = -1, b = -1, other = -1;
        // The board holds two words as four cards, so there are two English cards: a is the first
        // and other is the second.
        for (int i = 0; i < 4; i++) if (en.contains(text(board, i))) { if (a < 0) a = i; else other = i; }
        // b is the Chinese card whose text is the translation of card a.
        for (int i = 0; i < 4; i++) if (zh.get(text(board, a)).equals(text(board, i))) b = i;
        assertTrue(b >= 0 && other >= 0);

        // a mismatch turns red, then flips back
        AppTest.tap(board.getChildAt(a));
        // Two English cards can never match, so this pair always counts as a mismatch.
        AppTest.tap(board.getChildAt(other));
        assertEquals(DimenIds.cardWrongBg, bg(board, other));
        // After 1200 ms both cards are back on the default background.
        AppTest.idle(1200);
        assertEquals(DimenIds.cardDefaultBg, bg(board, a));
        assertEquals(DimenIds.cardDefaultBg, bg(board, other));

        // a match turns green and goes
        AppTest.tap(board.getChildAt(a));
        AppTest.tap(board.getChildAt(b));
        assertEquals(DimenIds.cardCorrectBg, bg(board, b));
        // After 2200 ms the matched pair is hidden with INVISIBLE, which keeps the other cards in
        // their grid positions.
        AppTest.idle(2200);
        assertEquals(View.INVISIBLE, word(board, a).getVisibility());
        assertEquals(View.INVISIBLE, word(board, b).getVisibility());
        assertEquals(View.VISIBLE, word(board, other).getVisibility());

        // refresh deals a new board
        AppTest.tap(game.refreshButton);
        // Reads game.gridView again, because refresh deals a new board with all four cards
        // visible.
        for (int i = 0; i < 4; i++) assertEquals(View.VISIBLE, word(game.gridView, i).getVisibility());

        // too few words: the toast, then the screen closes
        MyApplication.bookSettings.isOnline = false;
        // Offline unit 99 has too few words, so the activity shows its toast and then finishes.
        Intent none = new Intent(ctx, GameLianActivity.class).putExtra("book_id", "1").putExtra("unit_id", "99");
        GameLianActivity empty = Robolectric.buildActivity(GameLianActivity.class, none).setup().get();
        AppTest.until(empty::isFinishing);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(ResourceIds.tv_text);
        // The toast may use a custom view or plain text, so either source is read.
        assertEquals("单词太少，不能完成游戏！", toast == null ? ShadowToast.getTextOfLatestToast() : toast.getText().toString());
    }

    private static TextView word(GridView board, int i) {
        return cell(board, i).findViewById(ResourceIds.wordTextId);
    }

    private static String text(GridView board, int i) {
        return word(board, i).getText().toString();
    }

    private static int bg(GridView board, int i) {
        // Reports the resource id the background was created from, which is compared with the
        // DimenIds values.
        return shadowOf(word(board, i).getBackground()).getCreatedFromResId();
    }
}
