/*
 * Runs one sentence-building exercise: the item at the chosen position supplies a title and a
 * target text, which is cut into words that the learner places into blank answer slots by tapping
 * word tiles. setData stores the item list and position, onCreateView binds the views, and
 * initViews, which needs both, fills answerFlow with slots and optionFlow with tiles.
 * initListeners wires the hint, reset and submit buttons. Slot views, selected flags and the words
 * array share one index, so slot i is judged against words[i]. A submitted item is locked and
 * replayed read-only.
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

import app.book.catalogue.BaseUnitFragment;
import syvalin.DimenIds;
import syvalin.LayoutIds;
import syvalin.ValueIds;
import app.toast.ToastUtils;
import app.ui.binding.FlowFormBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SentenceFragment extends BaseUnitFragment {
    /**
     * Raw list of exercise items; the entry at position must be a SentenceItem, because initViews
     * casts it.
     */
    public ArrayList items;
    public int position;
    /**
     * Full target text, shown by the hint button and after submission.
     */
    public String sentence;
    public FlowFormBinding binding;
    public Button resetButton;
    public Button submitButton;
    public Button hintButton;
    public FlowLayout optionFlow;
    public FlowLayout answerFlow;
    public TextView titleView;
    public TextView hintView;
    public SentenceItem currentItem;
    /**
     * Target words in the correct order; words.length equals the number of answer slots when the
     * item is unlocked.
     */
    public String[] words;
    /**
     * Boolean per answer slot, true once a word has been placed in it; indexes match answerFlow's
     * children.
     */
    public List selected;

    /**
     * Must run before initViews, which reads items and position; the index argument is not stored.
     */
    public void setData(ArrayList items, int positon, int index) {
        this.items = items;
        this.position = positon;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the delayed hint runnable detect that the view is gone.
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding's buttons and text views are reassigned to roles below: closeButton resets,
        // okButton shows the hint, cancelButton submits.
        binding = FlowFormBinding.inflate(inflater, container, false);
        resetButton = binding.closeButton;
        hintButton = binding.okButton;
        submitButton = binding.cancelButton;
        titleView = binding.errorText;
        hintView = binding.hintText;
        answerFlow = binding.tagFlowTwo;
        optionFlow = binding.tagFlowOne;
        return binding.getRoot();
    }

    @Override
    public void initListeners() {
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hintView.setVisibility(View.VISIBLE);
                hintView.setText(sentence);

                // The Handler is tied to the current thread's looper, so the runnable hides the
                // hint on the UI thread after 3000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If onDestroyView has run in the meantime, the binding is null and the
                        // hint is left alone instead of touching a destroyed view.
                        if (binding == null) {
                            return;
                        }
                        hintView.setVisibility(View.GONE);
                    }
                }, 3000L);//3秒后执行Runnable中的run方法
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locked items are frozen, so reset only clears slots that can still change.
                if (!currentItem.getLocked()) {
                    for (int i = 0; i < words.length; i++) {
                        selected.set(i, false);
                        TextView child = (TextView) answerFlow.getChildAt(i);
                        // Two spaces mark an empty slot, matching the text initViews gives new
                        // slots.
                        child.setText("  ");
                        child.setTextColor(getResources().getColor(ValueIds.colorDefault));
                    }
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!currentItem.getLocked()) {
                    // Submission is refused until every slot holds a word, so a partial answer is
                    // never locked or scored.
                    boolean isAllSelected = true;
                    for (int i = 0; i < selected.size(); i++) {
                        if (!((Boolean) selected.get(i))) {
                            isAllSelected = false;
                            break;

                        }
                    }
                    if (!isAllSelected) {
                        ToastUtils.showShortToast("还未完成！");
                    } else {
                        // Locking first makes all tile, slot, reset and submit handlers ignore
                        // later taps.
                        currentItem.setLocked(true);
                        boolean isAllCorrect = true;
                        // the user's answer is stored as the chosen words joined by '^'
                        String userAnswer = "";
                        for (int i = 0; i < words.length; i++) {
                            TextView child = (TextView) answerFlow.getChildAt(i);
                            // A separator goes between words but not after the last, so the words
                            // I, am, here give I^am^here.
                            if (i < words.length - 1) {
                                userAnswer += child.getText().toString() + "^";
                            } else {
                                userAnswer += child.getText().toString();
                            }
                            // Each slot is compared with the target word at the same index, so one
                            // word in the wrong place marks that slot wrong even if the word
                            // exists elsewhere.
                            if (!child.getText().equals(words[i])) {
                                child.setTextColor(getResources().getColor(ValueIds.colorWrong));
                                isAllCorrect = false;
                            } else {
                                child.setTextColor(getResources().getColor(ValueIds.colorCorrect));
                            }
                        }
                        // The stored answer is what initViews splits on '^' to redraw a locked
                        // item.
                        currentItem.setUserAnswer(userAnswer);
                        if (isAllCorrect) {
                            currentItem.setCorrect(true);
                            playRightSound();

                        } else {
                            currentItem.setCorrect(false);
                            playWrongSound();
                        }
                        // After grading, the correct sentence stays visible rather than timing out
                        // like the hint.
                        hintView.setText(sentence);
                        hintView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void initViews() {
        currentItem = (SentenceItem) items.get(position);
        titleView.setText(currentItem.getTitle());
        sentence = currentItem.getWords();
        if (currentItem.getWords().contains(" ")) {
            words = currentItem.getWords().split(" ");
        } else {
            // no spaces: every character counts as one word
            words = new String[currentItem.getWords().length()];
            for (int i = 0; i < currentItem.getWords().length(); i++) {
                words[i] = currentItem.getWords().substring(i, i + 1);
            }
        }

        selected = new ArrayList();
        // Distinct target words, used to build one tile per distinct word.
        List final_words = new ArrayList();
        if (!currentItem.getLocked()) {
            for (int index = 0; index < words.length; index++) {
                selected.add(index, false);
                TextView wordView = new TextView(getContext());
                wordView.setTextColor(getResources().getColor(ValueIds.colorDefault));
                // Slot height and text size are converted from dp to pixels so they scale with
                // screen density.
                wordView.setHeight(DensityUtils.dp2px(requireContext(), 38f));
                wordView.setTextSize(DensityUtils.dp2px(requireContext(), 7f));
                wordView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 5, 0);
                wordView.setLayoutParams(params);
                wordView.setBackgroundResource(LayoutIds.bgWordTile);
                wordView.setPadding(0, 0, 0, 5);
                wordView.setMinHeight(DensityUtils.dp2px(requireContext(), 38f));
                // The tag stores the slot index so the click handler can clear the matching
                // selected flag.
                wordView.setTag(index);
                wordView.setText("  ");
                wordView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!currentItem.getLocked()) {
                            // A slot's text is never empty, since blanks hold two spaces, so
                            // tapping any slot resets it to blank and clears its flag.
                            if (wordView.getText().length() > 0) {
                                wordView.setText("  ");
                                wordView.setTextColor(getResources().getColor(ValueIds.colorDefault));
                                selected.set((Integer) wordView.getTag(), false);

                            }
                        }
                    }
                });
                answerFlow.addView(wordView);
                // Repeated words produce one tile only; that tile can be tapped again to fill each
                // slot that needs it.
                if (!final_words.contains(words[index])) {
                    final_words.add(words[index]);
                }
            }


            String[] text_final_words = (String[]) final_words.toArray(new String[0]);
            // Sorting alphabetically keeps the tile order from revealing the sentence order.
            Arrays.sort(text_final_words);
            for (int index = 0; index < text_final_words.length; index++) {
                TextView textView = new TextView(requireContext());
                textView.setTag(index);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setHeight(DensityUtils.dp2px(requireContext(), 38f));
                textView.setTextSize(DensityUtils.dp2px(requireContext(), 8f));

                textView.setText(text_final_words[index]);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtils.dp2px(requireContext(), 4f),
                        DensityUtils.dp2px(requireContext(), 4f),
                        DensityUtils.dp2px(requireContext(), 4f),
                        DensityUtils.dp2px(requireContext(), 4f));
                textView.setLayoutParams(params);
                textView.setBackgroundResource(DimenIds.bgWordSlot);
                textView.setGravity(Gravity.CENTER);
                textView.setMinWidth(DensityUtils.dp2px(requireContext(), 50f));
                textView.setMinHeight(DensityUtils.dp2px(requireContext(), 38f));
                textView.setPadding(DensityUtils.dp2px(requireContext(), 4f), 0, DensityUtils.dp2px(requireContext(), 4f), 0);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!currentItem.getLocked()) {
                            // fill the first empty answer slot with this word
                            for (int index = 0; index < selected.size(); index++) {
                                if (!((Boolean) selected.get(index))) {
                                    TextView child = (TextView) answerFlow.getChildAt(index);
                                    child.setText(textView.getText());
                                    // Marking the slot stops the next tap from overwriting it and
                                    // counts toward the all-filled check on submit.
                                    selected.set(index, true);
                                    break;

                                }
                            }
                        }
                    }
                });
                optionFlow.addView(textView);
            }
        } else {
            // A locked item shows the correct sentence at once, since it has already been graded.
            hintView.setText(sentence);
            hintView.setVisibility(View.VISIBLE);
            // The caret is escaped because split takes a regular expression, where a bare ^
            // anchors the start instead of matching the character.
            String[] user_words = currentItem.getUserAnswer().split("\\" + "^");
            for (int index = 0; index < words.length; index++) {
                TextView wordView = new TextView(getContext());
                wordView.setTextColor(getResources().getColor(ValueIds.colorDefault));
                wordView.setHeight(DensityUtils.dp2px(requireContext(), 40f));
                wordView.setTextSize(DensityUtils.dp2px(requireContext(), 10f));
                wordView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 5, 0);
                wordView.setLayoutParams(params);
                wordView.setBackgroundResource(LayoutIds.bgWordTile);
                wordView.setPadding(0, 0, 0, 5);
                wordView.setMinHeight(DensityUtils.dp2px(requireContext(), 50f));
                wordView.setTag(index);
                // Assumes the stored answer has at least as many parts as words; each slot shows
                // the learner's word at that index.
                wordView.setText(user_words[index]);
                // Colours are recomputed from the stored answer with the same index-by-index rule
                // used at submission.
                if (user_words[index].equals(words[index])) {
                    wordView.setTextColor(getResources().getColor(ValueIds.colorCorrect));
                } else {
                    wordView.setTextColor(getResources().getColor(ValueIds.colorWrong));
                }
                answerFlow.addView(wordView);
                if (!final_words.contains(words[index])) {
                    final_words.add(words[index]);
                }
            }
            String[] text_final_words = (String[]) final_words.toArray(new String[0]);
            Arrays.sort(text_final_words);

            // Tiles are drawn as before, sorted and deduplicated, but get no click listener, so
            // the locked answer cannot change.
            for (int index = 0; index < text_final_words.length; index++) {
                TextView textView = new TextView(requireContext());
                textView.setTag(index);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setHeight(DensityUtils.dp2px(requireContext(), 38f));
                textView.setTextSize(DensityUtils.dp2px(requireContext(), 8f));
                textView.setText(text_final_words[index]);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtils.dp2px(requireContext(), 4f),
                        DensityUtils.dp2px(requireContext(), 4f),
                        DensityUtils.dp2px(requireContext(), 4f),
                        DensityUtils.dp2px(requireContext(), 4f));
                textView.setLayoutParams(params);
                textView.setBackgroundResource(DimenIds.bgWordSlot);
                textView.setGravity(Gravity.CENTER);
                textView.setMinWidth(DensityUtils.dp2px(requireContext(), 50f));
                textView.setMinHeight(DensityUtils.dp2px(requireContext(), 38f));
                textView.setPadding(DensityUtils.dp2px(requireContext(), 4f), 0, DensityUtils.dp2px(requireContext(), 4f), 0);
                optionFlow.addView(textView);
            }
        }
    }

    @Override
    public void initData() {

    }


}
