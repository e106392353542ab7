/*
 * Runs a word-ordering exercise: the current answer string is split on "^" into a row of blank
 * slots, and its distinct parts, sorted, become tappable choices. onCreateView binds the views
 * from FlowPageBinding, and initListeners wires the unit-list, clear and show-answer buttons.
 * showExercise relies on word, exerciseIndex, position and total, which setData stores. Tapping a
 * choice fills the first empty slot; once every slot is filled, each slot is compared with the
 * answer part at the same index, coloured, and onAnswerRight or onAnswerWrong is called.
 * selectedFlags, the slotLayout children and answerParts share one index per slot.
 */
package com.brineria.xxyydct.word;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyydct.game.GameUnitListActivity;
import com.brineria.xxyydct.util.DensityUtil;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.binding.FlowPageBinding;
import app.book.catalogue.BaseUnitFragment;

import syvalin.LayoutIds;
import syvalin.ValueIds;
import syvalin.DimenIds;

public class WordExerciseFragment2 extends BaseUnitFragment {


    public TextView answerText;
    public FlowLayout slotLayout;//答案
    public FlowLayout choiceLayout;//选项
    public RelativeLayout finishLayout;
    public Button clearButton;//清空
    public Button listButton;//单元列表
    public Button showAnswerButton;//看答案
    public List words;
    public Word word;
    public int position;
    /**
     * Index into word.getExercises() of the exercise showExercise displays.
     */
    public int exerciseIndex;
    public int total;
    /**
     * Full answer with "^" replaced by spaces, shown by the show-answer button.
     */
    public String answer;
    /**
     * Answer parts in their required order; slot i must end up holding answerParts[i].
     */
    public String[] answerParts;
    /**
     * One Boolean per slot, true once a choice has been placed there; the choice listener looks
     * for the first false entry.
     */
    public List selectedFlags;
    public TextView answerView;//题目
    public FlowPageBinding binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets the delayed show-answer runnable detect that the view has gone
        // and skip touching it.
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        binding=FlowPageBinding.inflate(inflater,container,false);
        finishLayout=binding.bottomBar;
        listButton=binding.cancelButton;
        clearButton=binding.confirmButton;
        showAnswerButton=binding.secondaryButton;

        answerView=binding.footerText;
        answerText=binding.titleView;
        slotLayout=binding.secondFlow;
        choiceLayout=binding.firstFlow;
        return binding.getRoot();
    }

    @Override
    public void initData() {


    }

    @Override
    public void initListeners() {
        /*
        * 打开游戏单元列表
        * */
        listButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getHostContext(), GameUnitListActivity.class);
                launchActivity(intent);
            }
        });
        //重填
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Walks answerParts.length slots, which matches the slot views and flags that
                // showExercise created, and resets each one to the blank "  " text and colour.
                for (int i = 0; i < answerParts.length; i++) {

                    selectedFlags.set(i, false);
                    TextView slotView = (TextView) slotLayout.getChildAt(i);
                    slotView.setText("  ");
                    slotView.setTextColor(getAppResources().getColor(ValueIds.completion_wash_bg));
                }
            }
        });
        showAnswerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                answerText.setVisibility(View.VISIBLE);
                answerText.setText(answer);
                // The Handler is built on the thread running onClick, so the hide runs on that
                // same thread's looper after 3000 ms.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be destroyed within those 3 seconds; onDestroyView nulls
                        // binding, so this check skips hiding a view that no longer belongs to a
                        // live layout.
                        if (binding == null) {
                            return;
                        }
                        answerText.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void showExercise() {

        Word.Exercise exercise = (Word.Exercise) word.getExercises().get(exerciseIndex);
        answerView.setText(exercise.getQuestion());
        answer = exercise.getAnswer().replace("^", " ");
        /*
        * 初始化
        * */
        answerParts = exercise.getAnswer().split("\\^");
        selectedFlags = new ArrayList();

        // This local list shadows the words field and collects each distinct part once, so "a^b^a"
        // yields three slots but only two choices, "a" and "b".
        List<String> words = new ArrayList( );
        for (int i=0;i<answerParts.length;i++) {
            selectedFlags.add(i, false);

            TextView slotView = new TextView(getHostContext());

            /*
            * 填空位置
            * */
            slotView.setTextColor(getAppResources().getColor(ValueIds.completion_wash_bg));
            slotView.setHeight(DensityUtil.dip2px(getHostContext(), 40.0F));
            slotView.setTextSize(DensityUtil.dip2px(getHostContext(),10.0F));
            slotView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5,0,5,0);
            slotView.setLayoutParams( layoutParams );
            slotView.setBackgroundResource(LayoutIds.slot_bg);
            slotView.setPadding(0,0,0,5);
            slotView.setMinHeight(DensityUtil.dip2px(getHostContext(),50.0F));
            // The tag stores the slot index, which the click listener uses to clear the matching
            // flag.
            slotView.setTag(i);
            slotView.setText("  ");
            slotView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Tapping a slot resets its text to the two-space blank and marks its flag
                    // false, so the next choice tap can refill it.
                    if (slotView.getText().length() > 0) {
                       // 取消之前的操作
                        slotView.setText("  ");
                        slotView.setTextColor(getAppResources().getColor(ValueIds.completion_wash_bg));
                       // 修改此位置状态
                        selectedFlags.set((Integer)slotView.getTag(), false);
                    }
                }
            });
            slotLayout.addView(slotView);
/*
* ↑答案
* ↓选项
* */
            if(!words.contains(answerParts[i])) {
                words.add(answerParts[i]);
            }

        }
        String[] strings = (String[]) words.toArray(new String[0]);
        // Choices appear in String natural order rather than answer order, so their layout gives
        // no hint of the sequence.
        Arrays.sort(strings);

        // 生成选项
        for (int i=0;i<strings.length;i++) {
            TextView choiceView = new TextView( getHostContext());
            // This tag is the index in the sorted choices, not a slot index; the listener below
            // reads the choice text instead.
            choiceView.setTag(i);
            choiceView.setTextColor(Color.parseColor("#ffffff"));
            choiceView.setHeight(DensityUtil.dip2px(getHostContext(), 38.0F));
            choiceView.setTextSize(DensityUtil.dip2px(getHostContext(),8.0F));
            choiceView.setText(strings[i]);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(
                    DensityUtil.dip2px(getHostContext(), 4.0F),
                    DensityUtil.dip2px(getHostContext(), 4.0F),
                    DensityUtil.dip2px(getHostContext(), 4.0F),
                    DensityUtil.dip2px(getHostContext(), 4.0F));
            choiceView.setLayoutParams( layoutParams );
            choiceView.setBackgroundResource(DimenIds.choice_bg);
            choiceView.setGravity(Gravity.CENTER);
            choiceView.setMinWidth(DensityUtil.dip2px(getHostContext(),50.0F));
            choiceView.setMinHeight(DensityUtil.dip2px(getHostContext(), 38.0F));
            choiceView.setPadding(DensityUtil.dip2px(getHostContext(), 4.0F),0,DensityUtil.dip2px(getHostContext(), 4.0F),0);
            choiceView.setOnClickListener(new View.OnClickListener() { public void onClick(View v)
                { // 获取一个空的答案位置
                    // The first false flag wins, so slots fill left to right, and a slot cleared
                    // in the middle is refilled before later empty ones.
                    for (int i = 0; i < selectedFlags.size(); i++) {
                        if (!((Boolean) selectedFlags.get(i))) {
                            // 将选项填入答案位置
                            TextView slotView = (TextView) slotLayout.getChildAt(i);
                            slotView.setText(choiceView.getText());
                            // 修改此位置状态
                            selectedFlags.set(i, true);
                            // 检查答案是否填满
                            for (int j = 0; j < selectedFlags.size(); j++) {
                                // Grading waits until every flag is true; any empty slot leaves
                                // this click with the slot filled and no verdict.
                                if (!((Boolean) selectedFlags.get(j))) {
                                    return;
                                }
                            }
                            // 检查答案是否正确
                            boolean correct = true;
                            // Every slot is coloured individually, right or wrong, while correct
                            // records whether all of them matched.
                            for (int j = 0; j < answerParts.length; j++) {
                                slotView = (TextView) slotLayout.getChildAt(j);
                                if (!slotView.getText().equals(answerParts[j])) {
                                    correct = false;
                                    slotView.setTextColor(getAppResources().getColor(ValueIds.wrong_answer_text));
                                } else {
                                    slotView.setTextColor(getAppResources().getColor(ValueIds.right_answer_text));
                                }
                            }
                            if (correct == true) {
                                onAnswerRight();
                            } else {
                                onAnswerWrong();
                            }
                            // Stops after one slot has been filled, so each tap places the choice
                            // exactly once.
                            break;
                        }
                    }
                }
            });
            choiceLayout.addView(choiceView);

        }
        // 最后一题时显示底部栏
        if (position == total - 1) {
            finishLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the word list and the indexes showExercise reads; wordIndex selects the Word whose
     * exercise list exerciseIndex points into.
     */
    public void setData(List words, int wordIndex, int exerciseIndex, int position, int total) {
        this.words = words;
        this.exerciseIndex = exerciseIndex;
        this.word = (Word) words.get(wordIndex);
        this.position = position;
        this.total = total;

    }

}
