/*
 * Runs a drag-and-drop fill-in-the-blank exercise for one Word. The exercise's '^'-separated
 * answers become a sorted pool of draggable word chips in a flow layout, and each blank becomes a
 * grid row that shows an image and the word dropped into it. setup must run before initViews,
 * because initViews reads the stored word and exercise index to build the BlankAnswer list. The
 * adapter, the drop handler and both buttons all share that list. Dropping a chip on a row writes
 * its word into that row's BlankAnswer and hides the chip. Check grades the rows through the
 * shared checked flag, and reset clears the answers and shows every chip again.
 */
package com.brineria.xxyydct.word;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.game.GameUnitListActivity;
import com.brineria.xxyydct.util.DisplayUtil;
import com.brineria.xxyydct.view.MyGridView;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ui.binding.FlowGridBinding;
import app.book.catalogue.BaseUnitFragment;
import app.toast.ToastUtils;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import syvalin.LayoutIds;
import syvalin.ValueIds;
import syvalin.DimenIds;

import adapter.BaseListAdapter;

public class WordFillFragment extends BaseUnitFragment {
    public FlowGridBinding binding;
    public RelativeLayout completeLayout;
    public Button unitListButton;
    public MyGridView gridView;
    /**
     * Zero-based index of this page among total pages; initViews compares it with total - 1 to
     * decide whether the completion layout appears.
     */
    public int position;
    public int total;
    public List wordList;
    public int exerciseIndex;
    public Word word;
    public Button resetButton;
    public Button checkButton;
    /**
     * One entry per blank, in the order the answers appear in the exercise data; stays null if
     * initViews stops early on mismatched data.
     */
    public ArrayList<BlankAnswer> blankAnswers;
    /**
     * Set only by a successful check; while true, getView colors answers and shows expected words,
     * and further check taps do nothing until reset clears it.
     */
    public boolean checked = false;
    public FlowLayout flowLayout;
    /**
     * The pool chip most recently long-pressed, i.e. the drag source; the drop handler hides it,
     * so a drop is expected to follow a long-press on a chip.
     */
    public TextView hintView;
    public BlankAdapter adapter;
    public ImageOptions imageOptions;

    /**
     * Stores the page context; wordPos selects the Word from wordList, and exerciseIndex later
     * selects which of its exercises initViews builds.
     */
    public void setup(List wordList, int wordPos, int exerciseIndex, int position, int total) {
        this.wordList = wordList;
        this.exerciseIndex = exerciseIndex;
        this.word = (Word) wordList.get(wordPos);
        this.position = position;
        this.total = total;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the binding's child views in fields so the listeners and adapter can reach them;
        // binding is cleared again in onDestroyView.
        binding = FlowGridBinding.inflate(inflater, container, false);
        completeLayout = binding.relativeLayout;
        unitListButton = binding.thirdButton;
        gridView = binding.gridView;
        resetButton = binding.firstButton;
        checkButton = binding.secondButton;
        flowLayout = binding.flowLayout;
        return binding.getRoot();
    }

    @Override
    public void initListeners() {
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing checked makes the next getView pass revert answer text to black and
                // hide the expected words.
                checked = false;
                // Restores every chip in the pool and empties the user answer at the same index,
                // relying on the pool and the blank list having one entry per answer.
                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                    flowLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    blankAnswers.get(i).setUserAnswer("");
                    adapter.notifyDataSetChanged();
                }
            }
        });
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against double grading and against the case where initViews returned
                // before creating blankAnswers.
                if (!checked && blankAnswers != null) {
                    boolean isAllComplete = true;
                    for (int i = 0; i < blankAnswers.size(); i++) {
                        // An empty string marks an unfilled blank; any one of them blocks grading
                        // and leaves checked false so the user can keep filling.
                        if (blankAnswers.get(i).getUserAnswer().equals("")) {
                            isAllComplete = false;
                        }
                    }
                    if (!isAllComplete) {
                        ToastUtils.showShortToast("\u672a\u4f5c\u7b54\u5b8c\u6bd5\uff01");
                        return;
                    }
                    checked = true;
                    boolean isAllCorrect = true;
                    // Compares each blank's dropped word with its expected answer by exact string
                    // equality and stops at the first mismatch; one correct-sound or one
                    // wrong-sound plays for the whole exercise.
                    for (int i = 0; i < blankAnswers.size(); i++) {
                        if (!blankAnswers.get(i).getUserAnswer().equals(blankAnswers.get(i).getAnswer())) {
                            isAllCorrect = false;
                            break;
                        }
                    }
                    if (isAllCorrect) {
                        playRightSound();
                    }else {
                        playWrongSound();
                    }
                    // Redraws the rows so getView, now seeing checked true, applies the correct or
                    // wrong colors and reveals the expected answers.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        unitListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GameUnitListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initViews() {
        checked = false;
        // Built once here and reused by the adapter for every row image: 120dp square, 5dp
        // corners, with the same placeholder for loading and failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(LayoutIds.loadingImage)
                .setFailureDrawableId(LayoutIds.loadingImage)
                .build();
        Word.Exercise exercise = (Word.Exercise) word.getExercises().get(exerciseIndex);
        // Split twice so one copy can be sorted for display while the other keeps blank order;
        // with "dog^cat^bird" the pool shows bird, cat, dog, while the first blank still expects
        // dog.
        String answers[] = exercise.getAnswers().split("\\^");
        String answerArray[] = exercise.getAnswers().split("\\^");
        // The word pool is shown sorted; answerArray keeps the original order of the blanks
        Arrays.sort(answers);
        List mList = Arrays.asList(answers);
        String prompts[] = exercise.getPrompts().split("\r\n");
        // Each blank needs one prompt line; if the '^' answer count and the CRLF prompt count
        // differ, the page shows a toast and stays without blanks, chips or adapter.
        if (answerArray.length != prompts.length) {
            ToastUtils.showShortToast("\u6570\u636e\u521d\u59cb\u5316\u5931\u8d25!");
            return;
        }
        blankAnswers = new ArrayList<>();
        // Pairs prompt i with answer i in original order; every user answer starts as the empty
        // string that the check button treats as unfilled.
        for (int i = 0; i < answerArray.length; i++) {
            BlankAnswer blankAnswer = new BlankAnswer();
            blankAnswer.setPrompt(prompts[i]);
            blankAnswer.setUserAnswer("");
            blankAnswer.setAnswer(answerArray[i]);
            blankAnswers.add(blankAnswer);
        }
        for (int i = 0; i < mList.size(); i++) {
            TextView tv = new TextView(getContext());
            // The tag holds the chip's word; the drop handler matches it against a replaced answer
            // to make the right chip visible again.
            tv.setTag(mList.get(i));
            tv.setTextColor(Color.parseColor("#ffffff"));
            tv.setHeight(DisplayUtil.dp2px(getContext(), 40));
            tv.setTextSize(DisplayUtil.dp2px(getContext(), 8));
            tv.setText((CharSequence) mList.get(i));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DisplayUtil.dp2px(getContext(), 4), DisplayUtil.dp2px(getContext(), 5), DisplayUtil.dp2px(getContext(), 4), DisplayUtil.dp2px(getContext(), 4));
            tv.setLayoutParams(lp);
            tv.setBackgroundResource(DimenIds.blankBackground);
            tv.setGravity(Gravity.CENTER);
            tv.setMinWidth(DisplayUtil.dp2px(getContext(), 50));
            tv.setMinHeight(DisplayUtil.dp2px(getContext(), 40));
            tv.setPadding(DisplayUtil.dp2px(getContext(), 4), 0, DisplayUtil.dp2px(getContext(), 4), 0);
            tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Remember the dragged word so it can be hidden once dropped
                    hintView = (TextView) v;
                    // The drag carries the word as a plain-text clip item, which is the MIME type
                    // the rows accept at drag start.
                    ClipData.Item item = new ClipData.Item((String) v.getTag());
                    v.startDrag(new ClipData("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item), new View.DragShadowBuilder(v), null
                            , 0);
                    return true;
                }
            });
            flowLayout.addView(tv);
        }

        // Optional CRLF-separated proxy URLs, one per blank, used by the adapter only when offline
        // and no cached image exists.
        ArrayList<String> urlArray = new ArrayList();
        if (!TextUtils.isEmpty(exercise.imageUrls)) {
            Collections.addAll(urlArray, exercise.imageUrls.split("\r\n"));
        }

        adapter = new BlankAdapter(getContext(), blankAnswers, urlArray);
        gridView.setAdapter(adapter);
        // Only the final page of the sequence shows the completion layout with the unit-list
        // button.
        if (position == total - 1) {
            completeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Binds blankAnswers to grid rows and attaches each row's drag listener; it reads the
     * fragment's checked flag, imageOptions, flowLayout and hintView directly.
     */
    public class BlankAdapter extends BaseListAdapter {
        public final ArrayList urls;

        public BlankAdapter(Context context, ArrayList mData, ArrayList urls) {
            super(context, mData);
            this.urls = urls;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final BlankViewHolder viewHolder;
            // View-holder pattern: subviews are looked up only when a row is first inflated, then
            // recovered from the tag when the view is recycled.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutRes.blankAnswerItem, parent, false);
                ImageView imageView = (ImageView) convertView.findViewById(ResourceIds.blankImage);
                TextView answerView = (TextView) convertView.findViewById(ResourceIds.answerText);
                TextView promptView = (TextView) convertView.findViewById(ResourceIds.promptText);
                viewHolder = new BlankViewHolder(answerView, promptView, imageView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (BlankViewHolder) convertView.getTag();
            }
            final BlankAnswer blankAnswer = (BlankAnswer) list.get(position);
            viewHolder.answerView.setText(blankAnswer.getUserAnswer());
            // The prompt view holds the expected answer, not the prompt; it stays hidden until a
            // check.
            viewHolder.promptView.setText(blankAnswer.getAnswer());
            if (userConfig.isOnline) {
                // The prompt string is used as the image file name on the server.
                x.image().bind(viewHolder.imageView, "http://img.example/upload/exercise/img/" + blankAnswer.getPrompt(), imageOptions);
            } else {
                // Prefer the cached file, otherwise load through the proxy
                String imageUrl = MyApplication.cacheDirectory + userConfig.filePrefix + "_" + blankAnswer.getPrompt();
                // Offline, a file cached under cacheDirectory with filePrefix and the prompt wins;
                // otherwise the blank's entry in urls is extended with the file name and routed
                // through the application's proxy, so urls needs an entry at this position.
                if (!new File(imageUrl).exists()) {
                    String proxyUrl = (String) urls.get(position);
                    proxyUrl += "&filename=" + blankAnswer.getPrompt();
                    imageUrl = MyApplication.getInstance().getProxyUrl(proxyUrl);
                }
                x.image().bind(viewHolder.imageView, imageUrl, imageOptions);
            }

            if (checked) {
                // Blanks with an empty user answer or expected answer keep their current color;
                // check only runs once every blank is filled.
                if (!TextUtils.isEmpty(blankAnswer.getUserAnswer()) && !TextUtils.isEmpty(blankAnswer.getAnswer())) {
                    if (blankAnswer.getUserAnswer().equals(blankAnswer.getAnswer())) {
                        viewHolder.answerView.setTextColor(getResources().getColor(ValueIds.correctColor));
                    } else {
                        viewHolder.answerView.setTextColor(getResources().getColor(ValueIds.wrongColor));
                    }
                }
                viewHolder.promptView.setVisibility(View.VISIBLE);
            } else {
                // Recycled rows may still carry a correct or wrong color from a checked state, so
                // the unchecked branch resets the color explicitly.
                viewHolder.answerView.setTextColor(Color.BLACK);
                viewHolder.promptView.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            convertView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    switch (event.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            // Accepting a plain-text clip at drag start is what lets this row
                            // receive the later enter, exit and drop events for that drag.
                            if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                                return true;
                            } else {
                                return false;
                            }
                        case DragEvent.ACTION_DRAG_ENTERED:
                            // Gray marks the row under the dragged chip; exit and drop both
                            // restore white.
                            v.setBackgroundColor(Color.LTGRAY);
                            return true;
                        case DragEvent.ACTION_DRAG_LOCATION:
                            break;
                        case DragEvent.ACTION_DRAG_EXITED:
                            v.setBackgroundColor(Color.WHITE);
                            return true;
                        case DragEvent.ACTION_DROP:
                            // The clip holds one item whose text is the dragged word.
                            ClipData.Item item = event.getClipData().getItemAt(0);
                            String text = item.getText().toString();
                            // Return the word previously placed in this blank to the pool
                            if (!viewHolder.answerView.getText().toString().equals("")) {
                                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                                    if (flowLayout.getChildAt(i).getTag().equals(viewHolder.answerView.getText().toString())) {
                                        flowLayout.getChildAt(i).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            // Updates the row and its BlankAnswer together, so a later check and
                            // any redraw see the same word.
                            viewHolder.answerView.setText(text);
                            blankAnswer.setUserAnswer(text);
                            v.setBackgroundColor(Color.WHITE);
                            // Hides the dragged chip, so each pool word can fill only one blank
                            // until it is returned by a replacement or reset.
                            hintView.setVisibility(View.GONE);
                            break;
                        case DragEvent.ACTION_DRAG_ENDED:
                            return true;
                        default:
                            return false;
                    }
                    // LOCATION and DROP fall through to here and report the event as handled.
                    return true;
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the three subviews of one grid row so rebinding a recycled row skips findViewById.
     */
    public static class BlankViewHolder {
        public TextView answerView;
        public TextView promptView;
        public ImageView imageView;


        public BlankViewHolder(TextView answer, TextView prompt, ImageView imageView) {
            this.answerView = answer;
            this.promptView = prompt;
            this.imageView = imageView;
        }
    }


    /**
     * Model for one blank: prompt names its image file, answer is the expected word, and
     * userAnswer is the dropped word or the empty string when unfilled.
     */
    public static class BlankAnswer {
        public String prompt;
        public String userAnswer;
        public String answer;

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }
    }
}
