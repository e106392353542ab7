/*
 * Hosts seven tabs in one fragment container and switches between them by hiding and showing
 * fragments. Each tab row's click handler opens a FragmentTransaction in the shared
 * fragmentManager field, records the index in chooseIndex and calls showTab. showTab recolors
 * every label and icon, creates that tab's fragment on first use, and either adds it directly or
 * passes it to switchFragment to hide the current one. onCreate selects tab 0 on a fresh start and
 * hides tabs according to intent extras. onSaveInstanceState, onRestoreInstanceState and onResume
 * rebuild the selection after the activity is recreated, and two back presses within one second
 * call the application's exitApp.
 */
package com.brineria.xxyydct;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.book.catalogue.BookUnitFragment;
import catalogue.CatalogueFragment;
import app.book.catalogue.GameFragment;
import app.book.catalogue.ProfileFragment;
import app.book.catalogue.UnitListFragment;
import app.book.catalogue.UnitListFragment2;
import app.book.catalogue.WordUnitListFragment;

import app.toast.ToastUtils;

import com.brineria.xxyydct.application.MyApplication;

import app.ui.binding.ListCardsBinding;

import syvalin.StringRes;
import syvalin.ResourceIds;
import syvalin.LayoutIds;
import syvalin.ValueIds;

public class Main5Activity extends BaseActivity {
    /**
     * Time of the last back press that showed the toast, in milliseconds from
     * System.currentTimeMillis. Because it starts at 0, the first press always shows the toast.
     */
    public long firstTime = 0;
    /**
     * Fragment now shown in fragment_container. It is null until showTab first adds one, and that
     * null is what makes showTab take the plain add path instead of calling switchFragment.
     */
    public Fragment currentFragment;
    /**
     * Despite its name this holds a FragmentTransaction, not a manager. Each tab click opens a new
     * one here and showTab and switchFragment commit through it, so it must be set before showTab
     * runs.
     */
    public FragmentTransaction fragmentManager;
    /**
     * The tab fragments are created lazily by showTab on first selection and reused afterwards, so
     * returning to a tab shows the same instance again.
     */
    public BookUnitFragment tabFragment0;
    public Fragment tabFragment1;
    public CatalogueFragment tabFragment2;
    public UnitListFragment2 tabFragment3;
    public WordUnitListFragment tabFragment4;
    public GameFragment tabFragment5;
    public ProfileFragment tabFragment6;
    /**
     * Read back from saved state. True tells onResume that the activity was recreated and must
     * rebuild its fragments.
     */
    public boolean isRecycle = false;
    /**
     * Index 0 to 6 of the selected tab, or -1 for none yet. The value -1 matches no click
     * handler's index, so the first click always goes through.
     */
    public int chooseIndex = -1;
    /**
     * The numeric suffixes are tab indices, not layout order: for example tab 0 is binding
     * rowSeven and tab 2 is rowOne, as assigned in onSetupListeners.
     */
    public LinearLayout tab_button0, tab_button1, tab_button2, tab_button3, tab_button4, tab_button5, tab_button6;
    public TextView tab_text0, tab_text1, tab_text2, tab_text3, tab_text4,tab_text5,tab_text6;
    /**
     * tab_icon3 and tab_icon4 show the tab 5 and tab 6 drawables, while icon_two and icon_five
     * belong to tabs 3 and 4.
     */
    public ImageView tab_icon0, tab_icon1,tab_icon2,tab_icon3,tab_icon4, icon_two, icon_five;

    /**
     * Views are bound in onSetupListeners, so nothing is done here.
     */
    @Override
    public void onInitViews() {

    }

    public ListCardsBinding binding;
    @Override
    public void onSetupListeners() {
        super.onSetupListeners();
        // The layout is inflated and set as content here, so every tab view field stays null until
        // this method has run.
        binding = ListCardsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Binding rows map to tab indices out of order: seven to 0, four to 1, one to 2, two to 3,
        // five to 4, three to 5 and six to 6.
        tab_button0 = binding.rowSeven;
        tab_text0 = binding.labelSeven;
        tab_icon0 = binding.iconSeven;
        tab_button1 = binding.rowFour;
        tab_text1 = binding.labelFour;
        tab_icon1 = binding.iconFour;
        tab_button2 = binding.rowOne;
        tab_text2 = binding.labelOne;
        tab_icon2 = binding.iconOne;
        tab_button5 = binding.rowThree;
        tab_text5 = binding.labelThree;
        tab_icon3 = binding.iconThree;
        tab_button6 = binding.rowSix;
        tab_text6 = binding.labelSix;
        tab_icon4 = binding.iconSix;
        tab_button3 = binding.rowTwo;
        tab_text3 = binding.labelTwo;
        icon_two = binding.iconTwo;
        tab_button4 = binding.rowFive;
        tab_text4 = binding.labelFive;
        icon_five = binding.iconFive;

        // Each listener calls the handler with its own index. The handler numbers follow the field
        // names, not the binding row names.
        tab_button0.setOnClickListener(view->onTab0Click(view));
        tab_button1.setOnClickListener(view->onTab1Click(view));
        tab_button2.setOnClickListener(view->onTab2Click(view));
        tab_button5.setOnClickListener(view->onTab5Click(view));
        tab_button6.setOnClickListener(view->onTab6Click(view));
        tab_button3.setOnClickListener(view->onTab3Click(view));
        tab_button4.setOnClickListener(view->onTab4Click(view));
    }

    /**
     * A fresh transaction is opened on every click. If tab 0 is already selected it is left
     * uncommitted and nothing changes; otherwise showTab commits it. The other six handlers follow
     * the same pattern with their own index.
     */
    public final void onTab0Click(View view) {
        fragmentManager = getSupportFragmentManager().beginTransaction();
        if (chooseIndex != 0) {
            chooseIndex = 0;
            showTab(chooseIndex);
        }
    }

    public final void onTab1Click(View view) {
        fragmentManager = getSupportFragmentManager().beginTransaction();
        if (chooseIndex != 1) {
            chooseIndex = 1;
            showTab(chooseIndex);
        }
    }

    public final void onTab2Click(View view) {
        fragmentManager = getSupportFragmentManager().beginTransaction();
        if (chooseIndex != 2) {
            chooseIndex = 2;
            showTab(chooseIndex);
        }
    }

    public final void onTab3Click(View view) {
        fragmentManager = getSupportFragmentManager().beginTransaction();
        if (chooseIndex != 3) {
            chooseIndex = 3;
            showTab(chooseIndex);
        }
    }

    public final void onTab4Click(View view) {
        fragmentManager = getSupportFragmentManager().beginTransaction();
        if (chooseIndex != 4) {
            chooseIndex = 4;
            showTab(chooseIndex);
        }
    }
    public final void onTab5Click(View view) {
        fragmentManager = getSupportFragmentManager().beginTransaction();
        if (chooseIndex != 5) {
            chooseIndex = 5;
            showTab(chooseIndex);
        }
    }
    public final void onTab6Click(View view) {
        fragmentManager = getSupportFragmentManager().beginTransaction();
        if (chooseIndex != 6) {
            chooseIndex = 6;
            showTab(chooseIndex);
        }
    }

    /**
     * Hides fromFragment and adds or shows nextFragment in one commit on fragmentManager. When
     * nextFragment is already current the method does nothing and the pending transaction stays
     * uncommitted. currentFragment is updated before the commit call.
     */
    public void switchFragment(Fragment fromFragment, Fragment nextFragment) {
        if (currentFragment != nextFragment) {
            currentFragment = nextFragment;
            // The two branches differ only in the second call. The false branch passes
            // fragment_container to add, and the true branch calls show without
            // it. Both start from fromFragment and end with commit.
            if (!nextFragment.isAdded()) {
                fragmentManager.hide(fromFragment)
                        .add(ResourceIds.fragment_container, nextFragment)
                        .commit();
            } else {
                fragmentManager.hide(fromFragment)
                        .show(nextFragment)
                        .commit();
            }
        }
    }

    /**
     * Marks the tab at index as selected and the six others as normal, then puts that tab's
     * fragment on screen through fragmentManager. Indices outside 0 to 6, such as the initial -1,
     * match no case and change nothing. Every case sets all seven labels and seven icons, so
     * adding a tab means updating every case.
     */
    public final void showTab(int index) {
        switch (index) {
            case 0:
                tab_text0.setTextColor(getResources().getColor(ValueIds.tab_text_selected));
                tab_text1.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text2.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text5.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text6.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_icon0.setImageResource(LayoutIds.ic_tab0_selected);
                tab_icon1.setImageResource(LayoutIds.ic_tab1_normal);
                tab_icon2.setImageResource(LayoutIds.ic_tab2_normal);
                tab_icon3.setImageResource(LayoutIds.ic_tab5_normal);
                tab_icon4.setImageResource(LayoutIds.ic_tab6_normal);
                tab_text3.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                icon_two.setImageResource(LayoutIds.ic_tab3_normal);
                tab_text4.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                icon_five.setImageResource(LayoutIds.ic_tab4_normal);
                // Created once and kept in the field, so later selections reuse the same fragment.
                if (tabFragment0 == null) {
                    tabFragment0 = new BookUnitFragment();
                }
                // Only the first fragment ever shown takes this path, because nothing is on screen
                // to hide; it is added and committed directly.
                if (currentFragment == null) {
                    fragmentManager.add(ResourceIds.fragment_container, tabFragment0).commit();
                    currentFragment = tabFragment0;
                } else {
                    switchFragment(currentFragment, tabFragment0);
                }
                break;
            case 1:
                tab_text0.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text1.setTextColor(getResources().getColor(ValueIds.tab_text_selected));
                tab_text2.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text5.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text6.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_icon0.setImageResource(LayoutIds.ic_tab0_normal);
                tab_icon1.setImageResource(LayoutIds.ic_tab1_selected);
                tab_icon2.setImageResource(LayoutIds.ic_tab2_normal);
                tab_icon3.setImageResource(LayoutIds.ic_tab5_normal);
                tab_icon4.setImageResource(LayoutIds.ic_tab6_normal);
                tab_text3.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                icon_two.setImageResource(LayoutIds.ic_tab3_normal);
                tab_text4.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                icon_five.setImageResource(LayoutIds.ic_tab4_normal);

                // The field is typed Fragment but holds a UnitListFragment.
                if (tabFragment1 == null) {
                    tabFragment1 = new UnitListFragment();
                }
                if (currentFragment == null) {
                    fragmentManager.add(ResourceIds.fragment_container, tabFragment1).commit();
                    currentFragment = tabFragment1;
                } else {
                    switchFragment(currentFragment, tabFragment1);
                }
                break;
            case 2:
                tab_text0.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text1.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text2.setTextColor(getResources().getColor(ValueIds.tab_text_selected));
                tab_text5.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text6.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_icon0.setImageResource(LayoutIds.ic_tab0_normal);
                tab_icon1.setImageResource(LayoutIds.ic_tab1_normal);
                tab_icon2.setImageResource(LayoutIds.ic_tab2_selected);
                tab_icon3.setImageResource(LayoutIds.ic_tab5_normal);
                tab_icon4.setImageResource(LayoutIds.ic_tab6_normal);
                tab_text3.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                icon_two.setImageResource(LayoutIds.ic_tab3_normal);
                tab_text4.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                icon_five.setImageResource(LayoutIds.ic_tab4_normal);
                if (tabFragment2 == null) {
                    tabFragment2 = new CatalogueFragment();
                }
                if (currentFragment == null) {
                    fragmentManager.add(ResourceIds.fragment_container, tabFragment2).commit();
                    currentFragment = tabFragment2;
                } else {
                    switchFragment(currentFragment, tabFragment2);
                }
                break;
            case 3:
                // This case sets tab 3's label and icon before resetting the others. The order has
                // no effect, since each view is set only once per case.
                tab_text3.setTextColor(getResources().getColor(ValueIds.tab_text_selected));
                icon_two.setImageResource(LayoutIds.ic_tab3_selected);
                tab_text0.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text1.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text2.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text5.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text6.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_icon0.setImageResource(LayoutIds.ic_tab0_normal);
                tab_icon1.setImageResource(LayoutIds.ic_tab1_normal);
                tab_icon2.setImageResource(LayoutIds.ic_tab2_normal);
                tab_icon3.setImageResource(LayoutIds.ic_tab5_normal);
                tab_icon4.setImageResource(LayoutIds.ic_tab6_normal);
                tab_text4.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                icon_five.setImageResource(LayoutIds.ic_tab4_normal);
                if (tabFragment3 == null) {
                    tabFragment3 = new UnitListFragment2();
                }
                if (currentFragment == null) {
                    fragmentManager.add(ResourceIds.fragment_container, tabFragment3).commit();
                    currentFragment = tabFragment3;
                } else {
                    switchFragment(currentFragment, tabFragment3);
                }
                break;
            case 4:

                tab_text0.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text1.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text2.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text5.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text6.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_icon0.setImageResource(LayoutIds.ic_tab0_normal);
                tab_icon1.setImageResource(LayoutIds.ic_tab1_normal);
                tab_icon2.setImageResource(LayoutIds.ic_tab2_normal);
                tab_icon3.setImageResource(LayoutIds.ic_tab5_normal);
                tab_icon4.setImageResource(LayoutIds.ic_tab6_normal);
                tab_text3.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                icon_two.setImageResource(LayoutIds.ic_tab3_normal);
                tab_text4.setTextColor(getResources().getColor(ValueIds.tab_text_selected));
                icon_five.setImageResource(LayoutIds.ic_tab4_selected);
                if (tabFragment4 == null) {
                    tabFragment4 = new WordUnitListFragment();
                }
                if (currentFragment == null) {
                    fragmentManager.add(ResourceIds.fragment_container, tabFragment4).commit();
                    currentFragment = tabFragment4;
                } else {
                    switchFragment(currentFragment, tabFragment4);
                }
                break;
            case 5:

                tab_text0.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text1.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text2.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text5.setTextColor(getResources().getColor(ValueIds.tab_text_selected));
                tab_text6.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_icon0.setImageResource(LayoutIds.ic_tab0_normal);
                tab_icon1.setImageResource(LayoutIds.ic_tab1_normal);
                tab_icon2.setImageResource(LayoutIds.ic_tab2_normal);
                tab_icon3.setImageResource(LayoutIds.ic_tab5_selected);
                tab_icon4.setImageResource(LayoutIds.ic_tab6_normal);
                tab_text3.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                icon_two.setImageResource(LayoutIds.ic_tab3_normal);
                tab_text4.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                icon_five.setImageResource(LayoutIds.ic_tab4_normal);
                if (tabFragment5 == null) {
                    tabFragment5 = new GameFragment();
                }
                if (currentFragment == null) {
                    fragmentManager.add(ResourceIds.fragment_container, tabFragment5).commit();
                    currentFragment = tabFragment5;
                } else {
                    switchFragment(currentFragment, tabFragment5);
                }
                break;
            case 6:

                tab_text0.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text1.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text2.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text5.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                tab_text6.setTextColor(getResources().getColor(ValueIds.tab_text_selected));
                tab_text3.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                icon_two.setImageResource(LayoutIds.ic_tab3_normal);
                tab_icon0.setImageResource(LayoutIds.ic_tab0_normal);
                tab_icon1.setImageResource(LayoutIds.ic_tab1_normal);
                tab_icon2.setImageResource(LayoutIds.ic_tab2_normal);
                tab_icon3.setImageResource(LayoutIds.ic_tab5_normal);
                tab_icon4.setImageResource(LayoutIds.ic_tab6_selected);
                tab_text4.setTextColor(getResources().getColor(ValueIds.tab_text_normal));
                icon_five.setImageResource(LayoutIds.ic_tab4_normal);
                if (tabFragment6 == null) {
                    tabFragment6 = new ProfileFragment();
                }
                if (currentFragment == null) {
                    fragmentManager.add(ResourceIds.fragment_container, tabFragment6).commit();
                    currentFragment = tabFragment6;
                } else {
                    switchFragment(currentFragment, tabFragment6);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at t=5000 with firstTime 0 gives 5000 > 1000, so the toast is
        // shown and 5000 is stored. A second press at 5600 gives 600, which calls exitApp. Presses
        // exactly 1000 ms apart also exit, since the test is strict.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 1000) {
            ToastUtils.showShortToast("再按一次退出" + getString(StringRes.app_name));
            firstTime = secondTime;
        } else {
            MyApplication.getInstance().exitApp();// 真正退出
        }
    }

    /**
     * 初始化导航菜单
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isActive2() is false the method returns before any tab is selected or hidden.
        if (!isActive2()) {
            return;
        }
        // After recreation the initial selection is left to onResume, which restores chooseIndex
        // instead of forcing tab 0.
        if (savedInstanceState == null) {
            // Relies on tab_button0 already being bound, since this method never assigns view
            // fields. The handler does not use its view argument.
            onTab0Click(tab_button0);
        }
        // In limited mode only tab 2 is hidden and the intent extras are not read.
        if (AppConfig2.limitedMode) {
            tab_button2.setVisibility(View.GONE);
        } else {
            Intent intent2 = getIntent();
            // Each extra holds a number as a string. A tab shows only when its extra is present,
            // non-empty and parses to more than 0: "3" shows it, while "0" or a missing extra
            // hides it. A non-numeric value makes Integer.parseInt throw NumberFormatException.
            String haskewen = intent2.getStringExtra("haskewen");
            String hasdiandu = intent2.getStringExtra("hasdiandu");
            String haslianxi = intent2.getStringExtra("haslianxi");
            if (!TextUtils.isEmpty(haskewen) && Integer.parseInt(haskewen) > 0) {
                tab_button1.setVisibility(View.VISIBLE);
            } else {

                tab_button1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(hasdiandu) && Integer.parseInt(hasdiandu) > 0) {
                tab_button2.setVisibility(View.VISIBLE);
            } else {

                tab_button2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(haslianxi) && Integer.parseInt(haslianxi) > 0) {
                tab_button3.setVisibility(View.VISIBLE);
            } else {

                tab_button3.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs only when there is saved state, and before onResume, so onResume sees the
        // restored values.
        isRecycle = savedInstanceState.getBoolean("isRecycle");
        chooseIndex = savedInstanceState.getInt("chooseIndex");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always stores true, so any instance restored from this bundle treats itself as
        // recreated.
        outState.putBoolean("isRecycle", true);
        outState.putInt("chooseIndex", chooseIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRecycle) {
            // fragmentManager is null only on the first resume of a recreated instance. Fragments
            // the framework restored into fragment_container are queued for removal so they do not
            // stay under the new instances showTab creates. With a valid chooseIndex, showTab's
            // add then commits these removals in the same transaction, because currentFragment is
            // still null.
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager().beginTransaction();
                for (Fragment restored : getSupportFragmentManager().getFragments()) {
                    if (restored.getId() == ResourceIds.fragment_container) {
                        fragmentManager.remove(restored);
                    }
                }
            }
            // On later resumes currentFragment already equals the chosen tab's fragment, so this
            // call only reapplies the label and icon state.
            showTab(chooseIndex);
        }
        Log.e("activty", ">>>>>>>>>>onResume");
    }
}
