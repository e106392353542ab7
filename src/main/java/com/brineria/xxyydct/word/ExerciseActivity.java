/*
 * Builds a swipeable exercise screen from the word list parsed out of HtmlText.wordsJson. initData
 * parses the words, resets the fragment list and page tags, and calls setupExercises, which
 * records a tag for each exercise and picks a fragment class by the exercise type. The pager
 * adapter then takes each page's fragment by position and passes it the word and exercise indexes
 * read back from that page's tag. onSetupListeners inflates the layout and fills viewPager,
 * titleView and backLayout, so it has to run before onInitViews and the title updates use them.
 */
package com.brineria.xxyydct.word;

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

import app.ui.binding.PagerPanelBinding;
import app.ui.binding.HeaderBinding;
import syvalin.HtmlText;
import recordPlayer.JsonUtil;
import statusbar.StatusBarUtil;
import app.toast.ToastUtils;

/**
 * One page per exercise of every word parsed from HtmlText.wordsJson, in word order, then in exercise
 * order within each word.
 */
public class ExerciseActivity extends BaseActivity {

    private CustomViewPager viewPager;


    /**
     * Running total of exercises over all words with a non-empty list; the adapter receives it as
     * its page count.
     */
    private int exerciseCount=0;
    /**
     * Kept parallel to fragments: the tag at position i has the form
     * wordIndex_typeT_exerciseIndex, e.g. the second exercise (index 1) of the third word (index
     * 2) with type 4 gives "2_type4_1".
     */
    private final List pageTags=new ArrayList();
    private TextView titleView;

    private LinearLayout backLayout;


    private List words;
    private PagerPanelBinding binding;

    @Override
    public void showLoading() {
        super.showLoading();
        // Reads the toolbar from binding, so this depends on onSetupListeners having inflated the
        // layout first.
        StatusBarUtil.setupStatusBar(this, binding.header.secondToolbar);
    }



    // 页面标记格式：单词序号_type题型_练习序号
    public void setupExercises(int i,List words) {
        // Starts at the given word index; a word whose exercise list is null or empty adds no tags
        // and no pages.
        for (; i < words.size(); i++) {
            if (((Word)words.get(i)).getExercises()!=null&&((Word)words.get(i)).getExercises().size()>0) {
               exerciseCount=exerciseCount+((Word)words.get(i)).getExercises().size();
                for (int j = 0; j < ((Word)words.get(i)).getExercises().size(); j++) {
                String type=((Word.Exercise)((Word)words.get(i)).getExercises().get(j)).getType();
                pageTags.add(i+"_type"+type+"_"+j);
                // The type string alone picks the fragment class, and getItem later casts by the
                // same type, so the two mappings must be changed together.
                if (type.equals("1")) {
                    fragments.add(new Lesson());
                } else if (type.equals("2")) {
                    WordExerciseFragment3 fragment = new WordExerciseFragment3();

                    fragments.add(fragment);
                } else if (type.equals("3")) {
                    WordExerciseFragment2 fragment = new WordExerciseFragment2();

                    fragments.add(fragment);
                } else if (type.equals("4")) {
                    WordExerciseFragment fragment = new WordExerciseFragment();

                    fragments.add(fragment);
                } else if (type.equals("5")) {
                    ClozeExerciseFragment fragment = new ClozeExerciseFragment();

                    fragments.add(fragment);
                }else if (type.equals("6")) {
                    WordFillFragment fragment = new WordFillFragment();

                    fragments.add(fragment);
                }

            }
        }

    }



        // 创建适配器并设置给 ViewPager
        ExercisePagerAdapter adapter = new ExercisePagerAdapter(words, getSupportFragmentManager(), fragments, exerciseCount);
        // The title shows the current word's one-based number over the total word count, not the
        // page number, so all pages of one word share a title; with tag "2_type4_1" and 5 words it
        // reads 练习3/5.
        viewPager.setAdapter(adapter);

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int i) {
                    //当前第几页
                    titleView.setText("练习"+(Integer.parseInt(((String) pageTags.get(i)).split("_")[0])+1)+"/"+ExerciseActivity.this.words.size());
                }
            });
            // Selecting the initial page does not trigger onPageSelected, so the first page's
            // title is set here, guarded for when no exercise produced a tag.
            if (!pageTags.isEmpty()) {
                titleView.setText("练习"+(Integer.parseInt(((String) pageTags.get(0)).split("_")[0])+1)+"/"+this.words.size());
            }
    }




    /**
     * Created fresh in initData and indexed by pager position, the same positions as pageTags.
     */
    private ArrayList fragments;
    private class ExercisePagerAdapter extends FragmentPagerAdapter {
        private List words;
        private FragmentManager fragmentManager;
        private final List fragments;
        private final int count;
        public ExercisePagerAdapter(List words, FragmentManager fragmentManager, List fragments,int count) {
            super(fragmentManager);
            this.fragmentManager=fragmentManager;
            this.count=count;
            this.fragments = fragments;
            this.words = words;
        }

        @Override
        public Fragment getItem(int i) {
            // 根据位置返回对应的 Fragment

            if(((String) pageTags.get(i)).contains("type1")) {
                Lesson fragment = (Lesson) fragments.get(i);
                fragment.setExerciseData(words,Integer.parseInt(((String) pageTags.get(i)).split("_")[0]),Integer.parseInt(((String) pageTags.get(i)).split("_")[2]),i,count);
                return fragment;
            }
            else if(((String) pageTags.get(i)).contains("type2")) {
                WordExerciseFragment3 fragment = (WordExerciseFragment3) fragments.get(i);
                fragment.setWordData(words,Integer.parseInt(((String) pageTags.get(i)).split("_")[0]),Integer.parseInt(((String) pageTags.get(i)).split("_")[2]),i,count);
                return fragment;
            }
            else if(((String) pageTags.get(i)).contains("type3")) {
                WordExerciseFragment2 fragment = (WordExerciseFragment2) fragments.get(i);
                fragment.setData(words,Integer.parseInt(((String) pageTags.get(i)).split("_")[0]),Integer.parseInt(((String) pageTags.get(i)).split("_")[2]),i,count);
                return fragment;
            }
            else if(((String) pageTags.get(i)).contains("type4")) {
                WordExerciseFragment fragment = (WordExerciseFragment) fragments.get(i);
                fragment.setWordData(words,Integer.parseInt(((String) pageTags.get(i)).split("_")[0]),Integer.parseInt(((String) pageTags.get(i)).split("_")[2]),i,count);
                return fragment;
            }else if(((String) pageTags.get(i)).contains("type5")) {
                ClozeExerciseFragment fragment = (ClozeExerciseFragment) fragments.get(i);
                fragment.setExerciseData(words,Integer.parseInt(((String) pageTags.get(i)).split("_")[0]),Integer.parseInt(((String) pageTags.get(i)).split("_")[2]),i,count);
                return fragment;
            }else if(((String) pageTags.get(i)).contains("type6")) {
                WordFillFragment fragment = (WordFillFragment) fragments.get(i);
                fragment.setup(words,Integer.parseInt(((String) pageTags.get(i)).split("_")[0]),Integer.parseInt(((String) pageTags.get(i)).split("_")[2]),i,count);
                return fragment;
            }

            return null;
        }

        @Override
        public int getCount() {
            // Fixed at construction from exerciseCount.
            return count;
        }
    }


    @Override
    public void onInitViews() {
        // Tapping the header's back area closes the activity.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onLoadData() {

    }



    @Override
    public void initData() {
        // With null or empty JSON an error toast is shown and nothing is parsed, so words stays
        // unset and no pages are built.
        if(HtmlText.wordsJson==null||HtmlText.wordsJson.equals("")){
           ToastUtils.showLongToast("数据错误！");
            return;
        }
        words = JsonUtil.parseList(HtmlText.wordsJson, Word.class);
        fragments=new ArrayList();
        // Tags are cleared before rebuilding so their positions line up with the new fragment
        // list.
        pageTags.clear();
        setupExercises(0, words);

    }

    @Override
    public void onSetupListeners() {
        super.onSetupListeners();
        // Inflates the pager layout and sets it as the content view; the view fields set below are
        // what the other callbacks rely on.
        binding = PagerPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        viewPager=binding.pager;
        HeaderBinding header = binding.header;
        titleView = header.footerText;
        backLayout = header.backLayout;
    }


}
