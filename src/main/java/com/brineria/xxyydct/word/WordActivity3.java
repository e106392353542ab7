/*
 * Shows a swipeable run of study pages for a word list parsed from a shared JSON string, with
 * three pages per word: a study page, a pronunciation-scoring page and a listen-and-spell page.
 * initData parses the words and calls setupPages, which fills tags and fragments in the same
 * order, so page index p maps to both tags.get(p) and fragments.get(p). The adapter and the
 * page-change listener both recover the word index and page kind by splitting that tag. Back
 * presses on a study page go to that fragment instead of closing the activity. setupPages needs
 * viewPager and countText, which onSetupListeners assigns from the binding.
 */
package com.brineria.xxyydct.word;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import syvalin.HtmlText;
import app.ui.binding.PagerPanelBinding;
import recordPlayer.JsonUtil;
import statusbar.StatusBarUtil;
import app.info.ListenSpellFragment;
import app.info.WordStudyFragment;
import app.toast.ToastUtils;

public class WordActivity3 extends BaseActivity {
    
    /**
     * Word objects parsed in initData; the index in each tag is a position in this full list, not
     * in the range that got pages.
     */
    public List words;
    /**
     * Holds one fragment per page, in the same order as tags.
     */
    public ArrayList fragments;
    
    public CustomViewPager viewPager;
    // page tags of the form "<word index>_<detail|read|spell>"
    public List tags = new ArrayList();
    public WordPagerAdapter pagerAdapter;
    /**
     * Grows by three per word from startPosition to the end of the list; for example, 10 words and
     * a start of 7 give 3 words and 9 pages.
     */
    public int pageCount = 0;
    
    
    public TextView countText;
    
    public Bundle extras;
    
    /**
     * Comes from the "_position" extra and defaults to 0; words before it get no pages.
     */
    public int startPosition;
    
    public LinearLayout backLayout;
    public PagerPanelBinding binding;
    
    @Override
    public void onInitViews() {
        backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    int p = viewPager.getCurrentItem();
                    // The size check covers an empty tags list after a data error, in which case
                    // the button simply finishes the activity.
                    if (p < tags.size() && ((String)tags.get(p)).contains("detail")){
                        WordStudyFragment fragment = (WordStudyFragment)fragments.get(p);
                        fragment.onBackPressed();
                    }else{
                        finish();
                    }
                    
                }
            });
    }
    
    @Override
    public void onSetupListeners() {
        super.onSetupListeners();
        binding = PagerPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewPager = binding.pager;
        countText = binding.header.footerText;
        backLayout = binding.header.backLayout;
        
    }
    
    @Override
    public void onLoadData() {
        
    }
    
    @Override
    public void initData() {
        extras = getIntent().getExtras();
        startPosition = extras.getInt("_position", 0);
        String content = HtmlText.wordsJson;
        // A null or empty JSON string builds no pages and leaves tags empty, so both back paths
        // fall through to closing the screen.
        if (content != null && !content.equals("")) {
            List w = JsonUtil.parseList(content, Word.class);
            words = w;
            fragments = new ArrayList();
            setupPages(startPosition, words);
        } else {
            ToastUtils.showLongToast("数据错误！");
        }
    }
    
    @Override
    public void showLoading() {
        super.showLoading();
        StatusBarUtil.setStatusBarColor(this, binding.header.secondToolbar);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without the empty check, tags.get(p) would fail when no pages were built.
        if (keyCode == KeyEvent.KEYCODE_BACK && !tags.isEmpty()) {
            int p = viewPager.getCurrentItem();
            if (((String)tags.get(p)).contains("detail")){
                WordStudyFragment fragment = (WordStudyFragment)fragments.get(p);
                fragment.onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    //建立fragment索引
    public void setupPages(int _position, final List _words) {
        // Each iteration appends detail, read and spell in the same order to both lists, so pages
        // 3k, 3k+1 and 3k+2 belong to word startPosition+k.
        for (int p0 = _position; p0 < _words.size(); p0++) {
            WordStudyFragment fragment0 = new WordStudyFragment();
            tags.add(p0 + "_" + "detail");
            tags.add(p0 + "_" + "read");
            tags.add(p0 + "_" + "spell");
            fragments.add(fragment0);
            SpeechScoreFragment fragment1 = new SpeechScoreFragment();
            fragments.add(fragment1);
            ListenSpellFragment fragment2 = new ListenSpellFragment();
            fragments.add(fragment2);
            pageCount += 3;
        }
        pagerAdapter = new WordPagerAdapter(_words, getSupportFragmentManager(), fragments, pageCount);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int p1, float p2, int p3) {}
                @Override
                public void onPageScrollStateChanged(int p1) {}
                @Override
                public void onPageSelected(int p1) {
                    // Example with 10 words and a start of 7: page 4 carries tag "8_read", so the
                    // header reads "单词发音9/10".
                    if (((String)tags.get(p1)).contains("detail")) {
                        countText.setText("单词趣背" + (Integer.parseInt(((String)tags.get(p1)).split("_")[0]) + 1) + "/" + words.size());
                    } else if (((String)tags.get(p1)).contains("read")) {
                        countText.setText("单词发音" + (Integer.parseInt(((String)tags.get(p1)).split("_")[0]) + 1) + "/" + words.size());
                    } else if (((String)tags.get(p1)).contains("spell")) {
                        countText.setText("单词拼写" + (Integer.parseInt(((String)tags.get(p1)).split("_")[0]) + 1) + "/" + words.size());
                    }
                }
            });
        // onPageSelected is not called for the first page, so the header is set here from
        // tags.get(0), which is always the detail page of the start word; a start of 7 shows
        // "单词趣背8/" followed by the word count.
        countText.setText("单词趣背" + (Integer.parseInt(((String)tags.get(0)).split("_")[0]) + 1) + "/" + words.size());

    }

    
    /**
     * Pages come from the prebuilt fragments list rather than being created on demand, and each
     * page receives its word data just before it is returned.
     */
    public class WordPagerAdapter extends FragmentPagerAdapter {
        
        public FragmentManager fragmentManager;
        public int count;
        
        public List fragments;
        public List words;
        
        
        /**
         * count is the pageCount built by setupPages and is returned unchanged by getCount.
         */
        public WordPagerAdapter(List words, FragmentManager fm, List fragments, int count) {
            
            super(fm);
            this.fragmentManager = fm;
            this.count = count;
            this.fragments = fragments;
            this.words = words;
        }
        
        @Override
        public int getCount() {
            return count;
        }
        
        @Override
        public Fragment getItem(int position) {
            // The word index is parsed from the tag's prefix. Study and spell pages also receive
            // their page position, the study page gets the pager itself, and the spell page also
            // gets the total page count.
            if (((String)tags.get(position)).contains("detail")) {
                WordStudyFragment fragment1 = (WordStudyFragment)fragments.get(position);
                fragment1.setData(words, Integer.parseInt(((String)tags.get(position)).split("_")[0]), position, viewPager);
                return fragment1;
            } else if (((String)tags.get(position)).contains("read")) {
                SpeechScoreFragment fragment1 = (SpeechScoreFragment)fragments.get(position);
                fragment1.setWordList(words, Integer.parseInt(((String)tags.get(position)).split("_")[0]));
                return fragment1;
            } else if (((String)tags.get(position)).contains("spell")) {
                ListenSpellFragment fragment1 = (ListenSpellFragment)fragments.get(position);
                fragment1.showWord(words, Integer.parseInt(((String)tags.get(position)).split("_")[0]), position, count);
                return fragment1;
            }
            // Reached only if a tag matches none of the three kinds, which setupPages never
            // produces.
            return null;
        }

    }

}
