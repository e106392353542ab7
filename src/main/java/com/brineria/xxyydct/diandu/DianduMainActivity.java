/*
 * Presents the pages of a reading book as swipeable fragments in a ViewPager, starting from a page
 * and with a page limit held in HtmlText. onSetupListeners inflates the pager, and initData parses
 * the page JSON. setupPages then builds one DianduMainFragment per page to show, each tagged with
 * its page index. Without full access, only pages up to the free limit plus HtmlText.extraPages
 * are built, and a scroll-state listener opens PayDemoActivity when the user drags past the last
 * one. DianduPagerAdapter binds each fragment to its page when the pager asks for it.
 */
package com.brineria.xxyydct.diandu;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.alipay.PayDemoActivity;
import com.brineria.xxyydct.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.PagerLayoutBinding;

import syvalin.HtmlText;

import app.toast.ToastUtils;

import recordPlayer.JsonUtil;

public class DianduMainActivity extends BaseActivity {
    public final List fragmentTags = new ArrayList<>();
    public ArrayList fragments;
    public PagerLayoutBinding binding;
    public ViewPager viewPager;
    /**
     * Set false when a drag starts and true when the pager settles toward another page. It is
     * therefore still false when a drag ends idle without moving.
     */
    public boolean swipeEnabled = false;
    public int preloadCount;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!isActive2()) {
            return;
        }
        // The static flag is cleared after the first toast, so the swipe tip appears once per
        // process.
        if (HtmlText.showSwipeTip) {
            HtmlText.showSwipeTip = false;
            ToastUtils.showShortToast("左右滑动屏幕翻页。");
        }
    }

    @Override
    public void onInitViews() {
    }

    @Override
    public void onSetupListeners() {
        super.onSetupListeners();
        binding = PagerLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewPager = binding.demo2Pager;
    }

    @Override
    public void onLoadData() {
    }

    @Override
    public void initData() {

        int currentPage = HtmlText.startPage;
        String subData = HtmlText.pageData;
        preloadCount = HtmlText.freePageLimit;

        // A null or empty page string shows an error toast and leaves the pager without an
        // adapter.
        if (subData == null || subData.equals("")) {
            ToastUtils.showLongToast("数据错误！");
        } else {
            List pageItems = JsonUtil.parseList(subData, PageMain.class);
            fragments = new ArrayList<>();
            setupPages(currentPage, pageItems);
        }
    }

    public void setupPages(int currentPage, final List pageItems) {
        int i;
        // Full access means book status "1", a start page beyond the free limit, or autoplay, and
        // then a fragment is built for every page from currentPage on. Otherwise, for example,
        // start page 2, limit 5, extraPages 1 and 20 pages build pages 2 to 5, which is four
        // fragments.
        if (PrefsUtil.getBookStatus(this).equals("1") || preloadCount < currentPage || loginUser.autoPlay) {
            for (i = currentPage; i < pageItems.size(); i++) {
                // The tag stores the real page index, since adapter position 0 corresponds to
                // currentPage rather than page 0.
                fragmentTags.add(i + "_domain");
                DianduMainFragment fragment = new DianduMainFragment();
                fragments.add(fragment);
            }
        } else {
            // Without access only a limited number of pages is loaded
            for (i = currentPage; i < preloadCount + HtmlText.extraPages && i < pageItems.size(); i++) {
                fragmentTags.add(i + "_domain");
                DianduMainFragment fragment = new DianduMainFragment();
                fragments.add(fragment);
            }
        }
        final DianduPagerAdapter pagerAdapter = new DianduPagerAdapter(pageItems, getSupportFragmentManager(), fragments, fragments.size());
        viewPager.setAdapter(pagerAdapter);
        // This is the same condition as above, so full access gets no listener and no payment
        // prompt.
        if (PrefsUtil.getBookStatus(this).equals("1") || preloadCount < currentPage || loginUser.autoPlay) {
            return;
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                switch (arg0) {
                    // State 0 is idle, 1 dragging and 2 settling. If the pager reaches idle on the
                    // last built page with swipeEnabled still false, the drag did not move to
                    // another page, so the payment screen opens. The flag is then set true.
                    case 0: {
                        // Swiping on past the last loaded page opens the payment screen
                        if (DianduMainActivity.getViewPager(DianduMainActivity.this).getCurrentItem() == pagerAdapter.getCount() - 1 && !DianduMainActivity.isSwipeEnabled(DianduMainActivity.this)) {
                            Intent intent = new Intent(DianduMainActivity.this, PayDemoActivity.class);
                            startActivity(intent);
                        }
                        DianduMainActivity.setSwipeEnabled(DianduMainActivity.this, true);
                        break;
                    }
                    case 1: {
                        DianduMainActivity.setSwipeEnabled(DianduMainActivity.this, false);
                        break;
                    }
                    case 2: {
                        DianduMainActivity.setSwipeEnabled(DianduMainActivity.this, true);
                        break;
                    }
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int arg0) {
            }
        });
    }

    public static boolean isSwipeEnabled(DianduMainActivity activity) {
        return activity.swipeEnabled;
    }

    public static void setSwipeEnabled(DianduMainActivity activity, boolean value) {
        activity.swipeEnabled = value;
    }

    public static List getFragmentTags(DianduMainActivity activity) {
        return activity.fragmentTags;
    }

    public static ViewPager getViewPager(DianduMainActivity activity) {
        return activity.viewPager;
    }

    public class DianduPagerAdapter extends FragmentPagerAdapter {

        public FragmentManager fragmentManager;
        public List pageItems;
        /**
         * Fixed at construction to the number of built fragments, so getCount never changes
         * afterwards.
         */
        public final int pageCount;
        public final List pageFragments;

        public DianduPagerAdapter(List pageItems, FragmentManager fragmentManager, List pageFragments, int pageCount) {
            super(fragmentManager);
            this.fragmentManager = fragmentManager;
            this.pageCount = pageCount;
            this.pageFragments = pageFragments;
            this.pageItems = pageItems;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public Fragment getItem(int index) {
            final DianduMainFragment fragment = (DianduMainFragment) this.pageFragments.get(index);
            // The position maps back to a page index by parsing the number before "_" in the
            // fragment tag, so "2_domain" gives page 2.
            fragment.bindPage(getApplicationContext(), this.pageItems, Integer.parseInt(((String) getFragmentTags(DianduMainActivity.this).get(index)).split("_")[0]), getViewPager(DianduMainActivity.this));
            return fragment;
        }
    }

}
