/*
 * Builds a paged word-study screen from a word list stored as JSON in the static
 * HtmlText.wordsJson. For each word from the intent's "_position" onward, it adds a detail page, a
 * read page and a spell page, plus one page per supported exercise, after keeping only the first
 * exercise of each type. setupPages fills pageNameList and fragments in lockstep, so entry i of
 * each list describes the same ViewPager page, and the adapter reads both to give each fragment
 * its word data in getItem. Fragment callbacks replace the word list, write it back to
 * HtmlText.wordsJson and pass it to the adapter. Detail pages can intercept both the hardware back
 * key and the toolbar back button.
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

import app.ui.binding.PagerPanelBinding;
import app.ui.binding.HeaderBinding;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.view.CustomViewPager;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import syvalin.HtmlText;
import json.JsonUtil;
import statusbar.StatusBarUtil;
import app.toast.ToastUtils;

public class WordActivity2 extends BaseActivity implements WordFragment.OnTaskDoneListener, PronunciationFragment.OnWordsSelectedListener, SpellingGameFragment.WordListListener {
    
    /**
     * 根据type去重exercises列表
     * 确保每种type只保留第一个出现的exercise
     */
    public static List removeDuplicateExercises(List exercises) {
        // The set is only used for membership checks; the output order comes from the loop.
        // Example: types 1, 3, 1, 2 keep the exercises of types 1, 3 and 2, and the second type-1
        // exercise is dropped.
        AbstractCollection<String> seenTypes = new LinkedHashSet<>();
        List uniqueExercises = new ArrayList<>();

        // Each element of the raw list is cast to Word.Exercise, so any other element type throws
        // ClassCastException here.
        for (Word.Exercise exercise : (List<Word.Exercise>) exercises) {
            String type = exercise.getType();
            // 只有当type第一次出现时才添加
            if (!seenTypes.contains(type)) {
                seenTypes.add(type);
                uniqueExercises.add(exercise);
            }
        }

        return uniqueExercises;
    }

    public PagerPanelBinding binding;
    public WordPagerAdapter pagerAdapter;
    public LinearLayout back;
    public CustomViewPager pager1;
    public TextView index;
    /**
     * Current word list; fragment callbacks replace it, and its size is the denominator in the
     * progress label.
     */
    public List<Word> itemList;
    
    /**
     * Total page count; setupPages keeps it equal to pageNameList.size(), and its value is copied
     * into the adapter when the adapter is built.
     */
    public int pageCount = 0;
    /**
     * Page keys in pager order, either "<wordIndex>_detail", "_read" and "_spell", or
     * "<wordIndex>_type<type>_<exerciseIndex>"; entry i describes fragments.get(i).
     */
    public final List<String> pageNameList = new ArrayList<>();
    /**
     * Fragments in pager order; setupPages creates them empty, and getItem gives them their data
     * when the adapter hands them out.
     */
    public ArrayList<Fragment> fragments;
    public Bundle bundle;

    /**
     * ViewPager适配器
     */
    public class WordPagerAdapter extends FragmentPagerAdapter {
        /**
         * A copy taken at construction, so later changes to the activity's pageCount do not change
         * getCount.
         */
        public final int pageCount;
        public FragmentManager fm;
        public final List<Fragment> fragments;
        public List<Word> itemList;

        public WordPagerAdapter(List<Word> itemList, FragmentManager fm, List<Fragment> fragments,
                                int pageCount) {
            super(fm);
            this.fm = fm;
            this.pageCount = pageCount;
            this.fragments = fragments;
            this.itemList = itemList;
        }

        /**
         * Only pages whose getItem runs after this call get the new list, because
         * FragmentPagerAdapter does not call getItem again for a fragment it has already added.
         */
        public void setWords(List<Word> words) {
            this.itemList = words;
        }

        @Override
        public Fragment getItem(int args0) {
            // The page key picks both the fragment cast and the arguments: segment 0 is the word
            // index, and in exercise keys segment 2 is the exercise index in the word's
            // deduplicated list. Example: "4_type5_1" is cast to ClozeExerciseFragment and gets
            // word 4, exercise 1. A key that matches no branch returns null.
            Fragment fragment = null;
            // Exercise keys are those with none of spell, detail or read; their type is then
            // matched by substring, in order from type1 to type6.
            if (pageNameList.get(args0).contains("spell") == false &&
                    pageNameList.get(args0).contains("detail") == false &&
                    pageNameList.get(args0).contains("read") == false) {
                if (pageNameList.get(args0).contains("type1")) {
                    Lesson fragment1 =
                            (Lesson) fragments.get(args0);
                    fragment1.setExerciseData(
                            itemList, Integer.parseInt(pageNameList.get(args0).split("_")[0]),
                            Integer.parseInt(pageNameList.get(args0).split("_")[2]),
                            args0, pageCount
                    );
                    fragment = fragment1;
                } else if (pageNameList.get(args0).contains("type2")) {
                    WordExerciseFragment3 fragment1 = (WordExerciseFragment3) fragments.get(args0);
                    fragment1.setWordData(itemList,
                            Integer.parseInt(pageNameList.get(args0).split("_")[0]),
                            Integer.parseInt(pageNameList.get(args0).split("_")[2]),
                            args0, pageCount
                    );
                    fragment = fragment1;
                } else if (pageNameList.get(args0).contains("type3")) {
                    WordExerciseFragment2 fragment1 =
                            (WordExerciseFragment2) fragments.get(args0);
                    fragment1.setData(
                            itemList, Integer.parseInt(pageNameList.get(args0).split("_")[0]),
                            Integer.parseInt(pageNameList.get(args0).split("_")[2]),
                            args0, pageCount
                    );
                    fragment = fragment1;
                } else if (pageNameList.get(args0).contains("type4")) {
                    WordExerciseFragment fragment1 = (WordExerciseFragment) fragments.get(args0);
                    fragment1.setWordData(itemList,
                            Integer.parseInt(pageNameList.get(args0).split("_")[0]),
                            Integer.parseInt(pageNameList.get(args0).split("_")[2]),
                            args0, pageCount
                    );
                    fragment = fragment1;
                } else if (pageNameList.get(args0).contains("type5")) {
                    ClozeExerciseFragment fragment1 = (ClozeExerciseFragment) fragments.get(args0);
                    fragment1.setExerciseData(itemList,
                            Integer.parseInt(pageNameList.get(args0).split("_")[0]),
                            Integer.parseInt(pageNameList.get(args0).split("_")[2]),
                            args0, pageCount
                    );
                    fragment = fragment1;
                } else if (pageNameList.get(args0).contains("type6")) {
                    WordFillFragment fragment1 = (WordFillFragment) fragments.get(args0);
                    fragment1.setup(itemList,
                            Integer.parseInt(pageNameList.get(args0).split("_")[0]),
                            Integer.parseInt(pageNameList.get(args0).split("_")[2]),
                            args0, pageCount
                    );
                    fragment = fragment1;
                }
            } else if (pageNameList.get(args0).contains("detail")) {
                // Only detail pages also receive the pager itself.
                WordFragment fragment1 =
                        (WordFragment) fragments.get(args0);
                fragment1.setData(itemList,
                        Integer.parseInt(pageNameList.get(args0).split("_")[0]), args0, pager1);
                fragment = fragment1;
            } else if (pageNameList.get(args0).contains("read")) {
                // Read pages get only the list and the word index, not the page position or the
                // page total.
                PronunciationFragment fragment1 = (PronunciationFragment) fragments.get(args0);
                fragment1.setWordData(itemList,
                        Integer.parseInt(pageNameList.get(args0).split("_")[0]));
                fragment = fragment1;
            } else if (pageNameList.get(args0).contains("spell")) {
                SpellingGameFragment fragment1 = (SpellingGameFragment) fragments.get(args0);
                fragment1.setWordData(itemList,
                        Integer.parseInt(pageNameList.get(args0).split("_")[0]),
                        args0, pageCount
                );
                fragment = fragment1;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    /**
     * Replaces the list, stores its JSON in HtmlText.wordsJson, which initData reads when the
     * screen is built, and hands the list to the adapter. Page keys are not rebuilt, so their word
     * indexes are read against the new list.
     */
    @Override
    public void onUnitDone(List words) {
        this.itemList = words;
        HtmlText.wordsJson = JsonUtil.toJson(this.itemList);
        pagerAdapter.setWords(this.itemList);
    }

    @Override
    public void onWordListChanged(List words) {
        this.itemList = words;
        HtmlText.wordsJson = JsonUtil.toJson(this.itemList);
        pagerAdapter.setWords(itemList);
    }

    @Override
    public void onWordsSelected(List words) {
        this.itemList = words;
        HtmlText.wordsJson = JsonUtil.toJson(this.itemList);
        pagerAdapter.setWords(itemList);
    }

    @Override
    public void initData() {
        bundle = getIntent().getExtras();
        // The start position defaults to 0, and pages are built only for words at or after it.
        int position = bundle.getInt("_position",0);
        String jsonArr = HtmlText.wordsJson;
        // With null or empty JSON, only an error toast is shown; no fragments, pages or adapter
        // are created.
        if (jsonArr != null && !jsonArr.equals("")) {
            itemList = JsonUtil.fromJson(jsonArr, Word.class);
            // The list must exist before setupPages appends fragments to it.
            fragments = new ArrayList<Fragment>();
            setupPages(position, itemList);
        } else {
            ToastUtils.showLongToast("数据错误！");
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Depends on binding, so the view binding from onSetupListeners must already be inflated.
        StatusBarUtil.applyStatusBar(WordActivity2.this, binding.header.secondToolbar);
    }

    /**
     * 设置页面添加
     */
    public void setupPages(int idx, List itemList) {
        // 对每个word对象的exercises进行去重处理
        for (int i=idx; i<itemList.size(); i++) {
            // Deduplication runs before any page is built and changes the Word objects in place,
            // so the exercise indexes in the keys match the exercise lists that getItem passes on.
            if (((Word) itemList.get(i))
                    .getExercises() != null &&
                    !((Word) itemList.get(i)).getExercises().isEmpty()) {
                List exercises = ((Word) itemList.get(i)).getExercises();
                List uniqueExercises = removeDuplicateExercises(exercises);
                ((Word) itemList.get(i)).setExercises(uniqueExercises);
            }
        }

        // Words before idx get no pages, but keys still hold absolute list indexes. Example:
        // starting at 2 with 4 words builds pages for words 2 and 3, and the first label reads
        // 3/4.
        while (idx < itemList.size()) {
            // 记录每页的类型信息
            pageNameList.add(idx + "_detail");
            pageNameList.add(idx + "_read");
            pageNameList.add(idx + "_spell");

            // 创建基础页面Fragment，但不立即初始化数据
            WordFragment sentenceBuildFragment = new WordFragment();
            // The add order must match the three names just added, because getItem and both back
            // handlers look up fragments by the same index as pageNameList.
            fragments.add(sentenceBuildFragment);
            PronunciationFragment pronunciationFragment = new PronunciationFragment();
            fragments.add(pronunciationFragment);
            SpellingGameFragment spellingGameFragment = new SpellingGameFragment();
            fragments.add(spellingGameFragment);

            // 处理练习题页面
            if (((Word) itemList.get(idx)).getExercises() != null &&
                    ((Word) itemList.get(idx)).getExercises().size() > 0) {
                // A word contributes 3 + number of unique exercises pages, less any exercise whose
                // type has no page. For example, types 1, 1, 3 dedupe to 2 exercises, which gives
                // 5 pages.
                pageCount += 3;
                pageCount += ((Word) itemList.get(idx)).getExercises().size();

                // 为每个练习题创建Fragment
                for (int i2=0; i2<((Word) itemList.get(idx)).getExercises().size(); i2++) {
                    String type = ((Word.Exercise) ((Word) itemList.get(idx)).getExercises().get(i2)).getType();
                    // The exercise index is the position in the deduplicated list, so when an
                    // unsupported type is dropped, the later keys skip that index.
                    pageNameList.add(idx + "_type" + type + "_" + i2);

                    // 根据type创建不同的练习Fragment，但不立即初始化
                    if (type.equals("1")) {
                        fragments.add(new Lesson());
                    } else if (type.equals("2")) {
                        fragments.add(new WordExerciseFragment3());
                    } else if (type.equals("3")) {
                        fragments.add(new WordExerciseFragment2());
                    } else if (type.equals("4")) {
                        fragments.add(new WordExerciseFragment());
                    } else if (type.equals("5")) {
                        fragments.add(new ClozeExerciseFragment());
                    } else if (type.equals("6")) {
                        fragments.add(new WordFillFragment());
                    } else {
                        // An unsupported type adds no fragment, so its name is taken back and the
                        // count reduced, which keeps both lists the same length as pageCount.
                        pageNameList.remove(pageNameList.size() - 1);
                        pageCount--;
                    }
                }
            } else {
                // A word with a null or empty exercise list gets only its three fixed pages.
                pageCount += 3;
            }
            idx++;
        }

        // The adapter holds the same fragments list and reads pageNameList from the activity, so
        // neither list may be reordered after this point.
        pagerAdapter = new WordPagerAdapter(itemList, getSupportFragmentManager(), fragments, pageCount);

        // 创建适配器并设置到ViewPager
        pager1.setAdapter(pagerAdapter);

        // The label text depends on the page kind, and the number is the word index plus one over
        // the current list size. Example: key "2_type3_1" on a 5-word list shows the exercise
        // label with 3/5.
        pager1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 更新进度显示
                if(pageNameList.get(position).contains("detail")){
                    index.setText("单词趣背" + (Integer.parseInt(pageNameList.get(position).split("_")[0]) + 1) + "/" + WordActivity2.this.itemList.size());
                } else if(pageNameList.get(position).contains("read")){
                    index.setText("单词发音" + (Integer.parseInt(pageNameList.get(position).split("_")[0]) + 1) + "/" + WordActivity2.this.itemList.size());
                } else if(pageNameList.get(position).contains("spell")){
                    index.setText("单词拼写" + (Integer.parseInt(pageNameList.get(position).split("_")[0]) + 1) + "/" + WordActivity2.this.itemList.size());
                }else{
                    index.setText("单词练习"+(Integer.parseInt(pageNameList.get(position).split("_")[0])+1)+"/"+WordActivity2.this.itemList.size());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 初始化第一页的进度显示
        if (!pageNameList.isEmpty()) {
            // Page 0 is always a detail page, because each word's pages begin with its detail key.
            // The listener reports only selection changes, so the label for the first page shown
            // is set here.
            index.setText("单词趣背"+(Integer.parseInt(pageNameList.get(0).split("_")[0])+1)+"/"+this.itemList.size());
        }
    }

    /**
     * 处理物理返回键点击事件
     * 如果当前页面包含"detail"标签，则调用对应Fragment的返回处理方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The size check covers the case where no pages were built; the cast relies on every
            // detail key being paired with a WordFragment.
            int currentPosition = pager1.getCurrentItem();
            if (currentPosition < pageNameList.size()
                    && pageNameList.get(currentPosition).contains("detail")) {
                WordFragment fragment = (WordFragment) fragments.get(currentPosition);
                fragment.onBackPressed();
                return true; // 表示事件已被处理
            }
        }
        // Any other key, or the back key on a non-detail page, gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onInitViews() {
        // Unlike the hardware back key, the toolbar back button finishes the activity directly on
        // every non-detail page.
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View p1) {
                // 获取当前显示的Fragment位置
                int currentPosition = pager1.getCurrentItem();

                // 根据页面名称判断当前显示的Fragment类型
                if (currentPosition < pageNameList.size()
                        && pageNameList.get(currentPosition).contains("detail")) {
                    // 如果是detail页面，调用其onBackPressed方法
                    WordFragment fragment = (WordFragment) fragments.get(currentPosition);
                    fragment.onBackPressed();
                } else {
                    // 其他情况直接关闭Activity
                    finish();
                }
            }
        });
    }

    @Override
    public void onSetupListeners() {
        // Views are bound here, and setupPages, showLoading and the click handler use pager1,
        // index, back and binding, so this method must run before any of them.
        super.onSetupListeners();
        binding = PagerPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        pager1 = binding.pager;
        HeaderBinding toolbar = binding.header;
        index = toolbar.footerText;
        back = toolbar.backLayout;
    }

}
