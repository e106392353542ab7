package app.exercise;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.util.ScreenUtil;
import com.brineria.xxyydct.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adapter.BaseListAdapter;
import syvalin.HtmlText;
import app.R;
import app.book.catalogue.BaseUnitFragment;
import app.ui.binding.ScrollListBinding;
import app.toast.ToastUtils;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

/**
 * Fragment that shows one SentenceItem as a list of multiple-choice blanks, lets the user pick one
 * option per blank, and on submit locks the item, records the picks and marks it right or wrong.
 * setData must run before loadData, which builds the Question list and the adapter; the item's
 * locked flag then decides whether clicks have any effect and how options are coloured.
 */
public class ExerciseFragment3 extends BaseUnitFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; the four view fields below are taken from
     * it when it is inflated.
     */
    public ScrollListBinding binding;
    public TextView questionText;
    public ListViewForScrollView listView;
    public Button resetButton;
    public Button submitButton;

    /**
     * Raw list stored by setData; loadData casts the element at position to SentenceItem.
     */
    public ArrayList exercises;
    public int position;

    /**
     * Shared by the button handlers, loadData and the adapter; its locked flag switches every part
     * between answering mode and review mode.
     */
    public SentenceItem currentItem;
    /**
     * Per-blank explanation from getPinyin split on '^', read with the same index as
     * correctAnswers; stays null when pinyin is empty.
     */
    public String[] analyses;
    /**
     * From getWords split on '^'; each entry is parsed as an int option index, and its length sets
     * how many blanks are built.
     */
    public String[] correctAnswers;
    /**
     * One Question per entry of correctAnswers, shared with the adapter, so handlers that change a
     * Question only need notifyDataSetChanged.
     */
    public List items;

    public AnswerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned root is attached to the container by the
        // fragment host.
        binding = ScrollListBinding.inflate(inflater, container, false);
        questionText = binding.emptyText;
        listView = binding.listView;
        resetButton = binding.positiveButton;
        submitButton = binding.negativeButton;
        return binding.getRoot();
    }

    /**
     * Only the list and position are kept; tabIndex is not stored. Must be called before loadData,
     * which reads exercises.get(position).
     */
    public void setData(ArrayList exerciseItems, int position, int tabIndex) {
        this.exercises = exerciseItems;
        this.position = position;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        // Reset clears every selection back to null, but only while the item is unlocked; after
        // submit it does nothing.
        resetButton.setOnClickListener(v -> {
            if (!currentItem.getLocked()) {
                for (int i = 0; i < items.size(); i++) {
                    Question question = (Question) items.get(i);
                    question.setSelectedIndex(null);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Submit runs only while unlocked; the first unanswered blank shows a short toast and
        // returns before anything is locked or saved.
        submitButton.setOnClickListener(v -> {
            if (!currentItem.getLocked()) {
                for (int i = 0; i < items.size(); i++) {
                    Question question = (Question) items.get(i);
                    if (question.getSelectedIndex() == null) {
                        ToastUtils.showShortToast("未作答完毕！");
                        return;
                    }
                }
                // Locking first means option clicks, reset and a second submit are all ignored
                // from here, and the adapter switches to right and wrong colouring.
                currentItem.setLocked(true);
                // Selected indexes are stored joined with '^' in question order
                StringBuilder builder = new StringBuilder();
                boolean isCorrect = true;
                for (int i = 0; i < items.size(); i++) {
                    Question question = (Question) items.get(i);
                    // The selected Integer is unboxed and compared with the parsed correct index;
                    // a single mismatch makes the whole item wrong.
                    if (question.getSelectedIndex() != Integer.parseInt(question.getCorrectAnswer())) {
                        isCorrect = false;
                    }
                    // The separator goes only between entries, so picks 2, 0 and 1 are saved as
                    // "2^0^1", which loadData splits back into selections when the item is locked.
                    if (i != items.size() - 1) {
                        builder.append(question.getSelectedIndex());
                        builder.append("^");
                    } else {
                        builder.append(question.getSelectedIndex());
                    }
                }
                currentItem.setUserAnswer(builder.toString());
                if (isCorrect) {
                    currentItem.setCorrect(true);
                    playRightSound();
                } else {
                    currentItem.setCorrect(false);
                    playWrongSound();
                }
                // Redraws every row so the colouring and the analyses, shown only when locked,
                // appear.
                adapter.notifyDataSetChanged();
            }
        });
    }

    public ImageOptions imageOptions;

    @Override
    public void loadData() {
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(R.mipmap.img_placeholder)
                .setFailureDrawableId(R.mipmap.img_placeholder)
                .build();

        currentItem = (SentenceItem) exercises.get(position);
        if (currentItem != null) {
            // Each run of eight underscores becomes a shorter blue blank, and the text is rendered
            // as HTML.
            if (currentItem.getAnswer() != null && currentItem.getAnswer().length() > 0) {
                String str = currentItem.getAnswer()
                        .replaceAll("________", "<font color=\"#4681F4\">____</font>");
                questionText.setText(HtmlText.toSpanned(str));
            }

            if (currentItem.getPinyin() != null && currentItem.getPinyin().length() > 0) {
                // split takes a regex, so the caret is escaped; "a^b" gives two entries, and
                // trailing empty entries are dropped, so "a^b^" also gives two.
                analyses = currentItem.getPinyin().split("\\^");
            }

            if (currentItem.getWords() != null && currentItem.getWords().length() > 0) {
                correctAnswers = currentItem.getWords().split("\\^");
            }

            // Unlocked items get blanks with no selection; locked items that have a saved answer
            // get their selections restored; a locked item without a saved answer falls through to
            // the toast.
            if (!currentItem.getLocked()) {
                if (currentItem.getAudio() != null && currentItem.getAudio().length() > 0) {
                    String[] options = currentItem.getAudio().split("\\^");
                    // Blanks are built only when the number of option groups equals the number of
                    // correct answers; otherwise items is not rebuilt here.
                    if (options.length == correctAnswers.length) {
                        items = new ArrayList();

                        for (int i = 0; i < correctAnswers.length; i++) {
                            Question question = new Question();

                            question.setCorrectAnswer(correctAnswers[i]);
                            // Options inside one group are separated by CRLF, so "A\r\nB\r\nC"
                            // gives indexes 0 to 2, which the correct answer refers to.
                            question.setOptions(options[i].split("\r\n"));
                            question.setSelectedIndex(null);

                            // The analysis is attached only when pinyin was present; it uses the
                            // same index as the blank.
                            if (analyses != null) {
                                String analysis = analyses[i];
                                if (analysis != null) {
                                    question.setAnalysis(analysis);
                                }
                            }
                            items.add(question);
                        }
                    }
                }
                adapter = new AnswerAdapter(getHostContext(), items);
                listView.setAdapter(adapter);
            } else if (currentItem.getLocked() && currentItem.getUserAnswer() != null && currentItem.getUserAnswer().length() > 0) {
                if (currentItem.getAudio() != null && currentItem.getAudio().length() > 0) {
                    String[] options = currentItem.getAudio().split("\\^");
                    // Reads back the '^'-joined selections that submit wrote, one index per blank
                    // in the same order.
                    String[] userAnswers = currentItem.getUserAnswer().split("\\^");
                    if (options.length == correctAnswers.length) {
                        items = new ArrayList();

                        for (int i = 0; i < correctAnswers.length; i++) {
                            Question question = new Question();

                            question.setCorrectAnswer(correctAnswers[i]);
                            question.setOptions(options[i].split("\r\n"));
                            if (userAnswers[i] != null) {
                                question.setSelectedIndex(Integer.parseInt(userAnswers[i]));
                            }

                            if (analyses != null) {
                                String analysis = analyses[i];
                                if (analysis != null) {
                                    question.setAnalysis(analysis);
                                }
                            }

                            items.add(question);
                        }
                    }
                }
                adapter = new AnswerAdapter(getHostContext(), items);
                listView.setAdapter(adapter);
            } else {
                ToastUtils.showShortToast("数据初始化失败!");
            }
        }
    }

    /**
     * Inner class so it can read currentItem and the fragment's adapter field when binding rows
     * and handling option clicks.
     */
    public class AnswerAdapter extends BaseListAdapter {

        public AnswerAdapter(Context context, List data) {
            super(context, data);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused; the holder saved in the tag avoids repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_choice_question, parent, false);
                TextView indexText = convertView.findViewById(R.id.tv_index);
                TextView analysisText = convertView.findViewById(R.id.tv_analysis);
                FlowLayout flowLayout = convertView.findViewById(R.id.flow_options);
                holder = new ViewHolder(indexText, flowLayout, analysisText);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Question question = (Question) dataList.get(position);
            holder.indexText.setText(String.format(Locale.getDefault(), "(%d)", position + 1));
            // Option views are rebuilt on every bind because a recycled row may still hold another
            // blank's options.
            holder.flowLayout.removeAllViews();

            for (int i = 0; i < question.getOptions().length; i++) {
                TextView optionView = new TextView(getHostContext());
                // The tag carries the option index that the click handler reads back as the
                // selection.
                optionView.setTag(i);
                optionView.setTextColor(Color.parseColor("#ffffff"));
                optionView.setHeight(ScreenUtil.dp2px(getHostContext(), 32));
                optionView.setTextSize(ScreenUtil.dp2px(getHostContext(), 5));
                optionView.setText(question.getOptions()[i]);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(ScreenUtil.dp2px(getHostContext(), 3),
                        ScreenUtil.dp2px(getHostContext(), 2),
                        ScreenUtil.dp2px(getHostContext(), 3),
                        ScreenUtil.dp2px(getHostContext(), 2));
                optionView.setLayoutParams(layoutParams);

                // In review mode the picked option shows right or wrong, and any other option is
                // marked right only if it is the correct one. For example, correct "1" and pick 2
                // give option 2 wrong, option 1 right and option 0 normal. A blank with no
                // selection gets no background.
                if (currentItem.getLocked()) {
                    if (question.getSelectedIndex() != null) {
                        if (question.getSelectedIndex() == i) {
                            if (Integer.parseInt(question.getCorrectAnswer()) == question.getSelectedIndex()) {
                                optionView.setBackgroundResource(R.drawable.bg_option_right);
                            } else {
                                optionView.setBackgroundResource(R.drawable.bg_option_wrong);
                            }
                        } else {
                            if (Integer.parseInt(question.getCorrectAnswer()) == i) {
                                optionView.setBackgroundResource(R.drawable.bg_option_right);
                            } else {
                                optionView.setBackgroundResource(R.drawable.bg_option_normal);
                            }
                        }
                    }
                } else {
                    // While answering, the picked option uses the right background only as a
                    // highlight, without checking whether it is correct.
                    if (question.getSelectedIndex() != null && question.getSelectedIndex() == i) {
                        optionView.setBackgroundResource(R.drawable.bg_option_right);
                    } else {
                        optionView.setBackgroundResource(R.drawable.bg_option_normal);
                    }
                }

                optionView.setGravity(Gravity.CENTER);
                optionView.setMinWidth(ScreenUtil.dp2px(getHostContext(), 40));
                optionView.setMinHeight(ScreenUtil.dp2px(getHostContext(), 32));
                optionView.setPadding(ScreenUtil.dp2px(getHostContext(), 4), 0, ScreenUtil.dp2px(getHostContext(), 4), 0);
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are ignored once locked; otherwise the index is stored on this
                        // row's Question and the whole list is redrawn.
                        if (!currentItem.getLocked()) {
                            question.setSelectedIndex((Integer) v.getTag());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

                holder.flowLayout.addView(optionView);
            }

            // Analyses stay hidden until the item is locked, and are hidden again in a recycled
            // row that lacks one.
            if (currentItem.getLocked() && question.getAnalysis() != null) {
                holder.analysisText.setText(question.getAnalysis());
                holder.analysisText.setVisibility(View.VISIBLE);
            } else {
                holder.analysisText.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    public static class ViewHolder {
        public TextView indexText;
        public FlowLayout flowLayout;
        public TextView analysisText;

        public ViewHolder(TextView indexText, FlowLayout flowLayout, TextView analysisText) {
            this.indexText = indexText;
            this.flowLayout = flowLayout;
            this.analysisText = analysisText;
        }
    }

    /**
     * One blank: its option labels, the correct option index kept as a string, the user's pick,
     * and an optional analysis.
     */
    public static class Question {
        public String correctAnswer;
        public String[] options;
        /**
         * A boxed Integer so that null means unanswered; reset sets it to null, and submit refuses
         * while any blank is still null.
         */
        public Integer selectedIndex;
        public String analysis;

        public String getCorrectAnswer() {
            return correctAnswer;
        }

        public void setCorrectAnswer(String correctAnswer) {
            this.correctAnswer = correctAnswer;
        }

        public Integer getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(Integer selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public String[] getOptions() {
            return options;
        }

        public void setOptions(String[] options) {
            this.options = options;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped after the view is destroyed so the fragment does not keep the old view hierarchy
        // through the binding.
        binding = null;
    }
}
