/*
 * Runs a drag-and-drop fill-in-the-blank exercise for one SentenceItem. loadData sets all blanks
 * to four underscores and splits the title on "^" into one list row per sentence. It also splits
 * the word string into an answer key and, while editing, adds one draggable chip per word to the
 * flow layout. Long-pressing a chip starts a drag; a row's drop listener writes the word into that
 * row's BlankItem and hides the chip, and tapping a row clears its inputs and shows their chips
 * again. Submit needs every blank filled, then locks the question, stores the inputs joined by "^"
 * and sets the result; the adapter, buttons and chip drags all branch on that locked flag.
 */
package app.exercise;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.util.DensityUtil;
import com.brineria.xxyydct.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.R;
import app.adapter.BaseListAdapter;
import app.toast.ToastUtils;
import app.book.catalogue.BaseUnitFragment;
import app.ui.binding.FlowListBinding;

/**
 * setQuestionData must supply questions and currentPosition, and onCreateView must bind listView,
 * flowLayout and the buttons, before loadData runs, because loadData reads all of them.
 * blankPositions holds one text entry per sentence: the blank's index, or "first_last" when the
 * sentence has two blanks. draggedView is the chip from the last long press, and the next accepted
 * drop hides it.
 */
public class FillBlankFragment3 extends BaseUnitFragment {

    // 视图绑定对象
    public FlowListBinding binding;
    // ListView用于显示填空选项
    public ListViewForScrollView listView;
    // 重置按钮
    public Button firstButton;
    // 提交按钮
    public Button submitButton;
    // 流式布局，用于容纳字母
    public FlowLayout flowLayout;
    // 存储所有填空题目的列表
    public ArrayList<SentenceItem> questions;
    // 当前显示的题目索引
    public int currentPosition;
    // 当前显示的问题
    public SentenceItem question;
    // 存储填空项的列表
    public ArrayList<BlankItem> blankItems;
    // 存储空白位置的列表
    public ArrayList<String> blankPositions;
    // 适配器，用于绑定数据到ListView
    public BlankAdapter adapter;
    // 当前拖拽的视图
    public TextView draggedView;

    /**
     * 内部类，表示一个填空项
     */
    public static class BlankItem {
        /**
         * One list row: text is a sentence that still holds its "____" blanks, and firstInput and
         * secondInput hold the dropped words, with "" meaning empty. firstAnswer and secondAnswer
         * hold the key. A null secondAnswer marks a one-blank sentence, and the adapter and both
         * buttons choose their path by that test.
         */
        public String text;
        public String firstInput; // 第一个输入
        public String secondInput; // 第二个输入
        public String secondText; // 第二个文本
        public String firstAnswer; // 第一个答案
        public String secondAnswer; // 第二个答案


        /**
         * Returns the sentence with its blanks intact, so callers use it to restore the
         * underscores after clearing inputs.
         */
        public String getText2() {
            return text;
        }

        public String getSecondAnswer() {
            return secondAnswer;
        }

        public void setSecondText(String text) {
            this.secondText = text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getSecondInput() {
            return secondInput;
        }

        public String getFirstInput() {
            return firstInput;
        }

        public void setFirstInput(String firstInput) {
            this.firstInput = firstInput;
        }

        public String getFirstAnswer() {
            return firstAnswer;
        }

        public void setFirstAnswer(String firstAnswer) {
            this.firstAnswer = firstAnswer;
        }

        public void setSecondInput(String secondInput) {
            this.secondInput = secondInput;
        }

        public void setSecondAnswer(String secondAnswer) {
            this.secondAnswer = secondAnswer;
        }
    }

    /**
     * 内部类，自定义适配器，用于绑定填空项数据到ListView
     */
    public class BlankAdapter extends BaseListAdapter<BlankItem> {
        public BlankAdapter(Context context, List<BlankItem> items) {
            super(context, items);
        }

        /**
         * Rebuilds one row from its BlankItem on each call. Text, answer line and colouring depend
         * on the item and on question's locked flag. New tap and drop listeners are attached every
         * time, so they capture this position's item and holder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BlankViewHolder holder;
            // Only a freshly inflated row gets a new holder; a recycled row reuses the tagged one.
            // That is why text, spans and visibility below are set on every call, so no earlier
            // row's state remains.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_blank_item, parent, false);
                TextView textView = convertView.findViewById(R.id.tv_sentence); // 显示填空项的文本
                TextView inputView = convertView.findViewById(R.id.tv_input); // 显示填空输入框
                TextView answerView = convertView.findViewById(R.id.tv_answer); // 显示答案
                holder = new BlankViewHolder(textView, inputView, answerView);
                convertView.setTag(holder);
            } else {
                holder = (BlankViewHolder) convertView.getTag();
            }

            final BlankItem item = items.get(position);
            holder.textView.setText(item.getText2());
            holder.inputView.setText(item.getFirstInput());
            // This answer text is replaced again further down by the prefixed form, so only the
            // later setText is shown.
            if (item.getSecondAnswer()!=null){
                holder.answerView.setText(item.getFirstAnswer()+"  "+item.getSecondAnswer());
            }else {
                holder.answerView.setText(item.getFirstAnswer());
            }


            // While editing, the sentence shows its blanks. In review, the stored inputs fill
            // them: for a two-blank item replaceFirst fills the first "____" and replace fills the
            // remaining one, while a one-blank item has secondInput "" and takes the else branch.
            if (!question.getLocked()) {
                holder.textView.setText(item.getText2());
            } else {
                if (!item.getSecondInput().equals("")) {
                    holder.textView.setText(item.getText2().replaceFirst("____", item.getFirstInput()).replace("____", item.getSecondInput()));
                } else {
                    holder.textView.setText(item.getText2().replace("____", item.getFirstInput()));
                }
            }


            // The key follows a prefix, and a two-blank item shows both words separated by two
            // spaces.
            if (item.getSecondAnswer() == null) {
                holder.answerView.setText("答案：" + item.getFirstAnswer().trim());
            } else {
                holder.answerView.setText("答案：" + item.getFirstAnswer().trim() + "  " + item.getSecondAnswer());
            }
            // In review each blank is underlined. colorPrimary marks a non-empty input that
            // differs from its answer and shows the answer line; colorAccent marks a matching
            // input and hides the line.
            if (question.getLocked()) {
                if (item.getSecondAnswer() == null) {
                    SpannableString spannable = new SpannableString(holder.textView.getText().toString());
                    // The stored blank index stays valid after filling, because only text after it
                    // changes length. The span covers exactly the inserted word: a blank at 3 with
                    // input "ran" gives 3 to 6.
                    int start = Integer.parseInt(blankPositions.get(position));
                    int end = start + item.getFirstInput().length();
                    if (!"".equals(item.getFirstInput()) && !(item.getFirstInput()).equals(item.getFirstAnswer())) {
                        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new UnderlineSpan(), start, end, 0);
                        holder.answerView.setVisibility(View.VISIBLE);
                    } else {
                        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new UnderlineSpan(), start, end, 0);
                        holder.answerView.setVisibility(View.GONE);
                    }
                    holder.textView.setText(spannable);
                } else {
                    SpannableString spannable = new SpannableString(holder.textView.getText().toString());
                    // 两个空白的起始位置
                    int start = Integer.parseInt(blankPositions.get(position).split("_")[0]);
                    int end = start + item.getFirstInput().length();
                    // The second blank has shifted by the first input's length minus the four
                    // underscores it replaced, hence last index - 4 + first length. For "He ____
                    // and ____" the blanks sit at 3 and 12; with "ran" in the first, start2 = 12 -
                    // 4 + 3 = 11, where the second word now begins.
                    int start2 = Integer.parseInt(blankPositions.get(position).split("_")[1]) - 4 + (end - start);
                    int end2 = start2 + item.getSecondInput().length();

                    if (!"".equals(item.getFirstInput()) && !(item.getFirstInput()).equals(item.getFirstAnswer())) {
                        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new UnderlineSpan(), start, end, 0);
                        //设置其余情况显示
                        holder.answerView.setVisibility(View.VISIBLE);
                    } else {
                        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new UnderlineSpan(), start, end, 0);
                        holder.answerView.setVisibility(View.GONE);
                    }
                    // The answer line's final visibility is set here. A wrong second input shows
                    // it; otherwise it is shown only when the first input was wrong, so it stays
                    // hidden only when both inputs match.
                    if (!"".equals(item.getSecondInput()) && !(item.getSecondInput()).equals(item.getSecondAnswer())) {
                        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new UnderlineSpan(), start2, end2, 0);
                        //设置其余情况显示
                        holder.answerView.setVisibility(View.VISIBLE);
                    } else {
                        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new UnderlineSpan(), start2, end2, 0);
                        //设置都正确显示
                        if (!(item.getFirstInput()).equals(item.getFirstAnswer())) {
                            holder.answerView.setVisibility(View.VISIBLE);
                        } else {
                            holder.answerView.setVisibility(View.GONE);
                        }
                    }
                    holder.textView.setText(spannable);
                }
            } else {
                // While editing the answer line stays hidden.
                holder.answerView.setVisibility(View.GONE);
            }

            // 设置点击删除功能
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while editing clears the row's inputs, shows their chips again and
                    // restores the blanks. For a two-blank item, both blanks are cleared in one
                    // tap.
                    if (!question.getLocked()) {
                        if (item.getSecondAnswer() == null) {
                            if (item.getFirstInput() != null && !item.getFirstInput().equals("")) {
                                for (int j = 0; j < flowLayout.getChildCount(); j++) {
                                    // Chips are matched by their tag text. Right after a match the
                                    // input becomes "", so later chips carrying the same word no
                                    // longer match and one chip reappears per cleared blank.
                                    if (flowLayout.getChildAt(j).getTag().equals(item.getFirstInput())) {
                                        // 重新显示字母
                                        flowLayout.getChildAt(j).setVisibility(View.VISIBLE);
                                        item.setFirstInput("");
                                        holder.textView.setText(item.getText2());
                                    }
                                }
                            }
                        } else {
                            if (!(item.getFirstInput().equals(""))) {
                                for (int j = 0; j < flowLayout.getChildCount(); j++) {
                                    if (flowLayout.getChildAt(j).getTag().equals(item.getFirstInput())) {
                                        // 重新显示字母
                                        flowLayout.getChildAt(j).setVisibility(View.VISIBLE);
                                        item.setFirstInput("");
                                        holder.textView.setText(item.getText2());
                                    }
                                }
                            }
                            if (!(item.getSecondInput().equals(""))) {
                                for (int j = 0; j < flowLayout.getChildCount(); j++) {
                                    if (flowLayout.getChildAt(j).getTag().equals(item.getSecondInput())) {
                                        // 重新显示字母
                                        flowLayout.getChildAt(j).setVisibility(View.VISIBLE);
                                        item.setSecondInput("");
                                        holder.textView.setText(item.getText2());
                                    }
                                }
                            }


                        }

                    }
                }
            });

            // The listener sits on the whole row, so a chip dropped anywhere on the row fills that
            // row.
            convertView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    switch (event.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            // Only plain-text drags, which is what a chip long press builds, are
                            // accepted. Returning false here means this row gets no further events
                            // for that drag until it ends.
                            if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                                return true; // 返回true表示接受这个拖动事件
                            }
                            return false;
                        case DragEvent.ACTION_DRAG_ENTERED:
                            v.setBackgroundColor(Color.LTGRAY); // 当拖动视图进入目标区域时改变背景颜色
                            return true;
                        case DragEvent.ACTION_DRAG_LOCATION:
                            // Location updates leave the switch and reach the final return true.
                            break;
                        case DragEvent.ACTION_DRAG_EXITED:
                            v.setBackgroundColor(Color.WHITE); // 当拖动视图离开目标区域时恢复背景颜色
                            return true;
                        case DragEvent.ACTION_DROP:
                            // A drop is taken only while the row has an empty blank. A one-blank
                            // item always has secondInput "", so a drop there is always taken and
                            // replaces any current word. This case returns true even when the drop
                            // is ignored.
                            if ("".equals(item.getSecondInput()) || item.getFirstInput().equals("")) {
                                ClipData.Item data = event.getClipData().getItemAt(0);
                                String droppedText = data.getText().toString();
                                if (item.getSecondAnswer() == null) {
                                    // Before a one-blank word is overwritten, every chip tagged
                                    // with the old word is shown again, returning it to the pool.
                                    if (!item.getFirstInput().equals("")) {
                                        for (int j = 0; j < flowLayout.getChildCount(); j++) {
                                            if (flowLayout.getChildAt(j).getTag().equals(item.getFirstInput())) {
                                                // 重新显示字母
                                                flowLayout.getChildAt(j).setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    item.setFirstInput(droppedText);
                                    // The text is rebuilt from the untouched sentence, and the new
                                    // word is marked in blue at the stored index using the same
                                    // span arithmetic as review mode.
                                    holder.textView.setText(item.getText2().replace("____", droppedText));
                                    v.setBackgroundColor(Color.WHITE); // 恢复背景颜色
                                    int start = Integer.parseInt(blankPositions.get(position));
                                    int end = start + item.getFirstInput().length();
                                    SpannableString spannable = new SpannableString(holder.textView.getText().toString());
                                    spannable.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannable.setSpan(new UnderlineSpan(), start, end, 0);
                                    holder.textView.setText(spannable);
                                    // draggedView is the chip whose long press started this drag.
                                    // Hiding it takes the word out of the pool until a tap or
                                    // reset shows it again.
                                    draggedView.setVisibility(View.GONE); // 隐藏被拖动的视图
                                } else {
                                    // A two-blank item fills its first blank if that is empty,
                                    // otherwise its second. Because drops fill the first blank
                                    // before the second, and taps and reset clear both, a filled
                                    // second blank implies a filled first one.
                                    if (item.getFirstInput().equals("")) {
                                        item.setFirstInput(droppedText);
                                        // replaceFirst leaves the second "____" in place for the
                                        // next drop.
                                        holder.textView.setText(item.getText2().replaceFirst("____", droppedText));
                                        v.setBackgroundColor(Color.WHITE); // 恢复背景颜色
                                        int start = Integer.parseInt(blankPositions.get(position).split("_")[0]);
                                        int end = start + item.getFirstInput().length();
                                        SpannableString spannable = new SpannableString(holder.textView.getText().toString());
                                        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spannable.setSpan(new UnderlineSpan(), start, end, 0);
                                        holder.textView.setText(spannable);
                                        draggedView.setVisibility(View.GONE); // 隐藏被拖动的视图
                                    } else {
                                        item.setSecondInput(droppedText);
                                        // The shown text already holds the first word, so replace
                                        // fills the only "____" left. Both spans are then
                                        // recomputed with the same offset rule used in review.
                                        holder.textView.setText(holder.textView.getText().toString().replace("____", droppedText));
                                        v.setBackgroundColor(Color.WHITE); // 恢复背景颜色
                                        // 两个空白的起始位置
                                        int start = Integer.parseInt(blankPositions.get(position).split("_")[0]);
                                        int end = start + item.getFirstInput().length();
                                        int start2 = Integer.parseInt(blankPositions.get(position).split("_")[1]) - 4 + (end - start);
                                        int end2 = start2 + item.getSecondInput().length();
                                        SpannableString spannable = new SpannableString(holder.textView.getText().toString());
                                        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spannable.setSpan(new UnderlineSpan(), start, end, 0);
                                        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spannable.setSpan(new UnderlineSpan(), start2, end2, 0);
                                        holder.textView.setText(spannable);
                                        draggedView.setVisibility(View.GONE); // 隐藏被拖动的视图

                                    }
                                }
                            }
                            return true;
                        case DragEvent.ACTION_DRAG_ENDED:
                            return true;
                        default:
                            return false;
                    }
                    return true;
                }
            });


            return convertView;
        }


        @Override
        public long getItemId(int position) {
            // Row ids are simply the row positions.
            return position;
        }
    }

    /**
     * 内部类，表示填空项的视图持有者
     */
    public static class BlankViewHolder {
        /**
         * Keeps the three row views found once at inflation: the sentence, the input and the
         * answer line.
         */
        public TextView textView;
        public TextView inputView;
        public TextView answerView;

        public BlankViewHolder(TextView textView, TextView inputView, TextView answerView) {
            this.textView = textView;
            this.inputView = inputView;
            this.answerView = answerView;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding reference once the fragment's view is destroyed.
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 使用视图绑定来膨胀布局
        binding = FlowListBinding.inflate(inflater, container, false);
        // Copies the bound views into fields that loadData, the adapter and the listeners use;
        // submitButton is the layout's second button.
        listView = binding.listView;
        firstButton = binding.firstButton;
        submitButton = binding.secondButton;
        flowLayout = binding.flowLayout;
        return binding.getRoot();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        // Reset acts only while editing. It shows every chip, sets every first input to "" and the
        // second input of each two-blank item to "", then redraws the rows from the cleared items.
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重置按钮点击事件
                if (!question.getLocked()) {
                    for (int i = 0; i < flowLayout.getChildCount(); i++) {
                        // 重新显示所有选项
                        flowLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    // 清空所有输入
                    for (int j = 0; j < blankItems.size(); j++) {
                        blankItems.get(j).setFirstInput("");
                        if (blankItems.get(j).getSecondAnswer() != null) {
                            blankItems.get(j).setSecondInput("");
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交按钮点击事件
                if (!question.getLocked()) {
                    //判断是否全部填满
                    boolean isDone = true;
                    for (int i = 0; i < blankItems.size(); i++) {
                        // A one-blank item counts as unanswered when its first input is "", and a
                        // two-blank item when either input is "". Any unanswered item stops the
                        // submit with a toast, and the question stays unlocked.
                        if (blankItems.get(i).getSecondAnswer() == null ? blankItems.get(i).getFirstInput().equals("") : "".equals(blankItems.get(i).getFirstInput()) || blankItems.get(i).getSecondInput().equals("")) {
                            isDone = false;
                        }
                    }

                    String records = "";
                    boolean isCorrect = true;
                    if (isDone) {
                        // Locking happens before the final notifyDataSetChanged, so that redraw
                        // shows the review colours and answer lines.
                        question.setLocked(true);
                        //记录用户作答信息
                        for (int i = 0; i < blankItems.size(); i++) {
                            if (blankItems.get(i).getSecondAnswer() == null) {
                                // Inputs are joined with "^" in row order, two per two-blank item,
                                // matching the order of the word list so loadData can map them
                                // back. For example, rows [x], [y, z], [w] give "x^y^z^w".
                                records += (i < blankItems.size() - 1 ? blankItems.get(i).getFirstInput() + "^" : blankItems.get(i).getFirstInput());
                                // An item is correct only when each input equals its answer
                                // exactly as a string; one mismatch makes the whole question
                                // wrong.
                                if (!(blankItems.get(i).getFirstInput()).equals(blankItems.get(i).getFirstAnswer())) {
                                    isCorrect = false;
                                }
                            } else {
                                records += (i < blankItems.size() - 1 ? blankItems.get(i).getFirstInput() + "^" + blankItems.get(i).getSecondInput() + "^" : blankItems.get(i).getFirstInput() + "^" + blankItems.get(i).getSecondInput());
                                if (!(blankItems.get(i).getFirstInput()).equals(blankItems.get(i).getFirstAnswer()) || !(blankItems.get(i).getSecondInput()).equals(blankItems.get(i).getSecondAnswer())) {
                                    isCorrect = false;
                                }
                            }
                        }
                        // The joined string is what loadData splits again when it reopens a locked
                        // question.
                        question.setUserAnswer(records);
                    } else {
                        ToastUtils.showShortToast("未作答完毕！");
                        return;
                    }
                    // The stored result and the sound both follow the same isCorrect flag.
                    if (isCorrect) {
                        question.setCorrect(true);
                        playRightSound();
                    } else {
                        question.setCorrect(false);
                        playWrongSound();
                    }
                    // The question is now locked, so this redraw switches every row to review
                    // mode.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 加载当前问题的数据。
     * 该方法初始化填空项，包括将用户输入的答案和下划线结合，
     * 以及将填空项的显示和答案绑定到适配器中。
     */
    @Override
    public void loadData() {
        // 取出当前题目
        SentenceItem deleteitem = questions.get(currentPosition);
        // The entry at currentPosition becomes the shared question that the adapter and all
        // listeners read.
        question = deleteitem;
        // 统一空白下划线的长度
        question.setTitle(question.getTitle().replace("_________", "________"));
        question.setTitle(question.getTitle().replace("________", "____"));
        // 拆分选项字符串
        String[] answers = question.getWords().split("\\^");
        //相应填空的答案
        String[] RightAnswers = question.getWords().split("\\^");
        // Only the chip copy is sorted, so chips appear in sorted order. RightAnswers keeps the
        // original word order, which the row-to-answer mapping needs.
        Arrays.sort(answers);
        List<String> listAnswer = Arrays.asList(answers);
        // 拆分题目以获取空白部分
        String[] blanks = question.getTitle().split("\\^");

        // 获取每个空白在题目中的位置，用于动态插入选项

        blankPositions = new ArrayList<>();
        // One blank stores its index, e.g. "3". Two or more store the first and last index, e.g.
        // "3_12". A sentence with no blank has both indexes -1 and stores "-1". An "_" in the
        // entry marks a two-blank row below.
        for (String blank : blanks) {
            if (blank.indexOf("____") == (blank.lastIndexOf("____"))) {
                blankPositions.add(blank.indexOf("____") + "");
            } else {
                blankPositions.add(blank.indexOf("____") + "_" + blank.lastIndexOf("____"));
            }
        }

        // 初始化默认填空项
        if (!question.getLocked()) {

            // The check compares the number of words with the number of sentences.
            if (RightAnswers.length >= blanks.length) {
                blankItems = new ArrayList<>();
                // index counts the two-blank sentences already seen; each used one extra word, so
                // sentence j's first answer is word j + index. With one-, two- and one-blank
                // sentences and words x^y^z^w, row 0 gets x, row 1 gets y and z, and row 2 gets
                // RightAnswers[2 + 1] = w.
                int index = 0;
                for (int j = 0; j < blanks.length; j++) {
                    if (!(blankPositions.get(j).contains("_"))) {
                        BlankItem item = new BlankItem();
                        item.setText(blanks[j]);
                        // Inputs start as "" because the handlers call equals on them and treat ""
                        // as an empty blank.
                        item.setFirstInput("");
                        item.setSecondText("");
                        item.setSecondInput("");
                        if (index == 0) {
                            item.setFirstAnswer(RightAnswers[j]);
                        } else {
                            item.setFirstAnswer(RightAnswers[j + index]);
                        }
                        blankItems.add(item);
                    } else {
                        BlankItem item = new BlankItem();
                        item.setText(blanks[j]);
                        item.setFirstInput("");
                        item.setSecondInput("");
                        item.setSecondText("");
                        if (index == 0) {
                            item.setFirstAnswer(RightAnswers[j]);
                            item.setSecondAnswer(RightAnswers[j + 1]);
                        } else {
                            item.setFirstAnswer(RightAnswers[j + index]);
                            item.setSecondAnswer(RightAnswers[j + 1 + index]);
                        }
                        index++;
                        blankItems.add(item);
                    }
                }
            } else {
                // Returns before any chips or adapter are created, so the list stays as it was.
                ToastUtils.showShortToast("数据初始化失败!");
                return;
            }
            //生成字母表显示集合
            for (int j = 0; j < listAnswer.size(); j++) {
                TextView textView = new TextView(getAppContext());
                textView.setTag(listAnswer.get(j));
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setHeight(DensityUtil.dp2px(getAppContext(), 38.0F));

                // Chips for which containsChinese returns true get a smaller text size than the
                // others.
                if (containsChinese(listAnswer.get(j))) {
                    textView.setTextSize(DensityUtil.dp2px(getAppContext(), 6.0F));
                } else {
                    textView.setTextSize(DensityUtil.dp2px(getAppContext(), 7.0F));
                }
                textView.setText(listAnswer.get(j));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(DensityUtil.dp2px(getAppContext(), 5.0F), DensityUtil.dp2px(getAppContext(), 5.0F), DensityUtil.dp2px
                        (getAppContext(), 5.0F), DensityUtil.dp2px(getAppContext(), 5.0F));
                textView.setLayoutParams(params);
                textView.setBackgroundResource(R.drawable.box_border);
                textView.setGravity(Gravity.CENTER); // 设置文本居中
                textView.setMinWidth(DensityUtil.dp2px(getAppContext(), 40.0F));
                textView.setMinHeight(DensityUtil.dp2px(getAppContext(), 38.0F));
                textView.setPadding(DensityUtil.dp2px(getAppContext(), 5.0F), 0, DensityUtil.dp2px(getAppContext(), 5.0F), 0);
                // 设置TextView为可拖动
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A drag starts only while editing. The chip is saved in draggedView, and
                        // its tag travels as plain-text clip data that the row's drop listener
                        // reads from item 0.
                        if (!question.getLocked()) {
                            draggedView = (TextView) v;
                            ClipData.Item item = new ClipData.Item((String) v.getTag());
                            String[] mimeType = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                            ClipData dragData = new ClipData("", mimeType, item);
                            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                            v.startDrag(dragData, shadowBuilder, null, 0);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

                flowLayout.addView(textView);
            }
            // 创建并设置适配器，显示所有填空项
            adapter = new BlankAdapter(getAppContext(), blankItems);
            listView.setAdapter(adapter);

        } else {
            // In review, the saved answer string is split on "^" and spread over the rows with the
            // same j + index mapping as the key, so it has to be in the order submit writes. No
            // chips are built in this branch.
            String[] records = question.getUserAnswer().split("\\^");


            if (RightAnswers.length >= blanks.length) {
                blankItems = new ArrayList<>();
                int index = 0;
                for (int j = 0; j < blanks.length; j++) {
                    if (!(blankPositions.get(j).contains("_"))) {
                        BlankItem item = new BlankItem();
                        item.setText(blanks[j]);
                        item.setSecondText("");
                        item.setFirstInput(records[j + index]);
                        item.setSecondInput("");
                        if (index == 0) {
                            item.setFirstAnswer(RightAnswers[j]);
                        } else {
                            item.setFirstAnswer(RightAnswers[j + index]);
                        }
                        blankItems.add(item);
                    } else {
                        BlankItem item = new BlankItem();
                        item.setText(blanks[j]);
                        item.setSecondText("");
                        if (index == 0) {
                            item.setFirstInput(records[j]);
                            item.setSecondInput(records[j + 1]);
                            item.setFirstAnswer(RightAnswers[j]);
                            item.setSecondAnswer(RightAnswers[j + 1]);
                        } else {
                            item.setFirstInput(records[j + index]);
                            item.setSecondInput(records[j + 1 + index]);
                            item.setFirstAnswer(RightAnswers[j + index]);
                            item.setSecondAnswer(RightAnswers[j + 1 + index]);
                        }
                        index++;
                        blankItems.add(item);
                    }
                }
            } else {
                ToastUtils.showShortToast("数据初始化失败!");
                return;
            }

            // 创建并设置适配器，显示所有填空项
            adapter = new BlankAdapter(getAppContext(), blankItems);
            listView.setAdapter(adapter);

        }
    }

    // 设置题目列表及当前题目位置
    public void setQuestionData(ArrayList<SentenceItem> list, int currentPosition, int total) {
        // Stores the list and position that loadData reads.
        questions = list;
        this.currentPosition = currentPosition;
    }
}
