/*
 * Shows three on/off settings that are stored through PrefsUtil as the strings "1" and "0", each
 * with an icon that reflects its state. onCreate reads the stored values to pick the starting
 * icons. The row click listeners from onInitViews then flip the stored value and swap the icon
 * through the static getters. The first two settings show the on icon for "1", while the third is
 * inverted. onSetupListeners has to bind the views before either of these runs.
 */
package com.brineria.xxyydct.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.util.PrefsUtil;

import app.ui.binding.BookItemBinding;

import syvalin.LayoutIds;

import helper.HeaderHelper;

public class SettingsActivity extends BaseActivity {
    /**
     * first_iv reflects getAppShowQus, second_iv reflects getAppShengyin, and third_iv reflects
     * getAppTextXunhuan.
     */
    public ImageView first_iv, second_iv, third_iv;

    public TextView tv_news_title;
    /**
     * ll_likes, ll_approve and ll_loop are the clickable rows that toggle the first, second and
     * third setting.
     */
    public LinearLayout news_title, ll_likes, ll_approve, ll_loop;
    public BookItemBinding binding;

    /**
     * These static getters return the given activity's icon fields, and the click listeners call
     * them with SettingsActivity.this.
     */
    public static ImageView getSecondToggleIcon(SettingsActivity activity) {
        return activity.second_iv;
    }

    public static ImageView getFirstToggleIcon(SettingsActivity activity) {
        return activity.first_iv;
    }

    public static ImageView getThirdToggleIcon(SettingsActivity activity) {
        return activity.third_iv;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        HeaderHelper.setup(SettingsActivity.this, binding.header.secondToolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!this.isActive2()) {
            return;
        }

        tv_news_title.setText("设置");
        // Only the exact string "1" counts as on, so "0" or any other stored value shows the off
        // icon.
        if (PrefsUtil.getAppShowQus(this).equals("1")) {
            first_iv.setImageResource(LayoutIds.drawableOn);
        } else {
            first_iv.setImageResource(LayoutIds.drawableOff);
        }

        if (PrefsUtil.getAppShengyin(this).equals("1")) {
            second_iv.setImageResource(LayoutIds.drawableOn);
        } else {
            second_iv.setImageResource(LayoutIds.drawableOff);
        }

        // The third setting is shown inverted: "1" displays the off icon.
        if (PrefsUtil.getAppTextXunhuan(this).equals("1")) {
            third_iv.setImageResource(LayoutIds.drawableOff);
        } else {
            third_iv.setImageResource(LayoutIds.drawableOn);
        }

    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        news_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click reads the current value and writes its opposite, then shows the
                // matching icon: a stored "1" becomes "0" with the off icon, and anything else
                // becomes "1" with the on icon.
                if (PrefsUtil.getAppShowQus(SettingsActivity.this).equals("1")) {
                    PrefsUtil.setAppShowQus(SettingsActivity.this, "0");
                    getFirstToggleIcon(SettingsActivity.this).setImageResource(LayoutIds.drawableOff);
                } else {
                    PrefsUtil.setAppShowQus(SettingsActivity.this, "1");
                    getFirstToggleIcon(SettingsActivity.this).setImageResource(LayoutIds.drawableOn);
                }
            }
        });

        ll_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsUtil.getAppShengyin(SettingsActivity.this).equals("1")) {
                    PrefsUtil.setAppShengyin(SettingsActivity.this, "0");
                    getSecondToggleIcon(SettingsActivity.this).setImageResource(LayoutIds.drawableOff);
                } else {
                    PrefsUtil.setAppShengyin(SettingsActivity.this, "1");
                    getSecondToggleIcon(SettingsActivity.this).setImageResource(LayoutIds.drawableOn);
                }
            }
        });

        ll_loop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This follows the inverted display used in onCreate: a stored "1" is rewritten to
                // "0" and gets the on icon, so the icon and the stored value stay consistent after
                // a restart.
                if (PrefsUtil.getAppTextXunhuan(SettingsActivity.this).equals("1")) {
                    PrefsUtil.setAppTextXunhuan(SettingsActivity.this, "0");
                    getThirdToggleIcon(SettingsActivity.this).setImageResource(LayoutIds.drawableOn);
                } else {
                    PrefsUtil.setAppTextXunhuan(SettingsActivity.this, "1");
                    getThirdToggleIcon(SettingsActivity.this).setImageResource(LayoutIds.drawableOff);
                }
            }
        });
    }

    @Override
    public void onSetupListeners() {
        super.onSetupListeners();
        this.binding = BookItemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        tv_news_title = binding.header.footerText;
        // The binding's generic names map onto the settings: coverImage, iconImage and thumbImage
        // are the three icons, and titleLayout, contentLayout and footerLayout are their rows.
        first_iv = binding.coverImage;
        second_iv = binding.iconImage;
        ll_likes = binding.titleLayout;
        ll_approve = binding.contentLayout;
        third_iv = binding.thumbImage;
        ll_loop = binding.footerLayout;
        // The header's back layout is assigned here, and onInitViews makes a click on it finish
        // the activity.
        news_title = binding.header.backLayout;
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
    }
}
