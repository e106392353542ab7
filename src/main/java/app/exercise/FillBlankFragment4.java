/*
 * A drag-and-drop fill-in-the-blank exercise: it builds one row per sentence from the current
 * question's caret-separated words and line-separated audio text, and shows every word as a chip
 * the learner long-presses and drops onto a row. setQuestions must run before initViews, which
 * reads the question list and index, and onCreateView must have bound the views first. The chip
 * long-press listener, the row drop and tap listeners and the reset button all share blankItems,
 * optionFlow and draggedView. Once the apply button locks the question, the caret-joined answer is
 * saved on it and the adapter redraws each row in red or green.
 */
package app.exercise;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.brineria.xxyydct.util.DisplayUtils;
import com.brineria.xxyydct.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.R;
import app.adapter.BaseListAdapter;
import app.book.catalogue.BaseUnitFragment;
import app.toast.ToastUtils;
import app.ui.binding.FlowPanelBinding;

public class FillBlankFragment4 extends BaseUnitFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no reference to a
     * destroyed view hierarchy.
     */
    public FlowPanelBinding binding;

    public ListViewForScrollView answerList;
    public Button resetButton;
    public Button rightButton;
    public FlowLayout optionFlow;


    /**
     * Links the two halves of a drag: the chip's long-press listener stores the chip here and the
     * row's ACTION_DROP handler hides it.
     */
    public TextView draggedView;
    //设置数据源
    public FillBlankFragment4.BlankAdapter adapter;
    /**
     * One entry per sentence row, in the same order as the audio lines and the unsorted words; the
     * adapter is given this same list.
     */
    public ArrayList<BlankItem> blankItems;
    /**
     * Raw list; initViews casts the element at questionIndex to SentenceItem.
     */
    public ArrayList questions;
    public SentenceItem currentQuestion;
    public int questionIndex;



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is not attached here because onCreateView returns it to the fragment framework.
        binding = FlowPanelBinding.inflate(inflater, container,false);
        answerList = binding.listView;
        resetButton = binding.leftButton;
        rightButton = binding.rightButton;
        optionFlow = binding.tagFlowOne;
        return binding.getRoot();
    }


    @Override
    public void initData() {

    }



    @Override
    public void initViews() {
        //设置全部音块
        currentQuestion = (SentenceItem) questions.get(questionIndex);
        // Both arrays split the same string, but only audioBlocks is sorted, so chips appear
        // alphabetically while separatedAudioBlock keeps index i as the answer for row i. Example:
        // "cat^apple" gives answers [cat, apple] and chips [apple, cat], so chip order does not
        // reveal answer order.
        String[] audioBlocks = currentQuestion.getWords().split("\\^");
        String[] separatedAudioBlock = currentQuestion.getWords().split("\\^");

        Arrays.sort(audioBlocks);
        List<String> optionList = Arrays.asList(audioBlocks);

        String[] originAudio;
        // The line separator of the audio text depends on userConfig.isOnline (online), either "\n" or
        // "\r\n".
        if(userConfig.isOnline){
            originAudio = currentQuestion.getAudio().split("\n");
        }else{
            originAudio = currentQuestion.getAudio().split("\r\n");
        }
        //没有lock时
        if(!currentQuestion.getLocked()){

            // The i-th audio line is paired with the i-th word, so the counts must match;
            // otherwise a toast is shown and no rows or chips are built.
            if(separatedAudioBlock.length==originAudio.length){
                //设置题目初始化数据
                blankItems = new ArrayList<BlankItem>();

                for(int i=0;i<separatedAudioBlock.length;i++) {
                    BlankItem item1 = new BlankItem();
                    if(originAudio[i].contains("^")){
                        item1.setSentence(originAudio[i].split("\\^")[0]);
                        if(!originAudio[i].split("\\^")[0].contains("___")){
                            item1.setSentence(originAudio[i].split("\\^")[0]+" ___");
                        }
                        if(originAudio[i].split("\\^", -1)[1]!=null){
                            item1.setHint(originAudio[i].split("\\^", -1)[1]);
                        }
                    }else{
                        item1.setSentence(originAudio[i]);
                        if(!originAudio[i].contains("___")){
                            // With no caret in the line, split("\\^")[0] is the whole line, so
                            // this just appends the blank marker.
                            item1.setSentence(originAudio[i].split("\\^")[0]+" ___");
                        }
                        item1.setHint("");
                    }
                    // An empty string means "not filled" everywhere in the adapter and listeners,
                    // so an unlocked question starts with every blank empty.
                    item1.setFilledValue("");
                    item1.setAnswer(separatedAudioBlock[i]);
                    blankItems.add(item1);
                }
            }else{
                ToastUtils.showShortToast("数据初始化失败!");
                return;
            }
            //可选词音块布局
            //设置标签内容和样式
            for (int i = 0; i < optionList.size(); i++) {
                TextView textView = new TextView(getContext());
                textView.setTag(optionList.get(i));
                textView.setTextColor(Color.parseColor("#ffffff"));

                textView.setHeight(DisplayUtils.dp(getContext(), 38.0F));
                // Words containing Chinese characters get a smaller text size than other words.
                if(BaseUnitFragment.containsChinese(optionList.get(i))){
                    textView.setTextSize(DisplayUtils.dp(getContext(), 6.0F));
                }else{
                    textView.setTextSize(DisplayUtils.dp(getContext(), 7.0F));
                }

                textView.setText(optionList.get(i));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DisplayUtils.dp(getContext(),5.0F),
                        DisplayUtils.dp(getContext(),5.0F),
                        DisplayUtils.dp(getContext(),5.0F),
                        DisplayUtils.dp(getContext(),5.0F)
                );
                textView.setLayoutParams(params);
                textView.setBackgroundResource(R.drawable.chip_background);
                textView.setGravity(Gravity.CENTER);
                textView.setMinWidth(DisplayUtils.dp(getContext(),38.0F));
                textView.setMinHeight(DisplayUtils.dp(getContext(),38.0F));
                textView.setPadding(DisplayUtils.dp(getContext(),5.0F), 0,
                        DisplayUtils.dp(getContext(),5.0F), 0);

                //拖动标签监听（可选词音块标签可直接拖到空白处）
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The tag, not the displayed text, is put into the ClipData, so the drop
                        // handler receives the exact word.
                        draggedView = (TextView) v;
                        String text = (String) v.getTag();

                        ClipData.Item item = new ClipData.Item(text);
                        // The plain-text MIME type is what each row checks in ACTION_DRAG_STARTED
                        // before accepting the drag.
                        ClipData dragData = new ClipData("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

                        v.startDrag(dragData, shadowBuilder, null, 0);

                        return true;
                    }
                });
                optionFlow.addView(textView);
            }
            //设置音块适配器
            adapter = new BlankAdapter(getContext(), blankItems);
            answerList.setAdapter(adapter);

        }else{
            //有lock的时侯
            blankItems = new ArrayList<BlankItem>();
            // A locked question rebuilds its rows from the saved answer, which the apply button
            // joined with "^" in row order, so originUserAnswer[i] is row i's filled word. No
            // chips are built here, so nothing can be dragged.
            String[] originUserAnswer = currentQuestion.getUserAnswer().split("\\^");
            for(int i=0;i<separatedAudioBlock.length;i++) {
                BlankItem item1 = new BlankItem();
                if(originAudio[i].contains("^")){
                    item1.setSentence(originAudio[i].split("\\^")[0]);
                    if(!originAudio[i].split("\\^")[0].contains("___")){
                        item1.setSentence(originAudio[i].split("\\^")[0]+" ___");
                    }
                    if(originAudio[i].split("\\^", -1)[1]!=null){
                        item1.setHint(originAudio[i].split("\\^", -1)[1]);
                    }
                }else{
                    item1.setSentence(originAudio[i]);
                    if(!originAudio[i].contains("___")){
                        item1.setSentence(originAudio[i].split("\\^")[0]+" ___");
                    }
                    item1.setHint("");
                }
                item1.setFilledValue(originUserAnswer[i]);
                item1.setAnswer(separatedAudioBlock[i]);
                blankItems.add(item1);
            }
            //设置音块适配器
            adapter = new BlankAdapter(getContext(), blankItems);
            answerList.setAdapter(adapter);
        }
    }


    public static class BlankItem {
        public String sentence;
        public String filledValue;
        public String answer;
        public String hint;

        public void setHint(String s) {
           this.hint = s;
        }

        public void setAnswer(String s) {
            this.answer = s;
        }

        public  String getSentence(){
            return sentence;
        }

        public void setFilledValue(String value) {
            filledValue = value;
        }

        public void setSentence(String s) {
            sentence = s;
        }



        public String getFilledValue() {
            return filledValue;
        }

        public String getAnswer() {
            return answer;
        }
    }

    //定义适配器
    public class BlankAdapter extends BaseListAdapter<BlankItem> {
        public BlankAdapter(Context context, List<BlankItem> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            // Rows are identified by their position in blankItems.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder in its tag, so the views are looked up
            // only once per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.scroll_view_fill_blank_4, parent, false);
                TextView textView = convertView.findViewById(R.id.textView);
                TextView editText = convertView.findViewById(R.id.editText);
                TextView textViewForAnswer = convertView.findViewById(R.id.textViewForAnswer);

                viewHolder = new ViewHolder(textView, editText, textViewForAnswer);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // The listeners below capture this item and are attached again on every call, so a
            // recycled row always acts on its current item.
            BlankItem item = items.get(position);

            viewHolder.sentenceView.setText(item.getSentence());
            viewHolder.filledView.setText(item.getFilledValue());
            viewHolder.answerView.setText(item.getAnswer());
            //if没有lock时显示的句子
            if(!currentQuestion.getLocked()){
                viewHolder.sentenceView.setText(item.getSentence());
            }else{
                // When locked, the blank marker is replaced with the learner's word so the
                // finished sentence is shown.
                viewHolder.sentenceView.setText(item.getSentence().replaceAll("___", item.getFilledValue()));
            }

            viewHolder.answerView.setText("答案："+item.getAnswer().trim());

            if(currentQuestion.getLocked()){

                //设置可拖拽的文本框的颜色
                SpannableString spannableString = new SpannableString(viewHolder.sentenceView.getText().toString());
                int startIndex = viewHolder.sentenceView.getText().toString().indexOf(item.getFilledValue());
                int endIndex = startIndex + item.getFilledValue().length();

                // A non-empty wrong word is marked red and the answer line is revealed; a correct
                // or empty word is marked green and the answer line stays hidden.
                if(!"".equals(item.getFilledValue())&&!item.getFilledValue().equals(item.getAnswer())){
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                            startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);
                    viewHolder.answerView.setVisibility(View.VISIBLE);

                }else{
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)),
                            startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);
                    viewHolder.answerView.setVisibility(View.GONE);
                }

                viewHolder.sentenceView.setText(spannableString);
            }else{
                viewHolder.answerView.setVisibility(View.GONE);
            }

            ViewHolder finalViewHolder = viewHolder;
            viewHolder.sentenceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a filled row while unlocked gives its word back: the first chip
                    // whose tag matches is shown again and the value is cleared. After that the
                    // value is "", so no later chip with the same tag matches and only one chip is
                    // restored.
                    if(!currentQuestion.getLocked()){

                        //还原原来选项填充音块
                        if(!item.getFilledValue().equals("")){
                            for (int i = 0; i < optionFlow.getChildCount(); i++) {
                                if(optionFlow.getChildAt(i).getTag().equals(item.getFilledValue())){
                                    optionFlow.getChildAt(i).setVisibility(v.VISIBLE);
                                    item.setFilledValue("");
                                    finalViewHolder.sentenceView.setText(item.getSentence());
                                }
                            }

                        }
                    }
                }
            });

            convertView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    switch (event.getAction()) {
                        // Returning false for a non-text drag means this row gets no further
                        // events for that drag.
                        case DragEvent.ACTION_DRAG_STARTED:
                            // 如果数据是文本类型，则可以接受拖放操作
                            return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);

                        // The row turns grey while a chip hovers over it and back to white when
                        // the chip leaves.
                        case DragEvent.ACTION_DRAG_ENTERED:
                            v.setBackgroundColor(Color.LTGRAY);
                            return true;

                        case DragEvent.ACTION_DRAG_LOCATION:
                        case DragEvent.ACTION_DRAG_ENDED:
                            return true;

                        case DragEvent.ACTION_DRAG_EXITED:
                            v.setBackgroundColor(Color.WHITE);
                            return true;

                        case DragEvent.ACTION_DROP:
                            // A word already in this row is returned first by making every chip
                            // whose tag equals it visible again, and only then is the new word
                            // stored.
                            String draggedText = event.getClipData().getItemAt(0).getText().toString();
                            //离开原来的文字框还原标签
                            if(!item.getFilledValue().equals("")){
                                for (int i = 0; i < optionFlow.getChildCount(); i++) {
                                    if(optionFlow.getChildAt(i).getTag().equals(item.getFilledValue())){
                                        optionFlow.getChildAt(i).setVisibility(v.VISIBLE);
                                    }
                                }

                            }
                            // 设置填入的文本内容
                            item.setFilledValue(draggedText);

                            // The replacement starts from the stored template sentence, so any
                            // previous word is gone without being removed explicitly.
                            finalViewHolder.sentenceView.setText(item.getSentence().replaceAll("___", draggedText));
                            // 恢复默认背景色
                            v.setBackgroundColor(Color.WHITE);

                            //设置可拖拽的文本框的颜色
                            SpannableString spannableString = new SpannableString(finalViewHolder.sentenceView.getText().toString());
                            int startIndex = finalViewHolder.sentenceView.getText().toString().indexOf(item.getFilledValue());
                            int endIndex = startIndex + item.getFilledValue().length();

                            // Blue marks a word placed but not yet graded; red and green appear
                            // only after the question is locked.
                            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE),
                                    startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);
                            finalViewHolder.sentenceView.setText(spannableString);


                            // 隐藏被拖动的视图
                            draggedView.setVisibility(View.GONE);
                            return true;

                        default:
                            return false;
                    }
                }
            });
            return convertView;
        }


    }

    /**
     * Caches the three views of a row; the sentence view shows the blank and its filled word
     * together, and the answer view is shown only for wrong rows.
     */
    public static class ViewHolder {
        public TextView sentenceView;
        public TextView filledView;
        public TextView answerView;

        public ViewHolder(TextView sentenceItem, TextView filledItem, TextView answerItem) {
            sentenceView = sentenceItem;
            filledView = filledItem;
            answerView = answerItem;

        }
    }

    /**
     * Stores the list and index that initViews reads, so it has to be called before initViews.
     */
    public void setQuestions(ArrayList list, int j, int type) {
        questions = list;
        questionIndex = j;
    }

    @Override
    public void initListeners() {
        //设置“重置”点击事件
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only while unlocked. Each chip is shown again and blankItems.get(i) is
                // cleared at the same index; initViews built one chip per word and one row per
                // word, so the two counts are equal. Redrawing restores the template sentences.
                if(!currentQuestion.getLocked())
                    for (int i = 0; i < optionFlow.getChildCount(); i++) {
                        optionFlow.getChildAt(i).setVisibility(v.VISIBLE);
                        blankItems.get(i).setFilledValue("");
                        adapter.notifyDataSetChanged();
                    }
            }
        });

        //设置“应用”点击事件
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply is refused with a toast until every blank holds a word, so a partly filled
                // answer is never saved or graded.
                if(!currentQuestion.getLocked()) {
                    String str = "";
                    Boolean isCorrect = true;
                    boolean allFilled = true;
                    for (int i = 0; i < blankItems.size(); i++) {
                        if (blankItems.get(i).getFilledValue().equals("")) {
                            allFilled = false;
                        }
                    }
                    if (!allFilled) {
                        ToastUtils.showShortToast("未作答完毕！");
                        return;
                    }
                    // The question is locked before the adapter is refreshed, so getView switches
                    // to graded colouring and the reset button and row taps stop responding.
                    currentQuestion.setLocked(true);
                    for (int i = 0; i < blankItems.size(); i++) {
                        //获得答案
                        if(i < blankItems.size()-1){
                            // Filled words are joined in row order with "^", the format initViews
                            // splits when it rebuilds a locked question. Example: [cat, apple]
                            // becomes "cat^apple".
                            str += blankItems.get(i).getFilledValue()+"^";
                        }else{
                            str += blankItems.get(i).getFilledValue();
                        }

                        // The comparison is exact and case-sensitive and does not trim, while the
                        // answer line shown to the learner is trimmed.
                        if (!blankItems.get(i).getFilledValue().equals(blankItems.get(i).getAnswer())) {
                            isCorrect = false;
                        }
                    }

                    currentQuestion.setUserAnswer(str);
                    if(isCorrect!=false){
                        currentQuestion.setCorrect(true);
                        playRightSound();
                    }else{
                        playWrongSound();
                        currentQuestion.setCorrect(false);
                    }


                    adapter.notifyDataSetChanged();
                }

            }
        });

    }

}
