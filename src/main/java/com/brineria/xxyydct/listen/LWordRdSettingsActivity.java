/*
 * Shows and saves the paper dictation settings: a read interval of 2000, 3000, 4000 or 5000 ms, a
 * format mode from 1 to 5, and a layout mode of 1 or 2, each kept in AppPrefs. onSetupListeners
 * inflates ContentPanelBinding3 and copies its views into the public fields. onCreate and
 * onInitViews both use those fields, so onSetupListeners has to have run before either. onCreate
 * reads the three preferences and marks the matching row with checkedIcon. onInitViews adds click
 * handlers that write a new value and redraw the icons of that group. A layout change also closes
 * this screen and opens LWordListActivity.
 */
package com.brineria.xxyydct.listen;

import static syvalin.LayoutIds.checkedIcon;
import static syvalin.LayoutIds.uncheckedIcon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.util.AppPrefs;

import app.ui.binding.ContentPanelBinding3;

import statusbar.StatusBarUtil;

/**
 * 纸质听写设置页面
 */
public class LWordRdSettingsActivity extends BaseActivity {

    /**
     * These defaults only last until onCreate reads AppPrefs, and only when isActive2() is true.
     * The click handlers also overwrite them with the value stored before each write, so after a
     * change they hold the old choice, not the new one.
     */
    public int intervalMs = 2000;
    public int formatMode = 2;
    public int layoutMode = 1;

    /**
     * Every view field stays null until onSetupListeners assigns it from the binding.
     */
    public LinearLayout btnBack;
    public TextView titleText;
    public ImageView ivCheck2000, ivCheck3000, ivCheck4000, ivCheck5000;
    public LinearLayout layoutInterval2000, layoutInterval3000, layoutInterval4000, layoutInterval5000;
    public ImageView ivFormat5;
    public ImageView ivFormat4;
    public ImageView ivFormat3;
    public ImageView ivFormat2;
    public ImageView ivFormat1;
    public LinearLayout layoutFormat1, layoutFormat2, layoutFormat3, layoutFormat4, layoutFormat5;
    public ImageView ivLayout2;
    public ImageView ivLayout1;
    public LinearLayout layoutOption1, layoutOption2;

    /**
     * Set in onSetupListeners. showLoading reads binding.header, so it needs this assigned first.
     */
    public ContentPanelBinding3 binding;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All restoring happens inside this check. When isActive2() is false, the title is not
        // set, no row gets checkedIcon, and the fields keep their defaults.
        if (isActive2()) {
            titleText.setText("纸质听写设置");

            // Only checkedIcon is set here. Rows that are not chosen keep whatever image the
            // layout gives them. A stored value outside 2000, 3000, 4000 and 5000, such as 2500,
            // matches no branch, so no interval row is marked.
            int LwordRdJg = AppPrefs.getLwordRdJg(this);
            intervalMs = LwordRdJg;

            if (intervalMs == 2000) {
                ivCheck2000.setImageResource(checkedIcon);
            } else if (intervalMs == 3000) {
                ivCheck3000.setImageResource(checkedIcon);
            } else if (intervalMs == 4000) {
                ivCheck4000.setImageResource(checkedIcon);
            } else if (intervalMs == 5000) {
                ivCheck5000.setImageResource(checkedIcon);
            }

            // Same pattern for the format mode: 1 to 5 map to ivFormat1 to ivFormat5, and any
            // other stored number leaves every format icon untouched.
            int LwordrdCs = AppPrefs.getLwordRdCs(this);
            formatMode = LwordrdCs;
            if (formatMode == 1) {
                ivFormat1.setImageResource(checkedIcon);
            } else if (formatMode == 2) {
                ivFormat2.setImageResource(checkedIcon);
            } else if (formatMode == 3) {
                ivFormat3.setImageResource(checkedIcon);
            } else if (formatMode == 4) {
                ivFormat4.setImageResource(checkedIcon);
            } else if (formatMode == 5) {
                ivFormat5.setImageResource(checkedIcon);
            }

            // The layout mode restores only the values 1 and 2. With anything else, both layout
            // icons stay as the layout draws them.
            int LwordOd = AppPrefs.getLwordRdOd(this);
            layoutMode = LwordOd;
            if (layoutMode == 1) {
                ivLayout1.setImageResource(checkedIcon);
            } else if (layoutMode == 2) {
                ivLayout2.setImageResource(checkedIcon);
            }
        }

    }

    /**
     * Each group works as a set of radio buttons. A handler sets every icon in its group, one to
     * checkedIcon and the rest to uncheckedIcon, so exactly one row shows as selected after any
     * change.
     */
    @Override
    public void onInitViews() {
        super.onInitViews();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutInterval2000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current value is read from AppPrefs again, not taken from intervalMs, so the
                // check below compares against what is stored now.
                int LTG_RdJg = AppPrefs.getLwordRdJg(LWordRdSettingsActivity.this);
                intervalMs = LTG_RdJg;
                // Tapping the row that is already stored does nothing: no write and no redraw. For
                // example, with 3000 stored, a tap here writes 2000, checks ivCheck2000 and clears
                // the other three. A second tap then finds 2000 and stops.
                if (intervalMs != 2000) {
                    AppPrefs.setLwordRdJg(LWordRdSettingsActivity.this, 2000);
                    ivCheck2000.setImageResource(checkedIcon);
                    ivCheck3000.setImageResource(uncheckedIcon);
                    ivCheck4000.setImageResource(uncheckedIcon);
                    ivCheck5000.setImageResource(uncheckedIcon);
                }

            }
        });
        layoutInterval3000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int LTG_RdJg = AppPrefs.getLwordRdJg(LWordRdSettingsActivity.this);
                intervalMs = LTG_RdJg;

                if (intervalMs != 3000) {
                    AppPrefs.setLwordRdJg(LWordRdSettingsActivity.this, 3000);
                    ivCheck2000.setImageResource(uncheckedIcon);
                    ivCheck3000.setImageResource(checkedIcon);
                    ivCheck4000.setImageResource(uncheckedIcon);
                    ivCheck5000.setImageResource(uncheckedIcon);
                }


            }
        });
        layoutInterval4000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int LTG_RdJg = AppPrefs.getLwordRdJg(LWordRdSettingsActivity.this);
                intervalMs = LTG_RdJg;
                if (intervalMs != 4000) {
                    AppPrefs.setLwordRdJg(LWordRdSettingsActivity.this, 4000);
                    ivCheck2000.setImageResource(uncheckedIcon);
                    ivCheck3000.setImageResource(uncheckedIcon);
                    ivCheck4000.setImageResource(checkedIcon);
                    ivCheck5000.setImageResource(uncheckedIcon);
                }

            }
        });
        layoutInterval5000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int LTG_RdJg = AppPrefs.getLwordRdJg(LWordRdSettingsActivity.this);
                intervalMs = LTG_RdJg;
                if (intervalMs != 5000) {
                    AppPrefs.setLwordRdJg(LWordRdSettingsActivity.this, 5000);
                    ivCheck2000.setImageResource(uncheckedIcon);
                    ivCheck3000.setImageResource(uncheckedIcon);
                    ivCheck4000.setImageResource(uncheckedIcon);
                    ivCheck5000.setImageResource(checkedIcon);
                }

            }
        });
        // The five format handlers follow the interval pattern. Each writes its own number 1 to 5
        // with setLwordRdCs, then checks its own icon and clears the other four.
        layoutFormat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int LwordrdCs = AppPrefs.getLwordRdCs(LWordRdSettingsActivity.this);
                formatMode = LwordrdCs;
                if (formatMode != 1) {
                    AppPrefs.setLwordRdCs(LWordRdSettingsActivity.this, 1);
                    ivFormat1.setImageResource(checkedIcon);
                    ivFormat2.setImageResource(uncheckedIcon);
                    ivFormat3.setImageResource(uncheckedIcon);
                    ivFormat4.setImageResource(uncheckedIcon);
                    ivFormat5.setImageResource(uncheckedIcon);
                }


            }
        });

        layoutFormat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int LwordrdCs = AppPrefs.getLwordRdCs(LWordRdSettingsActivity.this);
                formatMode = LwordrdCs;
                if (formatMode != 2) {
                    AppPrefs.setLwordRdCs(LWordRdSettingsActivity.this, 2);
                    ivFormat1.setImageResource(uncheckedIcon);
                    ivFormat2.setImageResource(checkedIcon);
                    ivFormat3.setImageResource(uncheckedIcon);
                    ivFormat4.setImageResource(uncheckedIcon);
                    ivFormat5.setImageResource(uncheckedIcon);
                }

            }
        });

        layoutFormat3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int LwordrdCs = AppPrefs.getLwordRdCs(LWordRdSettingsActivity.this);
                formatMode = LwordrdCs;
                if (formatMode != 3) {
                    AppPrefs.setLwordRdCs(LWordRdSettingsActivity.this, 3);
                    ivFormat1.setImageResource(uncheckedIcon);
                    ivFormat2.setImageResource(uncheckedIcon);
                    ivFormat3.setImageResource(checkedIcon);
                    ivFormat4.setImageResource(uncheckedIcon);
                    ivFormat5.setImageResource(uncheckedIcon);
                }
            }
        });

        layoutFormat4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int LwordrdCs = AppPrefs.getLwordRdCs(LWordRdSettingsActivity.this);
                formatMode = LwordrdCs;
                if (formatMode != 4) {
                    AppPrefs.setLwordRdCs(LWordRdSettingsActivity.this, 4);
                    ivFormat1.setImageResource(uncheckedIcon);
                    ivFormat2.setImageResource(uncheckedIcon);
                    ivFormat3.setImageResource(uncheckedIcon);
                    ivFormat4.setImageResource(checkedIcon);
                    ivFormat5.setImageResource(uncheckedIcon);
                }

            }
        });

        layoutFormat5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int LwordrdCs = AppPrefs.getLwordRdCs(LWordRdSettingsActivity.this);
                formatMode = LwordrdCs;
                if (formatMode != 5) {
                    AppPrefs.setLwordRdCs(LWordRdSettingsActivity.this, 5);
                    ivFormat1.setImageResource(uncheckedIcon);
                    ivFormat2.setImageResource(uncheckedIcon);
                    ivFormat3.setImageResource(uncheckedIcon);
                    ivFormat4.setImageResource(uncheckedIcon);
                    ivFormat5.setImageResource(checkedIcon);
                }

            }
        });

        //布局1
        layoutOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The layout choice is compared against the stored value as well. Tapping the
                // option that is already saved leaves the screen open and does not restart the
                // list.
                int LwordOd = AppPrefs.getLwordRdOd(LWordRdSettingsActivity.this);
                layoutMode = LwordOd;
                if (layoutMode != 1) {
                    AppPrefs.setLwordRdOd(LWordRdSettingsActivity.this, 1);
                    ivLayout1.setImageResource(checkedIcon);
                    ivLayout2.setImageResource(uncheckedIcon);
                    // After the new layout is saved, this screen finishes and a fresh
                    // LWordListActivity is started from the application context. That way, opening
                    // the list again after a layout switch is what picks up the changed mode. The
                    // format and interval handlers do not do this; they only redraw here.
                    finish();
                    Intent intent = new Intent(getApplicationContext(), LWordListActivity.class);
                    startActivity(intent);
                }

            }
        });

        //布局2
        layoutOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int LwordOd = AppPrefs.getLwordRdOd(LWordRdSettingsActivity.this);
                layoutMode = LwordOd;
                // Mirror of option 1: this saves 2, swaps the two icons, then finishes and reopens
                // LWordListActivity. It happens only when 2 was not already stored.
                if (layoutMode != 2) {
                    AppPrefs.setLwordRdOd(LWordRdSettingsActivity.this, 2);
                    ivLayout1.setImageResource(uncheckedIcon);
                    ivLayout2.setImageResource(checkedIcon);
                    finish();
                    Intent intent = new Intent(getApplicationContext(), LWordListActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Sets the content view from a newly inflated ContentPanelBinding3 and fills every view field.
     * The other methods depend on this for their non-null views.
     */
    @Override
    public void onSetupListeners() {
        super.onSetupListeners();
        binding = ContentPanelBinding3.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        titleText =  this.binding.header.footerText;
        // The binding names do not follow the setting order. imageOne is format 1, imageTwo to
        // imageFive are the 2000 to 5000 interval checks, and imageSix to imageNine are formats 2
        // to 5. Any change to the layout has to keep this mapping.
        ivFormat1 =  this.binding.imageOne;
        ivCheck2000 =  this.binding.imageTwo;
        ivCheck3000 =  this.binding.imageThree;
        ivCheck4000 =  this.binding.imageFour;
        ivCheck5000 =  this.binding.imageFive;
        ivFormat2 =  this.binding.imageSix;
        ivFormat3 =  this.binding.imageSeven;
        ivFormat4 =  this.binding.imageEight;
        ivFormat5 =  this.binding.imageNine;
        // The panels are split differently from the images. panelSix to panelNine are the interval
        // rows and panelOne to panelFive the format rows, which is why these rows pair with
        // imageTwo to imageFive above.
        layoutInterval2000 =  this.binding.panelSix;
        layoutInterval3000 =  this.binding.panelSeven;
        layoutInterval4000 =  this.binding.panelEight;
        layoutInterval5000 =  this.binding.panelNine;
        layoutFormat1 =  this.binding.panelOne;
        layoutFormat2 =  this.binding.panelTwo;
        layoutFormat3 =  this.binding.panelThree;
        layoutFormat4 =  this.binding.panelFour;
        layoutFormat5 =  this.binding.panelFive;
        btnBack =  this.binding.header.backLayout;
        // panelTen and panelEleven are the two layout rows, and imageTen and imageEleven below are
        // their icons.
        layoutOption1 =  this.binding.panelTen;
        layoutOption2 =  this.binding.panelEleven;
        ivLayout1 =  this.binding.imageTen;
        ivLayout2 =  this.binding.imageEleven;
    }

    /**
     * Adds nothing to the base behaviour. All setting values are read in onCreate and in the click
     * handlers instead.
     */
    @Override
    public void onLoadData() {
        super.onLoadData();
    }

    /**
     * After the base showLoading, StatusBarUtil.progressTicker is run on the header's
     * secondToolbar. This dereferences binding, so it must not be called before onSetupListeners.
     */
    @Override
    public void showLoading() {
        super.showLoading();
        StatusBarUtil.progressTicker(this, binding.header.secondToolbar);
    }
}
