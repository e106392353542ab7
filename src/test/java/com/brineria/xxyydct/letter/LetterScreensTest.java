/*
 * Tests the letter screens started by intent. LetterListActivity lists a unit's words and passes
 * them as a JSON string with a start position to LetterActivity. LetterActivity plays each word's
 * letter clips, then its word mp3, on its page. LetterActivity2 pages through detail, read and
 * spell fragments per word. The media-info provider doubles as a recorder: every data source a
 * MediaPlayer prepares is appended to played. clips() builds the expected sequence from raw
 * resource names and the word's mp3 address, so the test compares whole playback orders.
 */
package com.brineria.xxyydct.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brineria.xxyydct.AppTest;
import com.brineria.xxyydct.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import core.common.base.model.Word;
import shared.app.module.fragment.DetailFragment;
import shared.app.module.fragment.ReadFragment;
import shared.app.module.fragment.SpellFragment;

/** The letter screens started by intent: the unit's word list opening the letter page, the page's clips, and LetterActivity2's pages. */
@RunWith(RobolectricTestRunner.class)
public class LetterScreensTest {
    private Context ctx;

    @Before
    public void setUp() {
        AppTest.startServer();
        ctx = AppTest.loggedIn(7);
    }

    @Test
    public void unitListOpensLetterPageAtTappedWord() {
        Intent intent = new Intent(ctx, LetterListActivity.class)
                .putExtra("book_id", "1").putExtra("unit_id", "13").putExtra("unit_name", "Unit 3 Animals");
        LetterListActivity a = Robolectric.buildActivity(LetterListActivity.class, intent).setup().get();
        assertEquals("Unit 3 Animals", a.title_tv.getText().toString());
        // Three laid-out children are awaited so getChildAt(1) is the second word's row.
        AppTest.until(() -> a.listview.getAdapter() != null && a.listview.getChildCount() == 3);
        ListView list = a.listview;
        assertEquals(3, list.getAdapter().getCount());
        android.view.View row = list.getChildAt(1);
        assertEquals("dog", ((TextView) row.findViewById(R.id.tv)).getText().toString());
        AppTest.tap(row);
        // The tapped row's position and the whole word list go to LetterActivity, which reopens at
        // that index.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LetterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("_position", -1));
        // Words travel as a JSON array string, so it is parsed back into Word objects to check the
        // tapped word's text and audio field.
        List<Word> words = JSON.parseArray(next.getStringExtra("words"), Word.class);
        assertEquals("dog", words.get(1).getWord());
        assertEquals("dog.mp3", words.get(1).getAudioNv());
        // the button below the list starts at the first word
        AppTest.tap(a.bt3);
        assertEquals(0, shadowOf(a).getNextStartedActivity().getIntExtra("_position", -1));
    }

    @Test
    public void letterPagePlaysLetterClipsThenWord() {
        List<String> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds.toString());
            // Each clip reports 100 ms with no preparation delay, so a whole clip chain finishes
            // well inside the 1500 ms idles below.
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        List<Word> words = new ArrayList<>();
        for (String en : new String[]{"cat", "dog"}) {
            Word w = new Word();
            // Every field is set explicitly, including empty strings for phonetic and video, so
            // the page never meets a null field.
            w.word = en; w.meaning = "n. " + en; w.phonetic = ""; w.audioNv = en + ".mp3"; w.audioNan = en + "_uk.mp3";
            w.image = en + ".png"; w.video = ""; w.videoMp4 = "";
            words.add(w);
        }
        Intent intent = new Intent(ctx, LetterActivity.class).putExtra("words", JSON.toJSONString(words)).putExtra("_position", 0);
        LetterActivity a = Robolectric.buildActivity(LetterActivity.class, intent).setup().get();
        AppTest.idle(1500);
        TextView word = a.findViewById(R.id.tv1);
        assertNotNull(word);
        assertEquals("cat", word.getText().toString());
        // For "cat" the page plays the c, a and t letter clips in order, then the word's mp3.
        assertEquals(clips("cat", "nv_sheng_c", "nv_sheng_a", "nv_jiang_t"), played);
        // the word's read page stays silent; the next word's page plays that word
        played.clear();
        // Page 1 is cat's read page and must prepare no media; page 2 is dog's letter page, and
        // its title counts words, giving 2/2.
        a.viewPager.setCurrentItem(1);
        AppTest.idle(1500);
        assertEquals(List.of(), played);
        a.viewPager.setCurrentItem(2);
        AppTest.idle(1500);
        assertEquals("2/2", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(clips("dog", "nv_sheng_d", "nv_sheng_o", "nv_jiang_g"), played);
    }

    /** The data sources of a word's letter clips, then of its whole-word mp3. */
    private List<String> clips(String word, String... raw) {
        String pkg = ctx.getPackageName();
        List<String> expected = new ArrayList<>();
        for (String clip : raw) {
            // getIdentifier returns 0 for a missing raw resource; the assertion names the clip, so
            // a missing resource fails clearly instead of yielding a bad address.
            int id = ctx.getResources().getIdentifier(clip, "raw", pkg);
            assertTrue(clip, id != 0);
            // Each clip is expressed as an android.resource URI with the numeric id, matching how
            // the player receives raw clips, so the string forms compare equal.
            expected.add(DataSource.toDataSource(ctx, android.net.Uri.parse("android.resource://" + pkg + "/" + id)).toString());
        }
        expected.add(DataSource.toDataSource(ctx, android.net.Uri.parse("http://app.example/upload/word/mp3/" + word + ".mp3")).toString());
        return expected;
    }

    @Test
    public void letterPagerShowsDetailReadAndSpellOfEachWord() {
        // The 100 ms clips keep any autoplay on these pages short enough to finish inside each 300
        // ms idle.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        List<com.brineria.xxyydct.word.Word> list = new ArrayList<>();
        for (String en : new String[]{"cat", "dog"}) {
            var w = new com.brineria.xxyydct.word.Word();
            w.setEn(en); w.setZh("n. " + en); w.setAudio_0(en + ".mp3"); w.setAudio_1(""); w.setVideo(""); w.setPhoto(""); w.setWord_id(en);
            w.setExample(""); w.setExample_audio(""); w.setAnimate("");
            list.add(w);
        }
        Intent intent = new Intent(ctx, LetterActivity2.class).putExtra("words", JSON.toJSONString(list)).putExtra("_position", 0);
        LetterActivity2 a = Robolectric.buildActivity(LetterActivity2.class, intent).setup().get();
        AppTest.idle(300);
        // Each word gets three pages, detail, read and spell, so two words give 6, and index 3 is
        // dog's detail page.
        assertEquals(6, a.viewPager.getAdapter().getCount());
        LetterActivity2.WordFragmentAdapter pages = (LetterActivity2.WordFragmentAdapter) a.viewPager.getAdapter();
        assertEquals("cat", ((DetailFragment) pages.fragments.get(0)).wordEnText.getText().toString());
        // Pages are switched without smooth scroll, so the target fragment becomes current at
        // once.
        a.viewPager.setCurrentItem(1, false);
        AppTest.idle(300);
        assertEquals("cat", ((ReadFragment) pages.fragments.get(1)).englishText.getText().toString());
        a.viewPager.setCurrentItem(2, false);
        AppTest.idle(300);
        SpellFragment spell = (SpellFragment) pages.fragments.get(2);
        // The spell page offers one answer slot per letter: three for "cat".
        assertEquals(3, spell.answerFlowLayout.getChildCount());
        assertEquals("n. cat", spell.translationText.getText().toString());
        // The hint button reveals the whole word in hintText.
        AppTest.tap(spell.hintButton);
        assertEquals("cat", spell.hintText.getText().toString());
        a.viewPager.setCurrentItem(3, false);
        AppTest.idle(300);
        assertEquals("dog", ((DetailFragment) pages.fragments.get(3)).wordEnText.getText().toString());
    }
}
