/*
 * A cloze exercise screen where the learner fills numbered blanks by long-pressing option chips
 * and dragging them onto sentence rows. setExerciseData picks the word and exercise, and
 * loadExercise then parses that exercise into BlankItem rows plus one option chip per answer.
 * BlankAdapter renders the rows and handles drops and taps. It shares the blanks list, the
 * submitted flag and the option chips in optionsLayout with the reset and check buttons. tipView
 * carries the chip being dragged from the long-press to the drop handler, which hides it.
 */
package com.brineria.xxyydct.word;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyydct.game.GameUnitListActivity;
import com.brineria.xxyydct.util.DensityUtils;
import com.brineria.xxyydct.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.BaseListAdapter;
import app.book.catalogue.BaseUnitFragment;
import app.ui.binding.FlowListDialogBinding;
import app.toast.ToastUtils;

import syvalin.DimenIds;
import syvalin.LayoutRes;
import syvalin.ResourceIds;
import syvalin.ValueIds;

/**
 * 填空题练习页面
 */
public class ClozeExerciseFragment extends BaseUnitFragment {
    /**
     * Word list passed in by setExerciseData; word is the entry picked from it by index.
     */
    public List exerciseList;
    /**
     * total and position are the page count and this page's index, used only to decide whether to
     * show completeLayout.
     */
    public int total;
    public int position;
    public Word word;
    public int exerciseIndex;
    /**
     * One BlankItem per sentence line, in the same order as the exercise's original answer list;
     * rebuilt on each loadExercise.
     */
    public ArrayList<BlankItem> blanks;
    /**
     * Once true, the check button ignores clicks, and the adapter draws filled sentences with
     * correct or wrong colouring; reset and loadExercise set it back to false.
     */
    public boolean submitted = false;

    /**
     * The option chip last long-pressed; the drop handler hides it after its text is placed in a
     * blank.
     */
    public TextView tipView;
    public Button  resetButton, checkButton, listButton;
    public FlowLayout optionsLayout;
    public ListViewForScrollView answerListView;
    public RelativeLayout completeLayout;
    public BlankAdapter answerAdapter;
    public FlowListDialogBinding binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FlowListDialogBinding.inflate(inflater, container, false);
        optionsLayout = binding.flowLayout;
        completeLayout = binding.relativeLayout;
        listButton = binding.thirdButton;
        answerListView = binding.listView;
        resetButton = binding.firstButton;
        checkButton = binding.secondButton;

        return binding.getRoot();
    }

    /**
     * Wires the three buttons; each handler relies on blanks, optionsLayout and answerAdapter
     * having been set up by loadExercise first.
     */
    @Override
    public void initListeners() {
        // 重置按钮
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loops over the chips and blanks with the same index, which relies on both being
                // built from the same answer count, and shows every chip again.
                submitted = false;
                for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                    optionsLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    blanks.get(i).setFilledAnswer("");
                    answerAdapter.notifyDataSetChanged();
                }
            }
        });
        // 检查按钮
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking is one-shot: after a successful submit, further taps do nothing until
                // the state is reset.
                if (!submitted) {
                    // 提交前先检查是否作答完毕
                    boolean []answered = new boolean[blanks.size()];
                    boolean complete = true;
                    // An empty filled answer marks that blank as unanswered; a single unanswered
                    // blank blocks submission with a toast.
                    for(int i = 0; i<blanks.size(); i++){
                        if(!blanks.get(i).getFilledAnswer().equals("")){
                            answered[i] = true;
                        }else {
                            answered[i] = false;
                        }
                    }
                    for (boolean b : answered) {
                        if (!b) {
                            complete = false;
                            break;
                        }
                    }
                    if (complete) {
                        submitted = true;
                        boolean allTrue = true;
                        // Grading is an exact string comparison of each filled answer against its
                        // correct answer, stopping at the first mismatch.
                        for (int i = 0; i < blanks.size(); i++) {
                            if (!blanks.get(i).getFilledAnswer().equals(blanks.get(i).getCorrectAnswer())) {
                                allTrue = false;
                                break;
                            }
                        }
                        // All correct plays playRightSound; any mismatch plays playWrongSound.
                        if (allTrue) {
                            playRightSound();
                        } else {
                            playWrongSound();
                        }
                        answerAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortToast("未作答完毕！");
                    }
                }
            }
        });
        // 列表按钮
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到单元列表页面
                Intent intent = new Intent(getContext(), GameUnitListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Builds the page from the exercise at exerciseIndex, and only when the number of answers
     * equals the number of content lines.
     */
    @Override
    public void loadExercise() {
        //重置
        submitted = false;
        Word.Exercise exercise = (Word.Exercise) word.getExercises().get(exerciseIndex);
        // Answers are caret-separated and split twice on purpose: one copy is sorted for the
        // option chips, and the other keeps the original order that pairs each answer with its
        // sentence line; for answers b^a^c, the chips read a, b, c while the blanks expect b, a,
        // c.
        String[] answerarray = exercise.getAnswers().split("\\^");
        String[] answeroriginal = exercise.getAnswers().split("\\^");
        Arrays.sort(answerarray);
        List answerList = Arrays.asList(answerarray);
        String[] sentencearray;
        // Online content uses LF line breaks and local content uses CRLF, so the separator depends
        // on userConfig.isOnline.
        if(userConfig.isOnline) {
             sentencearray  = exercise.getContent().split("\n");
        }else {
             sentencearray  = exercise.getContent().split("\r\n");
        }
        if (answeroriginal.length == sentencearray.length) {
            blanks = new ArrayList<>();
            for (int i = 0; i < answeroriginal.length; i++) {
                BlankItem blankitem = new BlankItem();
                // A line in the form sentence^hint is split into its two parts; for example, I ___
                // here^verb gives the sentence I ___ here with the hint verb, and Go^x becomes Go
                // ___ because a sentence without a ___ placeholder gets one appended.
                if (sentencearray[i].contains("^")) {
                    blankitem.setSentence(sentencearray[i].split("\\^")[0]);
                    if(!sentencearray[i].split("\\^")[0].contains("___")){
                        blankitem.setSentence(sentencearray[i].split("\\^")[0] + " ___");
                    }
                    // The split with limit -1 keeps a trailing empty part, so a line ending in a
                    // caret still yields index 1 and an empty hint.
                    if (sentencearray[i].split("\\^", -1)[1] != null) {
                        blankitem.setHint(sentencearray[i].split("\\^", -1)[1]);
                    }
                } else {
                    // Lines with no caret get no hint, but still receive a ___ placeholder if they
                    // lack one.
                    blankitem.setSentence(sentencearray[i]);
                    if(!sentencearray[i].contains("___")){
                        blankitem.setSentence(sentencearray[i].split("\\^")[0] + " ___");
                    }
                    blankitem.setHint("");
                }
                blankitem.setFilledAnswer("");//填入的答案
                blankitem.setCorrectAnswer(answeroriginal[i]);
                blanks.add(blankitem);
            }
            // Builds one chip per sorted answer, tagging it with its text; the tag is what drops
            // and restores later match on.
            for (int i=0;i<answerList.size();i++){
                TextView onef = new TextView(getContext());
                onef.setTag(answerList.get(i));
                onef.setTextColor(Color.parseColor("#ffffff"));
                onef.setHeight(DensityUtils.dp(getContext(),46));
                // Answers containing Chinese characters get a smaller text size than other
                // answers.
                if(containsChinese((String) (answerList.get(i)))) {
                    onef.setTextSize(DensityUtils.dp(getContext(),6));
                }else {
                    onef.setTextSize(DensityUtils.dp(getContext(),8));
                }
                onef.setText((String) answerList.get(i));
                ViewGroup.MarginLayoutParams mLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mLayoutParams.setMargins(DensityUtils.dp(getContext(),5),DensityUtils.dp(getContext(),5),DensityUtils.dp(getContext(),5),DensityUtils.dp(getContext(),5));
                onef.setLayoutParams(mLayoutParams);
                onef.setBackgroundResource(DimenIds.option_background);
                onef.setGravity(17);
                onef.setMinWidth(DensityUtils.dp(getContext(),46));
                onef.setMinHeight(DensityUtils.dp(getContext(),46));
                onef.setPadding(DensityUtils.dp(getContext(),5),0,DensityUtils.dp(getContext(),5),0);
                // A long-press starts a plain-text drag carrying the chip's tag, which matches the
                // MIME check in the row's ACTION_DRAG_STARTED handler.
                onef.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        tipView = (TextView) view;

                        ClipData.Item item = new ClipData.Item((String) view.getTag());
                        String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                        ClipData data = new ClipData("", mimeTypes, item);
                        View.DragShadowBuilder dragShadow = new View.DragShadowBuilder(view);
                        view.startDrag(data,dragShadow,null,0);
                        return true;
                    }
                });
                optionsLayout.addView(onef);
            }
            // The adapter shares the same blanks list, so edits made during drops and taps show up
            // on redraw.
            answerAdapter = new BlankAdapter(getContext(), blanks);
            answerListView.setAdapter(answerAdapter);
            // The completion panel appears only on the last page of the set.
            if(position == total-1){
                completeLayout.setVisibility(View.VISIBLE);
            }
        }else {
            // Reached when the answer count and the line count differ; no rows or chips are built
            // in that case.
            ToastUtils.showShortToast("数据初始化失败!");
        }
    }

    /**
     * position indexes into exerciseList to pick the Word, and unit becomes the exercise index
     * within that word; pos and num are the page index and page total.
     */
    public void setExerciseData(List exerciseList,int position, int unit, int pos,int num) {
        this.exerciseList = exerciseList;
        this.exerciseIndex = unit;
        this.word = (Word) exerciseList.get(position);
        this.position = pos;
        this.total = num;
    }

    /**
     * One blank: its sentence with a ___ placeholder, the hint, the expected answer, and the
     * learner's answer, where an empty string means unanswered.
     */
    public static class BlankItem{
        public String sentence;
        public String filledAnswer;
        public String correctAnswer;
        public String hint;

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setCorrectAnswer(String correctAnswer) {
            this.correctAnswer = correctAnswer;
        }

        public String getSentence() {
            return sentence;
        }

        public void setFilledAnswer(String filledAnswer) {
            this.filledAnswer = filledAnswer;
        }

        public void setSentence(String sentence) {
            this.sentence = sentence;
        }

        public String getFilledAnswer() {
            return filledAnswer;
        }

        public String getCorrectAnswer() {
            return correctAnswer;
        }

    }


    /**
     * Renders each blank and owns the per-row drop and tap handlers, which change BlankItem state
     * and chip visibility directly.
     */
    public class BlankAdapter extends BaseListAdapter {

        public BlankAdapter(Context context, List items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Listeners are reattached on every bind because a recycled row can show a different
         * blank.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AnswerViewHolder holder;
            // Standard holder reuse: the row's three text views are looked up once and cached in
            // the row's tag.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutRes.item_blank, parent, false);
                TextView senView = (TextView) convertView.findViewById(ResourceIds.blank_sentence);
                TextView hinView = (TextView) convertView.findViewById(ResourceIds.blank_hint);
                TextView corView = (TextView) convertView.findViewById(ResourceIds.blank_answer);
                holder = new AnswerViewHolder(senView, hinView, corView);
                convertView.setTag(holder);
            } else {
                holder = (AnswerViewHolder) convertView.getTag();
            }

            final BlankItem blank = (BlankItem) items.get(position);
            holder.sentenceView.setText(blank.getSentence());


            holder.hintView.setText(blank.hint);

            holder.correctView.setText(blank.getCorrectAnswer());
            // Before submit, the row shows the raw sentence with its ___ placeholder; after
            // submit, the placeholder is replaced by the learner's answer.
            if (!submitted) {
                holder.sentenceView.setText(blank.getSentence());
            } else {
                holder.sentenceView.setText(blank.getSentence().replaceAll("___",blank.getFilledAnswer()));
            }

            holder.correctView.setText("答案："+blank.getCorrectAnswer().trim());
            if(submitted){
                SpannableString spannableString = new SpannableString(holder.sentenceView.getText().toString());
                int start = holder.sentenceView.getText().toString().indexOf(blank.getFilledAnswer());
                int end = blank.getFilledAnswer().length()+start;
                // A filled answer that matches the correct one is coloured as correct and hides
                // the answer line; a mismatch is coloured as wrong and shows the correct answer.
                if (blank.getFilledAnswer() == null || "".equals(blank.getFilledAnswer()) || blank.getFilledAnswer().equals(blank.getCorrectAnswer())) {
                    // 设置高亮
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(ValueIds.color_correct)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(), start, end, 0);
                    holder.correctView.setVisibility(View.GONE);
                }else {
                    // 设置高亮
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(ValueIds.color_wrong)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(), start, end, 0);
                    holder.correctView.setVisibility(View.VISIBLE);
                }
                holder.sentenceView.setText(spannableString);

            } else {
                holder.correctView.setVisibility(View.GONE);
            }

            final AnswerViewHolder finalHolder = holder;
            holder.sentenceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a filled sentence undoes the fill: the chip whose tag equals the
                    // answer reappears and the row returns to the placeholder sentence.
                    if(!blank.getFilledAnswer().equals("")){
                        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                            if(optionsLayout.getChildAt(i).getTag().equals(blank.getFilledAnswer())){
                                optionsLayout.getChildAt(i).setVisibility(View.VISIBLE);
                                blank.setFilledAnswer("");
                                finalHolder.sentenceView.setText(blank.getSentence());
                            }
                        }
                    }
                }
            });

            // The whole row is the drop target, so the learner can drop anywhere on it, not only
            // on the blank.
            convertView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View view, DragEvent dragEvent) {
                    switch (dragEvent.getAction()) {
                        case DragEvent.ACTION_DROP:
                            String fillText = dragEvent.getClipData().getItemAt(0).getText().toString();
                            // If the blank already held an answer, that chip is made visible again
                            // before the new answer replaces it.
                            if(!blank.getFilledAnswer().equals("")){
                                for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                                    if(optionsLayout.getChildAt(i).getTag().equals(blank.getFilledAnswer())){
                                        optionsLayout.getChildAt(i).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            blank.setFilledAnswer(fillText);
                            finalHolder.sentenceView.setText(blank.getSentence().replaceAll("___",fillText));
                            view.setBackgroundColor(Color.WHITE);
                            // The newly placed answer is shown in blue and underlined as a
                            // pending, ungraded fill.
                            SpannableString spannableString = new SpannableString(finalHolder.sentenceView.getText().toString());
                            int start = finalHolder.sentenceView.getText().toString().indexOf(blank.getFilledAnswer());
                            int end = blank.getFilledAnswer().length()+start;
                            // 设置高亮
                            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new UnderlineSpan(), start, end, 0);
                            finalHolder.sentenceView.setText(spannableString);
                            // Hides the chip that was dragged, taken from tipView, which the
                            // long-press handler set.
                            tipView.setVisibility(View.GONE);
                            break;

                        // Entering and leaving the row toggles a grey background as drop feedback;
                        // the drop itself resets it to white.
                        case DragEvent.ACTION_DRAG_ENTERED:
                            view.setBackgroundColor(Color.LTGRAY);
                            return true;

                        case DragEvent.ACTION_DRAG_EXITED:
                            view.setBackgroundColor(Color.WHITE);
                            return true;

                        case DragEvent.ACTION_DRAG_ENDED:
                        case DragEvent.ACTION_DRAG_LOCATION:
                            return true;

                        // Returning true only for plain-text drags registers this row to receive
                        // the later events of that drag.
                        case DragEvent.ACTION_DRAG_STARTED:
                            return dragEvent.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
                        default:
                            return false;

                    }
                    return true;
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's sentence, hint and correct-answer views so that getView avoids repeated
     * lookups.
     */
    public static class AnswerViewHolder {
        public TextView sentenceView;
        public TextView hintView;
        public TextView correctView;

        public AnswerViewHolder(TextView sentenceView, TextView hintView, TextView correctView) {
            this.sentenceView = sentenceView;
            this.hintView = hintView;
            this.correctView = correctView;
        }


    }
}
