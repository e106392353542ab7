/*
 * Runs a paged study flow over a word list passed in as JSON: each word from the start position
 * onward gets three consecutive pages in a ViewPager (detail, read-along, spelling). initData
 * reads the intent extras, parses the words and calls initFragemntData. That method fills
 * mFragments and positionlist in lockstep, so page p's fragment and its "index_kind" tag share
 * index p. The adapter's getItem reads that tag to find the word index and loads the fragment with
 * it. The three data-changed callbacks replace the shared word list and hand it to the adapter, so
 * fragments loaded after that receive the new list.
 */
package com.brineria.xxyydct.letter;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import shared.app.module.adapter.BaseFragmentPagerAdapter;
import shared.app.module.fragment.DetailFragment;
import shared.app.module.fragment.ReadFragment;
import shared.app.module.fragment.SpellFragment;
import com.brineria.xxyydct.word.Word;
import shared.app.module.util.ToastUtil;
import shared.json.core.JsonUtil;
import shared.statusbar.core.StatusBarHelper;

import androidx.fragment.app.FragmentManager;

@ContentView(R.layout.activity_letter_main)
public class LetterActivity2 extends BaseActivity implements DetailFragment.OnDetailDataChangedListener, ReadFragment.OnReadDataChangedListener, SpellFragment.OnSpellDataChangedListener {

    /**
     * Three fragments per word, in the same order as positionlist; the adapter indexes both lists
     * by page position.
     */
    private ArrayList<Fragment> mFragments;

    /**
     * Total page count, grown by 3 per word; for example, 5 words starting at index 2 give 9
     * pages.
     */
    private int fragment_length = 0;

    private WordFragmentAdapter myFragmentAdapter;

    @ViewInject(R.id.viewPager)
    public ViewPager viewPager;

    /**
     * Index of the first word that gets pages.
     */
    private int _position = 0;

    // 词汇数据
    private List<Word> wordArrayList;
    public Bundle bundle;
    /**
     * One tag per page, such as "2_read": the word index before the underscore and the page kind
     * after it.
     */
    private List<String> positionlist = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {


    }

    @Override
    public void setListener() {

    }

    @Override
    public void initImmersionBar() {
        StatusBarHelper statusBarHelper = StatusBarHelper.with(this);
        statusBarHelper.titleBar(R.id.toolbar);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.init();
    }

    @Override
    public void initData(){


         bundle = getIntent().getExtras();
        _position = 0;
        // Falls back to 0 when the extra is absent.
        _position = bundle.getInt("_position", 0);
        String words = bundle.getString("words", "");
        // A missing or empty JSON string stops setup here after a toast, so no adapter is ever set
        // on the pager.
        if (words == null || words.equals("")) {
            ToastUtil.show("数据错误！");
            return;
        }
        wordArrayList = JsonUtil.parseArray(words, Word.class);

        mFragments = new ArrayList<>();
        // 添加Fragment文本词汇
        initFragemntData(_position,wordArrayList);

    }

    /**
     * The loop starts at index, so earlier words get no pages and page 0 is the detail page of
     * word index; for example, index 1 with 3 words gives 6 pages tagged "1_detail" through
     * "2_spell".
     */
    public void initFragemntData(int index,List<Word> wordArrayList) {

        // 每个词汇对应详情、跟读、拼写三个页面
        for (int i = index; i < wordArrayList.size(); i++) {

            DetailFragment detailFragment = new DetailFragment();
            mFragments.add(detailFragment);

            ReadFragment readFragment = new ReadFragment();
            mFragments.add(readFragment);

            SpellFragment spellFragment = new SpellFragment();
            mFragments.add(spellFragment);

            positionlist.add(i + "_detail");
            positionlist.add(i + "_read");
            positionlist.add(i + "_spell");
            fragment_length += 3;
        }

        // The page count is fixed when the adapter is built and does not follow later list
        // changes.
        myFragmentAdapter = new WordFragmentAdapter(wordArrayList, getSupportFragmentManager(), mFragments, fragment_length);

        viewPager.setAdapter(myFragmentAdapter);

    }
    // 自定义Adapter
    public class WordFragmentAdapter extends BaseFragmentPagerAdapter {

        public List<Fragment> fragments;
        public int count = 0;

        public List<Word> words;

        public WordFragmentAdapter(List<Word> _words, FragmentManager fm, List<Fragment> fragments, int length) {
            super(fm);
            count = length;
            this.fragments = fragments;
            words = _words;
            fm.beginTransaction();
        }

        /**
         * Swaps the list that later getItem calls pass to fragments.
         */
        public void setWords(List<Word> _words){
            this.words = _words;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Fragment getItem(int position) {

            // The page kind is chosen by substring match on the tag, and the word index comes from
            // the part before "_". For example, with start 0, position 4 has tag "1_read", so the
            // ReadFragment loads word 1. Only the detail page also receives its page position and
            // the pager.
            if (positionlist.get(position).contains("detail")) {
                DetailFragment detailFragment = (DetailFragment) fragments.get(position);
                detailFragment.load(words, Integer.parseInt(positionlist.get(position).split("_")[0]), position, viewPager);
                return detailFragment;
            } else if (positionlist.get(position).contains("read")) {

                ReadFragment readFragment = (ReadFragment) fragments.get(position);
                readFragment.load(words, Integer.parseInt(positionlist.get(position).split("_")[0]));
                return readFragment;
            } else if (positionlist.get(position).contains("spell")) {
                SpellFragment spellFragment = (SpellFragment) fragments.get(position);
                spellFragment.load(words, Integer.parseInt(positionlist.get(position).split("_")[0]));

                return spellFragment;
            }

            return null;
        }
    }

    @Override
    public void OnReadDataChanged(List<Word> words) {

        // The read, spell and detail callbacks all do the same thing: keep the activity's list and
        // the adapter's list pointing at the same updated words.
        wordArrayList = words;
        myFragmentAdapter.setWords(wordArrayList);

    }

    @Override
    public void OnSpellDataChanged(List<Word> words) {

        wordArrayList = words;
        myFragmentAdapter.setWords(wordArrayList);
    }

    @Override
    public void OnDetailDataChanged(List<Word> words) {
        wordArrayList = words;
        myFragmentAdapter.setWords(wordArrayList);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }
}
