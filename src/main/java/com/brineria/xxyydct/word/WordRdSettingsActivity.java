/*
 * Shows a settings screen with two groups of five mutually exclusive option rows, each row paired
 * with a check icon, and keeps each group in step with one AppPrefs preference. onSetupListeners
 * inflates ContentPanelBinding and copies its views into fields. onCreate reads both stored values
 * and checks the matching icon. onInitViews attaches click listeners that write a new value and
 * redraw that group's icons. The first group stores 1000, 2000, 3000, 4000 or 5000 through
 * setWordRdJg; the second stores 1 to 5 through setWordRdCs.
 */
package com.brineria.xxyydct.word;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.util.AppPrefs;

import app.ui.binding.ContentPanelBinding;

import syvalin.LayoutIds;

public class WordRdSettingsActivity extends BaseActivity{
    /**
     * These start at 2000 and 2, but onCreate replaces both with the stored preferences before
     * marking any icon. Every row listener also rereads the preference before comparing, so these
     * fields only cache the last value read.
     */
    public int themeValue = 2000,fontSizeValue = 2;
    /**
     * Icons are numbered by option, not by layout position: themeIcon2 is bound to iconThird and
     * fontSizeIcon1 to iconSecond. The numeral in a field name therefore matches the stored value,
     * not the binding name.
     */
    public ImageView themeIcon1, themeIcon2, themeIcon3, themeIcon4, themeIcon5, fontSizeIcon1,fontSizeIcon2, fontSizeIcon3, fontSizeIcon4, fontSizeIcon5;
    public TextView titleText;
    /**
     * Each group's rows pair with the icons of the same number, and backButton is the header's
     * back layout rather than a settings row.
     */
    public LinearLayout themeRow1, themeRow2, themeRow3, themeRow4, themeRow5, sizeRow1, sizeRow2, sizeRow3, sizeRow4, sizeRow5, backButton;
      public ContentPanelBinding binding;

    @Override public void showLoading() {
        super.showLoading();
        // Reads binding, which is assigned only in onSetupListeners; before that the field is null
        // and this line throws NullPointerException.
        statusbar.StatusBarUtil.fitTitleBar(this, binding.header.secondToolbar);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isActive2 reports false the method stops here, so neither the title nor any icon is
        // set.
        if (!isActive2()) return;
        titleText.setText("单词跟读设置"); themeValue = AppPrefs.getWordRdJg(WordRdSettingsActivity.this);
        // Only the matching icon is set to checked, and none is set to unchecked here. A stored
        // value outside the five steps, such as 1500, matches no branch and leaves every icon as
        // the layout drew it.
        if (themeValue == 1000) themeIcon1.setImageResource(LayoutIds.ic_checked);
        else if (themeValue == 2000) themeIcon2.setImageResource(LayoutIds.ic_checked);
        else if (themeValue == 3000) themeIcon3.setImageResource(LayoutIds.ic_checked);
        else if (themeValue == 4000) themeIcon4.setImageResource(LayoutIds.ic_checked);
        else if (themeValue == 5000) themeIcon5.setImageResource(LayoutIds.ic_checked);

        // The second group uses the same rule with values 1 to 5; a stored 0 or 6 checks nothing.
        fontSizeValue = AppPrefs.getWordRdCs(WordRdSettingsActivity.this);
        if (fontSizeValue == 1) fontSizeIcon1.setImageResource(LayoutIds.ic_checked);
        else if (fontSizeValue == 2) fontSizeIcon2.setImageResource(LayoutIds.ic_checked);
        else if (fontSizeValue == 3) fontSizeIcon3.setImageResource(LayoutIds.ic_checked);
        else if (fontSizeValue == 4) fontSizeIcon4.setImageResource(LayoutIds.ic_checked);
        else if (fontSizeValue == 5) fontSizeIcon5.setImageResource(LayoutIds.ic_checked);

    }


    @Override public void onInitViews() {
        super.onInitViews();
        backButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { finish(); } });
        // The listener rereads the preference instead of trusting themeValue. With 1000 already
        // stored, tapping row one returns before writing or touching icons. Otherwise it saves
        // 1000 and sets all five icons so that exactly one shows checked.
        themeRow1.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { themeValue = AppPrefs.getWordRdJg(WordRdSettingsActivity.this); if (themeValue == 1000) return; AppPrefs.setWordRdJg(WordRdSettingsActivity.this, 1000);
            themeIcon1.setImageResource(LayoutIds.ic_checked); themeIcon2.setImageResource(LayoutIds.ic_unchecked); themeIcon3.setImageResource(LayoutIds.ic_unchecked); themeIcon4.setImageResource(LayoutIds.ic_unchecked); themeIcon5.setImageResource(LayoutIds.ic_unchecked);
        } });

        // Same pattern for 2000. For example, with 1000 stored, a tap here writes 2000, checks
        // themeIcon2 and unchecks themeIcon1 along with the other three.
        themeRow2.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { themeValue = AppPrefs.getWordRdJg(WordRdSettingsActivity.this); if (themeValue == 2000) return; AppPrefs.setWordRdJg(WordRdSettingsActivity.this, 2000);
            themeIcon1.setImageResource(LayoutIds.ic_unchecked); themeIcon2.setImageResource(LayoutIds.ic_checked); themeIcon3.setImageResource(LayoutIds.ic_unchecked); themeIcon4.setImageResource(LayoutIds.ic_unchecked); themeIcon5.setImageResource(LayoutIds.ic_unchecked);
        } });

        // Writes 3000 unless it is already stored; the fixed order of the five icon calls keeps
        // only themeIcon3 checked.
        themeRow3.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { themeValue = AppPrefs.getWordRdJg(WordRdSettingsActivity.this); if (themeValue == 3000) return; AppPrefs.setWordRdJg(WordRdSettingsActivity.this, 3000);
            themeIcon1.setImageResource(LayoutIds.ic_unchecked); themeIcon2.setImageResource(LayoutIds.ic_unchecked); themeIcon3.setImageResource(LayoutIds.ic_checked); themeIcon4.setImageResource(LayoutIds.ic_unchecked); themeIcon5.setImageResource(LayoutIds.ic_unchecked);
        } });

        // Writes 4000 under the same equality guard, so repeated taps on this row cause no further
        // preference writes.
        themeRow4.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { themeValue = AppPrefs.getWordRdJg(WordRdSettingsActivity.this); if (themeValue == 4000) return; AppPrefs.setWordRdJg(WordRdSettingsActivity.this, 4000);
            themeIcon1.setImageResource(LayoutIds.ic_unchecked); themeIcon2.setImageResource(LayoutIds.ic_unchecked); themeIcon3.setImageResource(LayoutIds.ic_unchecked); themeIcon4.setImageResource(LayoutIds.ic_checked); themeIcon5.setImageResource(LayoutIds.ic_unchecked);
        } });

        // Writes 5000; the five setImageResource calls also clear any check that onCreate placed.
        themeRow5.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { themeValue = AppPrefs.getWordRdJg(WordRdSettingsActivity.this); if (themeValue == 5000) return; AppPrefs.setWordRdJg(WordRdSettingsActivity.this, 5000);
            themeIcon1.setImageResource(LayoutIds.ic_unchecked); themeIcon2.setImageResource(LayoutIds.ic_unchecked); themeIcon3.setImageResource(LayoutIds.ic_unchecked); themeIcon4.setImageResource(LayoutIds.ic_unchecked); themeIcon5.setImageResource(LayoutIds.ic_checked);
        } });

        // The guards below read the repeat-count preference into fontSizeValue
        sizeRow1.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { fontSizeValue = AppPrefs.getWordRdCs(WordRdSettingsActivity.this); if (fontSizeValue == 1) return; AppPrefs.setWordRdCs(WordRdSettingsActivity.this, 1); fontSizeIcon1.setImageResource(LayoutIds.ic_checked); fontSizeIcon2.setImageResource(LayoutIds.ic_unchecked); fontSizeIcon3.setImageResource(LayoutIds.ic_unchecked); fontSizeIcon4.setImageResource(LayoutIds.ic_unchecked); fontSizeIcon5.setImageResource(LayoutIds.ic_unchecked); } });

        // Row two of the second group writes 2. Like every size row, it sets all five icons, so a
        // stale check from onCreate is cleared on any change.
        sizeRow2.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { fontSizeValue = AppPrefs.getWordRdCs(WordRdSettingsActivity.this); if (fontSizeValue == 2) return; AppPrefs.setWordRdCs(WordRdSettingsActivity.this, 2); fontSizeIcon1.setImageResource(LayoutIds.ic_unchecked); fontSizeIcon2.setImageResource(LayoutIds.ic_checked); fontSizeIcon3.setImageResource(LayoutIds.ic_unchecked); fontSizeIcon4.setImageResource(LayoutIds.ic_unchecked); fontSizeIcon5.setImageResource(LayoutIds.ic_unchecked); } });
        sizeRow3.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { fontSizeValue = AppPrefs.getWordRdCs(WordRdSettingsActivity.this); if (fontSizeValue == 3) return; AppPrefs.setWordRdCs(WordRdSettingsActivity.this, 3); fontSizeIcon1.setImageResource(LayoutIds.ic_unchecked); fontSizeIcon2.setImageResource(LayoutIds.ic_unchecked); fontSizeIcon3.setImageResource(LayoutIds.ic_checked); fontSizeIcon4.setImageResource(LayoutIds.ic_unchecked); fontSizeIcon5.setImageResource(LayoutIds.ic_unchecked); } });
        sizeRow4.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { fontSizeValue = AppPrefs.getWordRdCs(WordRdSettingsActivity.this); if (fontSizeValue == 4) return; AppPrefs.setWordRdCs(WordRdSettingsActivity.this, 4); fontSizeIcon1.setImageResource(LayoutIds.ic_unchecked); fontSizeIcon2.setImageResource(LayoutIds.ic_unchecked); fontSizeIcon3.setImageResource(LayoutIds.ic_unchecked); fontSizeIcon4.setImageResource(LayoutIds.ic_checked); fontSizeIcon5.setImageResource(LayoutIds.ic_unchecked); } });
        // Writes 5, the highest value in this group; the guard compares against the freshly read
        // preference, not the cached field.
        sizeRow5.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { fontSizeValue = AppPrefs.getWordRdCs(WordRdSettingsActivity.this); if (fontSizeValue == 5) return; AppPrefs.setWordRdCs(WordRdSettingsActivity.this, 5); fontSizeIcon1.setImageResource(LayoutIds.ic_unchecked); fontSizeIcon2.setImageResource(LayoutIds.ic_unchecked); fontSizeIcon3.setImageResource(LayoutIds.ic_unchecked); fontSizeIcon4.setImageResource(LayoutIds.ic_unchecked); fontSizeIcon5.setImageResource(LayoutIds.ic_checked); } });


    }

    @Override public void onSetupListeners() {
        super.onSetupListeners();
        // Inflating and calling setContentView here is what creates binding and every view field
        // below. onCreate, onInitViews and showLoading all dereference them, so this method must
        // run before any of those.
        binding = ContentPanelBinding.inflate(getLayoutInflater()); setContentView(binding.getRoot());
        // The title view comes from the included header binding, the same one that provides the
        // back layout.
        titleText = binding.header.headerText;
        themeIcon1 = binding.iconFirst;
        themeIcon2 = binding.iconThird;
        themeIcon3 = binding.iconFourth;
        themeIcon4 = binding.iconFifth;
        themeIcon5 = binding.iconSixth;
        fontSizeIcon1 = binding.iconSecond;
        fontSizeIcon2 = binding.iconSeventh;
        fontSizeIcon3 = binding.iconEighth;
        fontSizeIcon4 = binding.iconNinth;
        fontSizeIcon5 = binding.iconTenth;
        // Rows are bound out of order too: themeRow1 is panelLeft and sizeRow1 is panelTop. A
        // layout change must keep each row, its icon and its value at the same option number.
        themeRow1 = binding.panelLeft;
        themeRow2 = binding.footerCenter;
        themeRow3 = binding.footerRight;
        themeRow4 = binding.footerExtra;
        themeRow5 = binding.footerBar;
        sizeRow1 = binding.panelTop;
        sizeRow2 = binding.panelBottom;
        sizeRow3 = binding.footerLeft;
        sizeRow4 = binding.panelRight;
        sizeRow5 = binding.panelCenter;
        // Tapping the header's back layout closes the screen, as wired in onInitViews.
        backButton = binding.header.backLayout;
    }

    /**
     * Adds nothing to the base loading step, since both stored values are read in onCreate.
     */
    @Override public void onLoadData() { super.onLoadData(); }
}
