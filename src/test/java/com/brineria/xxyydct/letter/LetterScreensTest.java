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
        AppTest.until(() -> a.listview.getAdapter() != null);
        ListView list = a.listview;
        assertEquals(3, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("dog", ((TextView) row.findViewById(R.id.tv)).getText().toString());
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LetterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("_position", -1));
        List<Word> words = JSON.parseArray(next.getStringExtra("words"), Word.class);
        assertEquals("dog", words.get(1).getWord());
        assertEquals("dog.mp3", words.get(1).getAudioNv());
    }

    @Test
    public void letterPagePlaysLetterClipsThenWord() {
        List<String> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds.toString());
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        Word cat = new Word();
        cat.word = "cat"; cat.meaning = "n. 猫"; cat.phonetic = "[kæt]"; cat.audioNv = "cat.mp3"; cat.audioNan = "cat_uk.mp3";
        cat.image = "cat.png"; cat.video = ""; cat.videoMp4 = "";
        Intent intent = new Intent(ctx, LetterActivity.class).putExtra("words", JSON.toJSONString(List.of(cat))).putExtra("_position", 0);
        LetterActivity a = Robolectric.buildActivity(LetterActivity.class, intent).setup().get();
        AppTest.idle(1500);
        TextView word = a.findViewById(R.id.tv1);
        assertNotNull(word);
        assertEquals("cat", word.getText().toString());
        String pkg = ctx.getPackageName();
        List<String> expected = new ArrayList<>();
        for (String clip : new String[]{"nv_sheng_c", "nv_sheng_a", "nv_jiang_t"})
            expected.add(DataSource.toDataSource(ctx, android.net.Uri.parse("android.resource://" + pkg + "/"
                    + ctx.getResources().getIdentifier(clip, "raw", pkg))).toString());
        expected.add(DataSource.toDataSource(ctx, android.net.Uri.parse("http://app.example/upload/word/mp3/cat.mp3")).toString());
        assertEquals(expected, played);
        assertTrue(ctx.getResources().getIdentifier("nv_jiang_t", "raw", pkg) != 0);
    }

    @Test
    public void letterPagerShowsDetailReadAndSpellOfEachWord() {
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
        assertEquals(6, a.viewPager.getAdapter().getCount());
        LetterActivity2.WordFragmentAdapter pages = (LetterActivity2.WordFragmentAdapter) a.viewPager.getAdapter();
        assertEquals("cat", ((DetailFragment) pages.fragments.get(0)).wordEnText.getText().toString());
        a.viewPager.setCurrentItem(1);
        AppTest.idle(300);
        assertEquals("cat", ((ReadFragment) pages.fragments.get(1)).englishText.getText().toString());
        a.viewPager.setCurrentItem(2);
        AppTest.idle(300);
        SpellFragment spell = (SpellFragment) pages.fragments.get(2);
        assertEquals(3, spell.answerFlowLayout.getChildCount());
        assertEquals("n. cat", spell.translationText.getText().toString());
        spell.hintButton.performClick();
        assertEquals("cat", spell.hintText.getText().toString());
        a.viewPager.setCurrentItem(3);
        AppTest.idle(300);
        assertEquals("dog", ((DetailFragment) pages.fragments.get(3)).wordEnText.getText().toString());
    }
}
