/*
 * Runs one fill-in-the-blank question. The item's title is split into word tokens shown in one
 * flow layout, with each "____" token becoming an empty blank. The characters of its words string,
 * padded with random decoy letters, become tiles in the other flow layout. Tapping a tile spells
 * into the first unfilled blank; submitting compares each blank with the answer word at the same
 * position, saves the "^"-joined input and locks the item. A locked item is redrawn with its saved
 * input coloured right or wrong. setQuestionData must run before loadQuestion, and onCreateView
 * before renderQuestion, because rendering reads the list, index and views those set.
 */
package app.exercise;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.util.DisplayUtil;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.book.catalogue.BaseUnitFragment;
import syvalin.DimenIds;
import syvalin.HtmlText;
import syvalin.LayoutIds;
import syvalin.ValueIds;
import app.toast.ToastUtils;
import app.ui.binding.FilterDialogBinding;

/**
  * 填空练习
  *
  */
public class FillBlankFragment extends BaseUnitFragment {
    /**
     * Index into questions of the item that loadQuestion shows.
     */
    public int position;
    /**
     * Raw list of items; loadQuestion casts the element at position to SentenceItem.
     */
    public ArrayList questions;
    /**
     * Inflated view binding, set to null in onDestroyView; the delayed answer-hide checks it so it
     * skips a destroyed view.
     */
    public FilterDialogBinding binding;
    public FlowLayout blankFlow,optionFlow;
    public Button clearButton,showAnswerButton,submitButton;
    /**
     * Item being shown; renderQuestion rewrites its title and explanation in place, and submit
     * writes its lock, user answer and correctness flag.
     */
    public SentenceItem question;
    /**
     * Answer line shown to the user: the words string up to its first "/", trimmed, or empty when
     * words is null or empty.
     */
    public String answerText;
    /**
     * One String[] per "^"-separated answer group, each split on spaces; e.g. "look at^is" gives
     * [look, at] and [is].
     */
    public ArrayList wordGroups;
    /**
     * All answer words flattened in group order; answers[i] pairs with the i-th entry of
     * blankIndexes.
     */
    public String[] answers;
    public TextView questionText,answerView;
    /**
     * Child indexes in blankFlow of the blank views, in title order; every title token adds
     * exactly one child, so a token index is also its child index.
     */
    public ArrayList blankIndexes;
    
        
    /**
     * Only stores the list and index; nothing is drawn until loadQuestion runs.
     */
    public void setQuestionData(ArrayList questions, int position, int userType) {
        this.questions = questions;
        this.position = position;       
        
    }
    
    public final void renderQuestion()
    {
        
        // Both flows are emptied first so a re-render does not append to the old views.
        blankFlow.removeAllViews();
        optionFlow.removeAllViews();
        // A stored explanation wins; otherwise a title of the form "prompt<br>sentence" is split,
        // the part before the first <br> becoming the explanation shown above and the part after
        // it becoming the sentence with blanks.
        if(question.getExplanation()!=null&&(!question.getExplanation().equals("")))
        {
            questionText.setText(HtmlText.toSpanned(question.getExplanation()));
        }
        else if(question.getTitle().contains("<br>"))
        {
            question.setExplanation((question.getTitle()).split("<br>")[0]);
            question.setTitle((question.getTitle()).split("<br>", -1)[1]);
            questionText.setText(HtmlText.toSpanned(question.getExplanation()));
        }
        
        // Only the part before "/" forms the answer, e.g. " look at^is/xyz" gives answerText "look
        // at^is".
        String answer=question.getWords();
        if( TextUtils.isEmpty(answer))
        {
            answerText="";
        }
        else{
        answerText=answer.split("/")[0].trim();
        } 
        // An empty answerText still yields one group holding one empty string, so answers then has
        // a single empty entry.
        wordGroups=new ArrayList<String[]>();
        for(int i=0;i<answerText.split("\\^").length;i++)
        {

            String[] groups=answerText.split("\\^")[i].split(" ");
            wordGroups.add(groups); 
        }

        // Nine underscores are folded to the eight-underscore marker that the loop below searches
        // for.
        question.setTitle(question.getTitle().replaceAll("_________","________"));

        // 每组答案的每个单词对应一个 "____" 空
        for(int i=0;i<wordGroups.size();i++)
        {           
            // Each group replaces the first remaining marker with one "____" per word, joined by
            // spaces, so a two-word group gives "____ ____". These short blanks never contain the
            // marker, so the next group takes the next marker, and a group finding no marker left
            // is skipped.
            if(question.getTitle().contains("________"))
            {
                String singleBlank="";
                
                for(int n=0;n<((String[])wordGroups.get(i)).length;n++)
                {
                if(((String[])wordGroups.get(i)).length>1)
                {    
                    if(n<((String[])wordGroups.get(i)).length-1)
                    {
                        singleBlank+="____ ";
                    }
                    else
                    {
                        singleBlank+="____";
                    }
                }
                else{
                    singleBlank+="____";
                }
                }
                question.setTitle(question.getTitle().replaceFirst("________",singleBlank));
            } 
        }
        //‘,’，‘.’，‘?’，‘!’
        question.setTitle(question.getTitle().replace("____,","____ ,").replace("____.","____ .").replace("____?","____ ?").replace("____!","____ !"));
        List<String> items = new ArrayList<>(); 
        // The punctuation step above puts a space between a blank and a following , . ? or !, so
        // "a ____." splits into [a, ____, .] and the mark shows as its own word view.
        String[] blankItems= question.getTitle().split(" ");
        // blankCount is the total word count across all groups and sizes answers.
        int blankCount=0;
        for(int n=0;n<wordGroups.size();n++)
        {
            blankCount+=((String[])wordGroups.get(n)).length;
        }
        answers= new String[blankCount];
        // a runs on across groups, so [look, at] and [is] give answers [look, at, is].
        for(int n=0,a=0;n<wordGroups.size();n++)
        {
            for(int b=0;b<((String[])wordGroups.get(n)).length;b++,a++)
            {
                answers[a]=((String[])wordGroups.get(n))[b];
            }
        }
        blankIndexes=new ArrayList<Integer>();
        // A locked item was already submitted: it shows the answer, rebuilds the sentence and
        // refills each blank from the saved input, with no tap handlers attached.
        if(question.getLocked())
        {
            answerView.setText(answerText);
            answerView.setVisibility(View.VISIBLE);
            // The saved input uses the same "^" separator that submit writes, one entry per blank
            // in order.
            String[] userAnswers= question.getUserAnswer().split("\\^");
            if (blankItems.length >0 ){
                for(int i=0;i < blankItems.length;i++) {
                    if(!blankItems[i].contains("____")){
                        final TextView itemLayout = new TextView(getContext());
                        // Plain word views get a 20dp minimum width, while blanks get a wider
                        // minimum and a background so an empty blank stays visible.
                        itemLayout.setHeight(DisplayUtil.dp2px(getContext(),40));
                        itemLayout.setTextSize(DisplayUtil.dp2px(getContext(),8));
                        itemLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        params_1.setMargins(10, 0, 10, 0);
                        itemLayout.setLayoutParams(params_1);
                        itemLayout.setPadding(0, 0, 0, 5);
                        itemLayout.setMinWidth(DisplayUtil.dp2px(getContext(),20));
                        itemLayout.setTag(i);
                        itemLayout.setText(blankItems[i]);
                        itemLayout.setTypeface(Typeface.MONOSPACE);
                        blankFlow.addView(itemLayout);
                    }
                    else
                    {
                        blankIndexes.add(i);
                        final TextView itemLayout = new TextView(getContext());
                        itemLayout.setTextColor(getResources().getColor(ValueIds.blankText));
                        itemLayout.setHeight(DisplayUtil.dp2px(getContext(),40));
                        itemLayout.setTextSize(DisplayUtil.dp2px(getContext(),8));
                        itemLayout.setMinWidth(DisplayUtil.dp2px(getContext(),40));
                        itemLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        params_1.setMargins(10, 0, 10, 0);
                        itemLayout.setLayoutParams(params_1);
                        itemLayout.setBackgroundResource(LayoutIds.blankBackground);
                        itemLayout.setPadding(0, 0, 0, 5);
                        itemLayout.setMinHeight(DisplayUtil.dp2px(getContext(),40));
                        itemLayout.setTag(i);
                        // Locked blanks start empty and are filled by the loop below once every
                        // view exists.
                        itemLayout.setText("");
                        itemLayout.setTypeface(Typeface.MONOSPACE);
                        blankFlow.addView(itemLayout);

                    }
                }
                // 填入已提交的答案并标出对错
                for(int i=0;i<blankIndexes.size();i++)
                {
                    // The i-th recorded child is the i-th blank, so it takes userAnswers[i] and is
                    // coloured by comparing it with answers[i].
                    TextView blank = (TextView) blankFlow.getChildAt((int)blankIndexes.get(i));
                    blank.setText(userAnswers[i]);
                    if(blank.getText().equals(answers[i]))
                    {
                        blank.setTextColor(getResources().getColor(ValueIds.rightText));
                    }
                    else
                    {
                        blank.setTextColor(getResources().getColor(ValueIds.wrongText));
                    }
                }
            }
            // Letter pool: each distinct character of the whole words string, including any after
            // "/", skipping spaces and "^"; matching is case-sensitive, so "A" and "a" become
            // separate tiles.
            for (int n=0;question.getWords()!=null&&n< question.getWords().length();n++){
                if(!items.contains(question.getWords().substring(n,n+1))&&!question.getWords().substring(n,n+1).equals(" ")&&!question.getWords().substring(n,n+1).equals("^"))
                {
                    items.add(question.getWords().substring(n,n+1));
                      
                }
                              
            }
            List<Character> letters = new ArrayList<>();
            for (char c : "abcdefghijklmnopqrstuvwxyz".toCharArray()) {
                letters.add(c);
            }
            // 打乱顺序(随机排列)
            Collections.shuffle(letters);
            // Decoys come from the shuffled alphabet, taking only letters not already in the pool.
            // A pool of at most 10 is padded to 10, a pool of 11 to 15 is padded to 15, and a
            // larger pool gets none. For example, "look at" yields l, o, k, a, t plus five random
            // letters.
            List<String> letterplus=new ArrayList<>(items);
            if(items.size()<=10)
            {
                for (int n=0; n < letters.size(); n++) {
                    if (!letterplus.contains(String.valueOf(letters.get(n)))){
                        if (letterplus.size()<10)
                        {
                            letterplus.add(String.valueOf(letters.get(n)));
                        }
                        else
                        {
                            break;
                        }
                    }
                }
            }
            else if(items.size()<=15)
            {
                for (int n=0; n < letters.size(); n++) {
                    if (!letterplus.contains(String.valueOf(letters.get(n)))){
                        if (letterplus.size()<15)
                        {
                            letterplus.add(String.valueOf(letters.get(n)));
                        }
                        else
                        {
                            break;
                        }
                    }
                }
            }
           
            // Sorting after padding means the shuffle only decides which decoys appear; tiles are
            // shown in natural string order, so decoys sit among the real letters.
            String[] str = letterplus.toArray(new String[0]);
            Arrays.sort(str);
            // In the locked state these tiles get no click handler and serve only as display.
            for (int n=0; n < str.length; n++) {
                final TextView itemLayout = new TextView(getContext());
                itemLayout.setTag(n);
                itemLayout.setTextColor(Color.parseColor("#ffffff"));
                itemLayout.setHeight(DisplayUtil.dp2px(getContext(),40));
                itemLayout.setTextSize(DisplayUtil.dp2px(getContext(),8));
                itemLayout.setText(str[n]);
                LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params_2.setMargins(DisplayUtil.dp2px(getContext(),5),DisplayUtil.dp2px(getContext(),5),DisplayUtil.dp2px(getContext(),5),DisplayUtil.dp2px(getContext(),5));
                itemLayout.setLayoutParams(params_2);
                itemLayout.setBackgroundResource(DimenIds.letterBackground);
                itemLayout.setGravity(Gravity.CENTER);
                itemLayout.setMinWidth(DisplayUtil.dp2px(getContext(),44));	
                itemLayout.setMinHeight(DisplayUtil.dp2px(getContext(),40));	
                itemLayout.setTypeface(Typeface.MONOSPACE);
                optionFlow.addView(itemLayout);
            } 
         
         
        }
        else
        {
        // The unlocked state builds the same token views, but blanks and letter tiles get tap
        // handlers; plain words here use a slightly smaller height and text size than in the
        // locked layout.
        if (blankItems.length >0 )
        {
            for (int i=0;i<blankItems.length;i++) {
                if(!blankItems[i].contains("____"))
                {                    
                    final TextView itemLayout = new TextView(getContext());
                    itemLayout.setHeight(DisplayUtil.dp2px(getContext(),38));
                    itemLayout.setTextSize(DisplayUtil.dp2px(getContext(),7));
                    itemLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    params_1.setMargins(10, 0, 10, 0);
                    itemLayout.setLayoutParams(params_1);
                    itemLayout.setPadding(0, 0, 0, 5);
                    itemLayout.setMinWidth(DisplayUtil.dp2px(getContext(),20));
                    itemLayout.setTag(i);
                    itemLayout.setText(blankItems[i]);
                    itemLayout.setTypeface(Typeface.MONOSPACE);
                    blankFlow.addView(itemLayout);
                }
                else{
                    blankIndexes.add(i);
                    final TextView itemLayout = new TextView(getContext());
                    itemLayout.setTextColor(getResources().getColor(ValueIds.blankText));
                    itemLayout.setHeight(DisplayUtil.dp2px(getContext(),40));
                    itemLayout.setTextSize(DisplayUtil.dp2px(getContext(),8));
                    itemLayout.setMinWidth(DisplayUtil.dp2px(getContext(),38));
                    itemLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    params_1.setMargins(10, 0, 10, 0);
                    itemLayout.setLayoutParams(params_1);
                    itemLayout.setBackgroundResource(LayoutIds.blankBackground);
                    itemLayout.setPadding(0, 0, 0, 5);
                    itemLayout.setMinHeight(DisplayUtil.dp2px(getContext(),40));
                    itemLayout.setTag(i);
                    itemLayout.setText("");
                     
                // 点击已填的空可清空
                itemLayout.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {

                            // The lock is read at tap time, so once submit locks the item a blank
                            // can no longer be cleared.
                            if(!question.getLocked())
                            {
                            if(itemLayout.getText().length()>0){
                            itemLayout.setText("");
                             itemLayout.setTextColor(getResources().getColor(ValueIds.blankText));                      
                        }

                        }



                        }});
                      itemLayout.setTypeface(Typeface.MONOSPACE);
                      blankFlow.addView(itemLayout);
                        
                }
            }
            
        }
       
        // Same pool and decoy rules as in the locked branch.
        for (int n=0;question.getWords()!=null&&n< question.getWords().length();n++){
            if(!items.contains(question.getWords().substring(n,n+1))&&!question.getWords().substring(n,n+1).equals(" ")&&!question.getWords().substring(n,n+1).equals("^"))
            {
                items.add(question.getWords().substring(n,n+1));
                
            }
            
}

        List<Character> letters = new ArrayList<>();
            for (char c : "abcdefghijklmnopqrstuvwxyz".toCharArray()) {
                letters.add(c);
            }
                // 打乱顺序(随机排列)
                Collections.shuffle(letters);
         List<String> letterplus=new ArrayList<>(items);
         if(items.size()<=10)
         {
             for (int n=0; n < letters.size(); n++) {
                 if (!letterplus.contains(String.valueOf(letters.get(n)))){
                     if (letterplus.size()<10)
                     {
                         letterplus.add(String.valueOf(letters.get(n)));
                     }
                     else
                     {
                         break;
                     }
                    }
                }
        }
        else if(items.size()<=15)
        {
            for (int n=0; n < letters.size(); n++) {
                if (!letterplus.contains(String.valueOf(letters.get(n)))){
                    if (letterplus.size()<15)
                    {
                        letterplus.add(String.valueOf(letters.get(n)));
                    }
                    else
                    {
                        break;
                    }
                   }
               }
        }
       
         String[] str = letterplus.toArray(new String[0]);
         Arrays.sort(str);
        for (int n=0; n < str.length; n++) {
            final TextView itemLayout = new TextView(getContext());
            itemLayout.setTag(n);
            itemLayout.setTextColor(Color.parseColor("#ffffff"));
            itemLayout.setHeight(DisplayUtil.dp2px(getContext(),40));
            itemLayout.setTextSize(DisplayUtil.dp2px(getContext(),8));
            itemLayout.setText(str[n]);
            LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params_2.setMargins(DisplayUtil.dp2px(getContext(),5),DisplayUtil.dp2px(getContext(),5),DisplayUtil.dp2px(getContext(),5),DisplayUtil.dp2px(getContext(),5));
            itemLayout.setLayoutParams(params_2);
            itemLayout.setBackgroundResource(DimenIds.letterBackground);
            itemLayout.setGravity(Gravity.CENTER);
            itemLayout.setMinWidth(DisplayUtil.dp2px(getContext(),44));	
            itemLayout.setMinHeight(DisplayUtil.dp2px(getContext(),40));	
            // 点击字母时追加到第一个未填满的空
            itemLayout.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {

                        // Walks the blanks in order and appends to the first whose text is shorter
                        // than its answer word. A blank therefore caps at that length, and later
                        // taps spill into the next blank. With answers [look, at], a tap on k
                        // after "loo" completes the first blank and the next tap starts the
                        // second. When all blanks are full, a tap does nothing, and a cleared
                        // earlier blank becomes the target again.
                        if(!question.getLocked())
                        {
                            for(int i=0;i< blankIndexes.size();i++)
                            {
                                TextView child = (TextView) blankFlow.getChildAt((int)blankIndexes.get(i));
                                if(child.getText().length()<answers[i].length())
                                {

                            if(i==blankIndexes.size()-1&&answers[i].length()-child.getText().length()==1)
                            {
                                if(child.getText()!=null&&child.getText().length()>0)
                                {
                                    child.setText(child.getText()+""+itemLayout.getText());
                                }
                                else
                                {
                                    child.setText(itemLayout.getText());
                                    
                                }

                            }
                            else
                            {
                                if(child.getText()!=null&&child.getText().length()>0)
                                {
                                    child.setText(child.getText()+""+itemLayout.getText());
                                    
                                }
                                else
                                {
                                    child.setText(itemLayout.getText());
                                    
                                }
                            };
                            // Stops after one blank so each tap adds exactly one character.
                            break;
                        }
                    }

                }



            }});
            itemLayout.setTypeface(Typeface.MONOSPACE);
            optionFlow.addView(itemLayout);
        } 
        }
    }

    @Override
    public void initData() {}

    @Override
    public void initListeners() {
        clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empties every blank and restores the blank colour; it does nothing once the
                    // item is locked.
                    if(!question.getLocked()){
                        if(blankFlow!=null)
                        {
                            for(int i=0;i< blankIndexes.size();i++)
                            {
                                if(blankFlow.getChildAt(i)!=null)
                                {
                                final TextView blank = (TextView) blankFlow.getChildAt((int)blankIndexes.get(i));
                                    blank.setText("");
                                    blank.setTextColor(getResources().getColor(ValueIds.blankText));
                                    
                                                           }}
                        }
                    }

                }});
        showAnswerButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    answerView.setVisibility(View.VISIBLE);
                    answerView.setText(answerText);
                    // 3 秒后隐藏答案
                    new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // The answer hides after 3000 ms; if the view was destroyed
                                // meanwhile, binding is null and the hide is skipped.
                                if (binding == null) {
                                    return;
                                }
                                answerView.setVisibility(View.GONE);
                            }
                        }, 3000);

                }}); 

        submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if(!question.getLocked()){
                        for(int i=0;i< blankIndexes.size();i++)
                        {
                            final TextView blank = (TextView) blankFlow.getChildAt((int)blankIndexes.get(i));

                            // Submission is refused with a toast while any blank is shorter than
                            // its answer word, and the item stays unlocked in that case.
                            if(blank.getText().length()<answers[i].length())
                            {
                                ToastUtils.showShortToast("还未完成！");
                                return ;
                            }
                        }
                        // Locking first makes the tap handlers and the clear button ignore input
                        // from here on.
                        question.setLocked(true);
                        int rightAnswer=1;
                        String userAnswer="";
                        for(int i=0;i< blankIndexes.size();i++)
                        {
                            final TextView blank = (TextView) blankFlow.getChildAt((int)blankIndexes.get(i));
                            // Entries are joined with "^" and no trailing separator, e.g.
                            // "look^at^is", which is the format the locked render splits.
                            if(i<blankIndexes.size()-1)
                            {
                                userAnswer+=blank.getText().toString()+"^" ;
                                
                            }
                            else
                            {
                                userAnswer+=blank.getText().toString();

                            }
                          
                            // Any blank not equal to its answer word clears rightAnswer, so the
                            // item counts as correct only if all blanks match.
                            if(blank.getText().equals(answers[i]))
                            {
                                blank.setTextColor(getResources().getColor(ValueIds.rightText));
                            }
                            else{
                                blank.setTextColor(getResources().getColor(ValueIds.wrongText));
                                rightAnswer=0;
                                
                            }
                        } 
                        question.setUserAnswer(userAnswer);
                        // Correctness is stored on the item before the matching callback runs, and
                        // the answer line is then left visible.
                        if (rightAnswer !=0){
                            question.setCorrect(true);
                            onAnswerRight();

                        } else{
                            question.setCorrect(false);
                            onAnswerWrong(); 
                               
                        }                      
                            answerView.setVisibility(View.VISIBLE);
                            answerView.setText(answerText);

                    }



                }});


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Mapping used here: secondFlowLayout holds the sentence and blanks, firstFlowLayout the
        // letter tiles, dismissButton clears, confirmButton shows the answer, resetButton submits,
        // hintText shows the explanation and titleText the answer.
        binding = FilterDialogBinding.inflate(inflater, container, false);
        blankFlow = binding.secondFlowLayout;
        optionFlow = binding.firstFlowLayout;
        clearButton = binding.dismissButton;
        showAnswerButton = binding.confirmButton;
        submitButton = binding.resetButton;
        questionText = binding.hintText;
        answerView = binding.titleText;
        return binding.getRoot();
    }
    
    @Override
    public void loadQuestion() {

         // question is assigned even when the element is null; a null element shows an error toast
         // instead of rendering.
         if((question= (SentenceItem)questions.get(position))!=null){
             renderQuestion(); 
        }else{
             ToastUtils.showLongToast("数据错误！");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the pending hide in the show-answer handler can tell the view is gone.
        binding = null;
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
