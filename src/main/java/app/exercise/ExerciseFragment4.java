/*
 * Runs a picture-to-word matching exercise: a grid shows one image slot per word, and the learner
 * long-presses word chips in a flow layout and drags them onto slots. setData supplies the item
 * list and index, onCreateView binds the views, and setupViews reads the chosen SentenceItem to
 * build the answers list, the chip pool and the grid adapter. The clear and submit listeners read
 * currentItem, answers and adapter, so they rely on setupViews having run first. Submitting joins
 * the slot answers with '^', locks the item and records whether every slot matched, after which
 * the grid redraws in review colors.
 */
package app.exercise;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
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
import android.widget.TextView;

import com.brineria.xxyydct.R;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.util.ScreenUtils;
import com.brineria.xxyydct.view.MyGridView;
import com.zhy.view.flowlayout.FlowLayout;

import app.adapter.BaseListAdapter;
import app.book.catalogue.BaseUnitFragment;
import app.toast.ToastUtils;
import app.ui.binding.GridButtonsBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 连线答案：图片-单词
 */
public class ExerciseFragment4 extends BaseUnitFragment {

    /**
     * Set to null in onDestroyView; the view fields copied from it below keep their own
     * references.
     */
    private GridButtonsBinding binding;
    private Button        submitButton;
    private Button        clearButton;
    private MyGridView    gridView;
    /**
     * 可作答的选项
     */
    private FlowLayout    flowLayout;
    private AnswerAdapter adapter;
    /**
     * List handed in by setData; the element at position is cast to SentenceItem in setupViews.
     */
    private ArrayList     items;
    /**
     * One entry per word of getWords in its stored order, so index i pairs the i-th word with the
     * i-th image line.
     */
    private ArrayList<AnswerItem> answers;
    private ImageOptions  imageOptions;
    private int           position;
    private SentenceItem  currentItem;
    /**
     * Set by a chip's long-press to the chip being dragged, and hidden by whichever grid slot
     * receives the drop.
     */
    private TextView      dragSourceView;

    /**
     * Stored as the row view's tag so recycled rows reuse the looked-up children instead of
     * searching again.
     */
    public static class ViewHolder {
        public TextView  answerView;
        public TextView  statusView;
        public ImageView imageView;

        public ViewHolder(TextView answerView, TextView statusView, ImageView imageView) {
            this.answerView = answerView;
            this.statusView = statusView;
            this.imageView = imageView;
        }
    }

    public class AnswerAdapter extends BaseListAdapter {

        /**
         * Lines of answerText, matched to grid rows by index; it may hold fewer entries than the
         * grid, and the index check in getView allows for that.
         */
        private final ArrayList imageUrls;

        public AnswerAdapter(Context mContext, ArrayList items, ArrayList imageUrls) {
            super(mContext, items);
            this.imageUrls = imageUrls;
        }


        @Override
        public long getItemId(int i) {
            // Row ids are just positions, since rows have no other stable key.
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_c2y_grid_2, viewGroup, false);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_c2y_grid_3);
                TextView answerView = (TextView) convertView.findViewById(R.id.tv_c2y_grid_2);
                TextView statusView = (TextView) convertView.findViewById(R.id.tv_c2y_grid_3);
                holder = new ViewHolder(answerView, statusView, imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AnswerItem item = (AnswerItem) items.get(i);
            holder.answerView.setText(item.getUserAnswer());
            // The status view carries the correct word; it is only made visible once the item is
            // locked.
            holder.statusView.setText(item.getCorrectAnswer());
            if (userConfig.isOnline) {
                x.image().bind(holder.imageView, "http://files.example/upload/exercise/img/" + item.getImageName(), imageOptions, null);
            }
            else {
                // Offline mode uses the downloaded file named prefix_imageName; if it is missing,
                // it falls back to a proxy URL built from the imageUrls entry at the same index,
                // when there is one.
                String path = MyApplication.downloadDir + userConfig.filePrefix + "_" + item.getImageName();
                // The proxy fallback runs only when the local file is absent and an imageUrls
                // entry exists for this row; otherwise the local path is bound even if missing,
                // leaving the failure drawable to show.
                if (!new File(path).exists() && i < imageUrls.size()) {
                    path = MyApplication.getProxy().getProxyUrl((String) ExerciseFragment4.AnswerAdapter.this.imageUrls.get(i) + "&filename=" + item.getImageName());
                }
                x.image().bind(holder.imageView, path, imageOptions, null);
            }
            // In review mode the chosen word turns the right or wrong color; if either side is
            // empty the text color is left unchanged.
            if (currentItem.getLocked()) {
                if (!TextUtils.isEmpty(item.getUserAnswer()) && !TextUtils.isEmpty(item.getCorrectAnswer())) {
                    if (item.getUserAnswer().equals(item.getCorrectAnswer())) {
                        holder.answerView.setTextColor(getResources().getColor(R.color.answer_right));
                    }
                    else {
                        holder.answerView.setTextColor(getResources().getColor(R.color.answer_wrong));
                    }
                }
                holder.statusView.setVisibility(View.VISIBLE);
            }
            else {
                holder.answerView.setTextColor(Color.BLACK);
                holder.statusView.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Final copy of the holder so the drag listener below can write into this row's views.
            final ViewHolder holderRef = holder;
            convertView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    switch (event.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            // Only plain-text drags, which the chips produce, are accepted;
                            // returning false here means this view gets no more events for that
                            // drag.
                            if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                                return true; // 返回true表示可以接受拖动
                            }
                            return false;

                        // Light gray marks the slot under the finger; EXITED and DROP restore
                        // white.
                        case DragEvent.ACTION_DRAG_ENTERED:
                            v.setBackgroundColor(Color.LTGRAY);
                            return true;

                        case DragEvent.ACTION_DRAG_LOCATION:
                            return true;

                        case DragEvent.ACTION_DRAG_EXITED:
                            v.setBackgroundColor(Color.WHITE);
                            return true;

                        case DragEvent.ACTION_DROP:
                            // The clip's first item holds the chip's tag, which is the word
                            // itself.
                            String droppedItem = event.getClipData().getItemAt(0).getText().toString();
                            // If the slot already held a word, the chip tagged with that word is
                            // shown again so it returns to the pool; e.g. slot has "cat", "dog" is
                            // dropped: the "cat" chip reappears and the "dog" chip is hidden
                            // below.
                            if (!holderRef.answerView.getText().toString().equals("")) {
                                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                                    if (flowLayout.getChildAt(i).getTag().equals(holderRef.answerView.getText().toString())) {
                                        flowLayout.getChildAt(i).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            holderRef.answerView.setText(droppedItem);
                            // The model is updated as well as the view, so submit and later
                            // redraws see the dropped word.
                            item.setUserAnswer(droppedItem);
                            v.setBackgroundColor(Color.WHITE);
                            // Hides the chip that started this drag so each word can sit in at
                            // most one slot at a time.
                            dragSourceView.setVisibility(View.GONE);
                            return true;

                        case DragEvent.ACTION_DRAG_ENDED:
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
     * One grid slot: its image name, the expected word and the word the learner dropped there.
     */
    private static class AnswerItem {
        private String imageName;  // 图片的资源地址
        private String correctAnswer; // 正确答案
        private String userAnswer;   // 用户回答

        public void setCorrectAnswer(String correctAnswer) {
            this.correctAnswer = correctAnswer;
        }

        public String getImageName() {
            return imageName;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public String getCorrectAnswer() {
            return correctAnswer;
        }
    }


    /**
     * Stores only the list and the index; setupViews later reads items.get(position).
     */
    public void setData(ArrayList arrayList, int i, int i2) {
        this.items = arrayList;
        this.position = i;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        binding = GridButtonsBinding.inflate(layoutInflater, viewGroup, false);
        gridView = binding.gridView;
        // The first button clears the slots and the second submits them.
        clearButton = binding.firstButton;
        submitButton = binding.secondButton;
        flowLayout = binding.flowLayout;
        return binding.getRoot();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        // Chips and answers are both built from the same words string, so chip index i has a
        // matching answers entry; every chip is shown again and every slot is emptied, and nothing
        // happens once locked.
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentItem.getLocked()) {
                    for (int i = 0; i < flowLayout.getChildCount(); i++) {
                        flowLayout.getChildAt(i).setVisibility(View.VISIBLE);
                        answers.get(i).setUserAnswer("");
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentItem.getLocked()) {
                    // Any slot still holding the empty string blocks submission with a toast and
                    // leaves the item unlocked.
                    boolean isCompleted = true;
                    for (int i = 0; i < answers.size(); i++) {
                        if (answers.get(i).getUserAnswer().equals("")) {
                            isCompleted = false;
                        }
                    }
                    if (!isCompleted) {
                        ToastUtils.showShortToast("未作答完毕！");
                        return;
                    }
                    boolean correct = true;
                    // Locking first means the redraw below shows colors and correct words, and
                    // both buttons ignore further taps.
                    currentItem.setLocked(true);
                    String userAnswer = "";
                    // Joins slot answers in slot order with '^', e.g. "cat","dog","pig" becomes
                    // "cat^dog^pig"; correct stays true only if every slot equals its own expected
                    // word.
                    for (int i = 0; i < answers.size(); i++) {
                        if (i < answers.size() - 1) {
                            userAnswer += answers.get(i).getUserAnswer() + "^";
                        }
                        else {
                            userAnswer += answers.get(i).getUserAnswer();
                        }
                        if (!answers.get(i).getUserAnswer().equals(answers.get(i).getCorrectAnswer())) {
                            correct = false;
                        }
                    }
                    currentItem.setUserAnswer(userAnswer);
                    if (correct) {
                        currentItem.setCorrect(true);
                        playRightSound();
                    }
                    else {
                        playWrongSound();
                        currentItem.setCorrect(false);
                    }
                    // Redraws the rows so getView applies the locked-state colors and reveals the
                    // status text.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void setupViews() {
        // Images load into a 120dp square with 5dp corners, scaled to fit inside, with the
        // placeholder shown while loading and on failure.
        this.imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(R.drawable.image_placeholder)
                .setFailureDrawableId(R.drawable.image_placeholder).build();
        currentItem = (SentenceItem) this.items.get(this.position);

        // The words are split twice: one copy is sorted for the chip pool so its order differs
        // from the slots, the other keeps stored order as the correct answers; e.g. "dog^cat"
        // gives chips "cat","dog" but slot 0 expects "dog".
        String[] oneOptions = currentItem.getWords().split("\\^");
        String[] optionsToAnswers = currentItem.getWords().split("\\^");
        Arrays.sort(oneOptions);
        List options = Arrays.asList(oneOptions);
        // Image names come from getAudio, one per CRLF-separated line, and are paired with words
        // by index.
        String[] images = currentItem.getAudio().split("\r\n");

        if (!currentItem.getLocked()) { //当前单元没有做过

            // There must be at least as many image lines as words; extra image lines are ignored,
            // and too few shows the error toast below with no adapter set.
            if (optionsToAnswers.length <= images.length) {
                answers = new ArrayList<>();
                for (int i = 0; i < optionsToAnswers.length; i++) {
                    AnswerItem answerItem = new AnswerItem();
                    answerItem.setImageName(images[i]);
                    answerItem.setUserAnswer("");
                    answerItem.setCorrectAnswer(optionsToAnswers[i]);
                    answers.add(answerItem);
                }
                for (int i = 0; i < options.size(); i++) {
                    // Each chip carries its word as its tag, which is what drag data, drop
                    // handling and the clear button compare against.
                    final TextView textView = new TextView(getContext());
                    textView.setTag(options.get(i));
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    textView.setHeight(ScreenUtils.dp2px(getContext(), 38));
                    textView.setTextSize(ScreenUtils.dp2px(getContext(), 7));
                    textView.setText((String) options.get(i));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(ScreenUtils.dp2px(getContext(), 4), ScreenUtils.dp2px(getContext(), 5), ScreenUtils.dp2px(getContext(), 4), ScreenUtils.dp2px(getContext(), 4));
                    textView.setLayoutParams(layoutParams);
                    textView.setBackgroundResource(R.color.option_background);
                    textView.setGravity(Gravity.CENTER);
                    textView.setMinWidth(ScreenUtils.dp2px(getContext(), 50));
                    textView.setMinHeight(ScreenUtils.dp2px(getContext(), 38));
                    textView.setPadding(ScreenUtils.dp2px(getContext(), 4), 0, ScreenUtils.dp2px(getContext(), 4), 0);
                    textView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The drag's ClipData has a single plain-text item holding the chip's
                            // word, matching what the slots accept in ACTION_DRAG_STARTED.
                            dragSourceView = (TextView) v;
                            ClipData.Item item = new ClipData.Item((String) v.getTag());
                            String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                            ClipData data = new ClipData((CharSequence) "", mimeTypes, item);

                            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                            v.startDrag(data, shadowBuilder, null, 0);
                            return true;
                        }
                    });
                    flowLayout.addView(textView);
                }

                // Fallback image URLs from answerText, one per line; an empty answerText gives an
                // empty list, so only local files are tried.
                ArrayList audioList = new ArrayList();
                if (!TextUtils.isEmpty(currentItem.answerText)) {
                    Collections.addAll(audioList, currentItem.answerText.split("\r\n"));
                }
                this.adapter = new AnswerAdapter(getContext(), answers, audioList);
                this.gridView.setAdapter(this.adapter);
            }
            else {
                ToastUtils.showShortToast("数据初始化失败!");
            }
        }
        else { //当前单元已经做过
            // Review mode rebuilds slots from the saved '^'-joined answer; images and userAnswers
            // are indexed up to the word count, so both need at least that many entries, and no
            // chips are created because nothing can be dragged.
            answers = new ArrayList<>();
            String[] userAnswers = currentItem.getUserAnswer().split("\\^");
            for (int i = 0; i < optionsToAnswers.length; i++) {
                AnswerItem answerItem = new AnswerItem();
                answerItem.setImageName(images[i]);
                answerItem.setUserAnswer(userAnswers[i]);
                answerItem.setCorrectAnswer(optionsToAnswers[i]);
                answers.add(answerItem);
            }
            ArrayList audioList = new ArrayList();
            if (!TextUtils.isEmpty(currentItem.answerText)) {
                Collections.addAll(audioList, currentItem.answerText.split("\r\n"));
            }
            this.adapter = new AnswerAdapter(getContext(), answers, audioList);
            this.gridView.setAdapter(this.adapter);
        }

    }

}
