/*
 * Runs a word-ordering exercise for one SentenceItem picked from a list by index. The item's
 * words, split on "^", give the correct order: one blank per word goes into answerFlow, and each
 * distinct word, sorted, becomes a tappable option in optionFlow. Tapping an option fills the
 * first empty blank and tapping a blank clears it; reset empties all blanks, hint shows the
 * sentence for three seconds, and submit locks the item, stores and colours the answer and plays a
 * sound. usedFlags runs parallel to answerFlow's children by index. setItemData and onCreateView
 * must run before initViews, and initViews before any button handler, since those handlers read
 * the fields it sets.
 */
package app.exercise;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.util.DensityUtils;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.book.catalogue.BaseUnitFragment;
import app.toast.ToastUtils;
import app.ui.binding.FilterPanelBinding;

public class SentenceFragment2 extends BaseUnitFragment {
	public FlowLayout optionFlow;
    public String[] correctWords;
    public SentenceItem currentItem;
    /**
     * Raw list; initViews casts the element at position to SentenceItem, so that slot must hold
     * one.
     */
    public ArrayList items;
    /**
     * One Boolean per blank, matched by index to answerFlow's children; true means the blank holds
     * a word. It stays empty for a locked item.
     */
    public List usedFlags;
    public FlowLayout answerFlow;
    public Button hintButton;
    /**
     * The correct sentence with spaces in place of "^", shown by the hint button and after every
     * submit.
     */
    public String hintText;
    public TextView hintView;
    public FilterPanelBinding binding;
    public int position;
    public Button resetButton;
    public Button submitButton;
    public TextView titleView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so the delayed hint task can tell that the view has been destroyed.
        this.binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root and the container adds it.
        binding = FilterPanelBinding.inflate(inflater, container, false);
        resetButton = binding.resetButton;
        // Roles map crosswise onto the binding: hint uses confirmButton, submit uses
        // dismissButton, titleView takes hintText and hintView takes titleText.
        hintButton = binding.confirmButton;
        submitButton = binding.dismissButton;
        titleView = binding.hintText;
        hintView = binding.titleText;
        answerFlow = binding.secondFlowLayout;
        optionFlow = binding.firstFlowLayout;
        View root = binding.getRoot();
        return root;
    }

    @Override
    public void initViews() {
        currentItem = (SentenceItem) this.items.get(position);
        titleView.setText(currentItem.getTitle());
        hintText = currentItem.getWords().replace("^", " ");
        // split takes a regex, so the caret is escaped; "I^am^here" yields three words and
        // therefore three blanks.
        correctWords = currentItem.getWords().split("\\^");
        this.usedFlags = new ArrayList();
        final List<String> wordList = new ArrayList<String>();

        if (currentItem.getLocked()) {
            // Already answered: show the saved answer, coloured per word
            hintView.setText(hintText);
            hintView.setVisibility(View.VISIBLE);
            // Submit stores one "^"-separated part per blank, so these parts line up with
            // correctWords by index.
            String[] answer = currentItem.getUserAnswer().split("\\^");
            for (int j = 0; j < correctWords.length; j++) {
                TextView answerView = new TextView(getActivity());
                answerView.setHeight(DensityUtils.dp(getContext(), 40));
                answerView.setTextSize(DensityUtils.dp(getContext(), 10));
                answerView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                // -2 is WRAP_CONTENT for width and height; the 5-pixel side margins are raw
                // pixels, not dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.setMargins(5, 0, 5, 0);
                answerView.setLayoutParams(layoutParams);
                answerView.setBackgroundResource(R.LayoutIds.closeButton);
                answerView.setPadding(0, 0, 0, 5);
                answerView.setMinHeight(DensityUtils.dp(getContext(), 50));
                answerView.setTag(j);
                answerView.setText(answer[j]);
                // Each saved word is compared with the correct word at the same index, so the
                // colour marks right or wrong word by word.
                if (answer[j].equals(correctWords[j])) {
                    answerView.setTextColor(getResources().getColor(R.ValueIds.correctColor));
                } else {
                    answerView.setTextColor(getResources().getColor(R.ValueIds.wrongColor));
                }
                answerFlow.addView(answerView);
            }
        } else {
            for (int i = 0; i < correctWords.length; i++) {
                // Every blank starts unused; the flag index equals both the child index in
                // answerFlow and the tag set below.
                this.usedFlags.add(i, Boolean.valueOf(false));
                final TextView optionView = new TextView(getActivity());
                optionView.setTextColor(getResources().getColor(R.ValueIds.blankColor));
                optionView.setHeight(DensityUtils.dp(getContext(), 40));
                optionView.setTextSize(DensityUtils.dp(getContext(), 10));
                optionView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(-2, -2);
                lparams.setMargins(5, 0, 5, 0);
                optionView.setLayoutParams(lparams);
                optionView.setBackgroundResource(R.LayoutIds.closeButton);
                optionView.setPadding(0, 0, 0, 5);
                optionView.setMinHeight(DensityUtils.dp(getContext(), 50));
                optionView.setTag(Integer.valueOf(i));
                // Two spaces mark an empty blank. Their length is 2, so the click check also lets
                // an empty blank through, and clearing it only rewrites the same placeholder and
                // flag.
                optionView.setText("  ");
                // Tapping a filled blank clears it again
                optionView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (currentItem.getLocked() || optionView.getText().length() <= 0) {
							return;
                        }
                        optionView.setText("  ");
                        optionView.setTextColor(SentenceFragment2.this.getResources().getColor(R.ValueIds.blankColor));
                        usedFlags.set((int) optionView.getTag(), Boolean.FALSE);
					}
				});
                this.answerFlow.addView(optionView);
                // Options are unique: for "the^cat^the" the list holds "the" and "cat". Options
                // are never used up, so one "the" can fill both blanks.
                if (!wordList.contains(correctWords[i])) {
                    wordList.add(correctWords[i]);
                }
            }
            final String[] wordArray = (String[]) wordList.toArray(new String[0]);
            // Natural String order, so "cat" comes before "the" whatever their places in the
            // sentence.
            Arrays.sort(wordArray);
            for (int index=0; index< wordArray.length; index++) {
                final int finalIndex = index;
                TextView wordView = new TextView(getContext());
                // The tag is the option's index in the sorted array, not its position in the
                // sentence.
                wordView.setTag(index);
                wordView.setTextColor(Color.parseColor("#ffffff"));
                wordView.setHeight(DensityUtils.dp(getContext(), 38));
                wordView.setTextSize(DensityUtils.dp(getContext(), 8));
                wordView.setText(wordArray[finalIndex]);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.setMargins(DensityUtils.dp(getContext(), 4), DensityUtils.dp(getContext(), 4), DensityUtils.dp(getContext(), 4), DensityUtils.dp(getContext(), 4));
                wordView.setLayoutParams(layoutParams);
                wordView.setBackgroundResource(R.DimenIds.answerBackground);
                wordView.setGravity(Gravity.CENTER);
                wordView.setMinWidth(DensityUtils.dp(getContext(), 50));
                wordView.setMinHeight(DensityUtils.dp(getContext(), 38));
                wordView.setPadding(DensityUtils.dp(getContext(), 4), 0, DensityUtils.dp(getContext(), 4), 0);
                // Put the tapped word into the first empty blank
                wordView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (currentItem.getLocked()) {
                            return;
                        }
                        // Scans blanks left to right: with flags [true, false, false] the word
                        // goes into blank 1, and with all flags true the tap does nothing.
                        for (int j = 0; j < usedFlags.size(); j++) {
                            if (!((Boolean) usedFlags.get(j)).booleanValue()) {
                                ((TextView) answerFlow.getChildAt(j)).setText(wordView.getText());
                                usedFlags.set(j, Boolean.TRUE);
                                return;
                            }
                        }
                    }
                });
                this.optionFlow.addView(wordView);
            }
        }
    }

    @Override
    public void initData() {
        resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (currentItem.getLocked()) {
                    return;
                }
                // correctWords.length equals the number of blanks and flags for an unlocked item,
                // so every blank and flag is reset.
                for (int i = 0; i < correctWords.length; i++) {
                    usedFlags.set(i, Boolean.FALSE);
                    TextView textView = (TextView) answerFlow.getChildAt(i);
                    textView.setText("  ");
                    textView.setTextColor(getResources().getColor(R.ValueIds.blankColor));
                }
			}
		});
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(hintText);
                // Each tap posts its own hide task, so after taps at 0 s and 2 s the hint is
                // hidden at 3 s by the first tap's timer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been destroyed in the meantime
                        if (binding == null) {
                            return;
                        }
                        hintView.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (currentItem.getLocked()) {
                    return;
                }
                // Submission needs every blank filled; one false flag shows a short toast and
                // leaves the item open.
                for (int i = 0; i < usedFlags.size(); i++) {
                    if (!((Boolean) usedFlags.get(i)).booleanValue()) {
                        ToastUtils.showShortToast("还未完成！");
                        return;
                    }
                }
                // Locking comes first, so from here on every tap handler, reset and submit return
                // early.
                currentItem.setLocked(true);
                // The answer is stored as the words joined with "^"
                String answerBuilder = "";
                boolean isCorrect = true;
                for (int i = 0; i < correctWords.length; i++) {
                    TextView textView = (TextView) answerFlow.getChildAt(i);
                    // "^" goes after every word but the last: blanks I, am, here give "I^am^here",
                    // the form initViews splits for a locked item.
                    if (i < correctWords.length - 1) {
                        answerBuilder = answerBuilder + textView.getText().toString() + "^";
                    } else {
                        answerBuilder = answerBuilder + textView.getText().toString();
                    }
                    // Each blank is checked against the word at its index and coloured; any
                    // mismatch marks the whole answer wrong.
                    if (!textView.getText().equals(correctWords[i])) {
                        textView.setTextColor(getResources().getColor(R.ValueIds.wrongColor));
                        isCorrect = false;
                    } else {
                        textView.setTextColor(getResources().getColor(R.ValueIds.correctColor));
                    }
                }
                // initViews reads this value back from the item when it is shown locked.
                currentItem.setUserAnswer(answerBuilder);
                if (isCorrect) {
                    currentItem.setCorrect(true);
                    playRightSound();
                } else {
                    currentItem.setCorrect(false);
                    playWrongSound();
                }
                // The correct sentence is revealed after every submit, right or wrong.
                hintView.setText(hintText);
                hintView.setVisibility(View.VISIBLE);
            }
		});
    }

    /**
     * Stores the list and the index that initViews reads; type is not kept.
     */
    public void setItemData(ArrayList items, int position, int type) {
        this.items = items;
        this.position = position;
    }
}
