/*
 * Shows one multiple-choice exercise for a word. setExerciseData stores the word list and indices,
 * and bindLesson then picks the exercise, splits its content, loads its picture, builds the option
 * rows and shows the completion footer on the last item. Because bindLesson reads currentWord and
 * the views, it needs setExerciseData and onCreateView to have run first. OptionAdapter draws the
 * rows and, on the first tap, flips the shared answered flag, which locks further taps and reveals
 * the right and wrong marks. initListeners swaps the picture with a second image view that loads
 * the same media, and opens the unit list.
 */
package com.brineria.xxyydct.word;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.game.GameUnitListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adapter.BaseListAdapter;
import app.book.catalogue.BaseUnitFragment;
import app.ui.binding.ProfileListBinding;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import common.DrawableIds;
import syvalin.HtmlText;
import syvalin.LayoutIds;
import common.ViewIds;

/**
 * Views come from onCreateView, data from setExerciseData, and the base class callbacks
 * initListeners and bindLesson wire and fill them.
 */
public class Lesson extends BaseUnitFragment {
    /**
     * Ordered items of the set; itemIndex picks the Word, exerciseIndex picks its exercise, and
     * position is compared with wordCount to detect the last item.
     */
    public List wordList;
    public int position;
    public int itemIndex;
    public int wordCount;
    public int exerciseIndex;
    public Word currentWord;
    public Word.Exercise currentExercise;

    /**
     * Reset to false by each bindLesson; once true, getView draws marks and the tap handler
     * ignores further taps.
     */
    public boolean answered;
    /**
     * Built in bindLesson and reused by the picture click handler, so that handler expects
     * bindLesson to have run.
     */
    public ImageOptions imageOptions;

    public ProfileListBinding binding;
    public ImageView maskImage;
    public RelativeLayout completeLayout;
    public Button unitListButton;
    public ListView optionList;
    public ImageView pictureImage;
    public TextView titleText;
    public TextView detailText;
    public LinearLayout audioLayout;
    public ArrayList optionItems;
    public OptionAdapter optionAdapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is not held by the fragment.
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned root is attached by the fragment machinery.
        binding = ProfileListBinding.inflate(inflater, container, false);
        completeLayout = binding.footerLayout;
        unitListButton = binding.actionButton;
        optionList = binding.listView;
        titleText = binding.titleView;
        detailText = binding.subtitleView;
        audioLayout = binding.infoLayout;
        pictureImage = binding.messageView;
        maskImage = binding.iconView;
        return binding.getRoot();
    }

    /**
     * Casts the element at index to Word right away, so an index outside the list or a non-Word
     * element fails here rather than in bindLesson.
     */
    public void setExerciseData(List list, int index, int idx, int pos, int total) {
        wordList = list;
        itemIndex = index;
        exerciseIndex = idx;
        currentWord = (Word) wordList.get(itemIndex);
        position = pos;
        wordCount = total;
    }

    /**
     * Flags are Boolean objects; bindLesson sets both on every item before the adapter unboxes
     * them in getView and the tap handler.
     */
    public static class OptionItem {
        public String text;
        public Boolean selected;
        public Boolean correct;

        public String getText() {
            return this.text;
        }

        public Boolean isSelected() {
            return this.selected;
        }

        public Boolean isCorrect() {
            return this.correct;
        }

        public void setText(String str) {
            this.text = str;
        }

        public void setSelected(Boolean bool) {
            this.selected = bool;
        }

        public void setCorrect(Boolean bool) {
            this.correct = bool;
        }

        public OptionItem() {}
    }

    /**
     * Cached in the row tag so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        public ImageView imageView;
        public TextView textView;

        public ViewHolder(TextView textView, ImageView imageView) {
            this.textView = textView;
            this.imageView = imageView;
        }
    }

    public class OptionAdapter extends BaseListAdapter {
        public OptionAdapter(Context context, List itemList) {
            super(context, itemList);
        }

        @Override
        public long getItemId(int index) {
            // Position doubles as the id, since rows have no other stable key.
            return (long) index;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.inflater.inflate(LayoutIds.exercise_option_item, parent, false);
                TextView textView = (TextView) convertView.findViewById(ViewIds.option_text);
                ImageView imageView = (ImageView) convertView.findViewById(ViewIds.option_mark);
                holder = new ViewHolder(textView, imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final OptionItem item = (OptionItem) this.list.get(index);
            holder.textView.setText(HtmlText.toSpanned(item.getText()));
            // Once answered, mark the chosen option and always reveal the correct one
            if (Lesson.this.answered) {
                if (item.isSelected().booleanValue()) {
                    if (item.isCorrect().booleanValue()) {
                        holder.imageView.setImageResource(DrawableIds.icon_right);
                    } else {
                        holder.imageView.setImageResource(DrawableIds.icon_wrong);
                    }
                    // 0 is View.VISIBLE and 4 is View.INVISIBLE, which keeps the mark's space so
                    // row text does not shift.
                    holder.imageView.setVisibility(0);
                } else if (item.isCorrect().booleanValue()) {
                    holder.imageView.setImageResource(DrawableIds.icon_right);
                    holder.imageView.setVisibility(0);
                } else {
                    holder.imageView.setVisibility(4);
                }
            }
            // Set on every bind so a recycled row's listener refers to the item now shown, not the
            // one it held before.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first tap counts; notifyDataSetChanged redraws every row so the
                    // chosen and correct marks appear together.
                    if (!Lesson.this.answered) {
                        item.setSelected(Boolean.TRUE);
                        Lesson.this.answered = true;
                        Lesson.this.optionAdapter.notifyDataSetChanged();
                        Lesson.this.detailText.setVisibility(0);
                        if (item.isCorrect().booleanValue()) {
                            Lesson.this.playRightSound();
                        } else {
                            Lesson.this.playWrongSound();
                        }
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    public void initListeners() {
        pictureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 8 is View.GONE; the picture is hidden and maskImage, loaded with the same
                // source, takes its place until tapped.
                v.setVisibility(8);
                String audioUrl;
                // Online uses a fixed remote prefix plus the file name; offline uses the cached
                // file, then the proxy, as in bindLesson.
                if (Lesson.this.userConfig.isOnline) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("http://media.example/upload/exercise/mp3/");
                    sb.append(Lesson.this.currentExercise.fileName());
                    x.image().bind(Lesson.this.maskImage, sb.toString(), Lesson.this.imageOptions, null);
                } else {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(MyApplication.audioCachePath);
                    sb2.append(Lesson.this.userConfig.bookId);
                    sb2.append("_");
                    sb2.append(Lesson.this.currentExercise.fileName());
                    audioUrl = sb2.toString();
                    // Fall back to the caching proxy when the file is not stored locally
                    if (!new File(audioUrl).exists()) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(Lesson.this.currentExercise.audioUrl);
                        sb3.append("&filename=");
                        sb3.append(Lesson.this.currentExercise.fileName());
                        audioUrl = MyApplication.getProxy().getProxyUrl(sb3.toString());
                    }
                    x.image().bind(Lesson.this.maskImage, audioUrl, Lesson.this.imageOptions, null);
                }
                Lesson.this.maskImage.setVisibility(0);
            }
        });
        // Reverses the swap: hides maskImage and shows the picture again.
        this.maskImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(8);
                Lesson.this.pictureImage.setVisibility(0);
            }
        });
        this.unitListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the unit list from the completion footer, which only becomes visible on
                // the last item.
                Lesson.this.launchActivity(new Intent(Lesson.this.getHostContext(), GameUnitListActivity.class));
            }
        });
    }

    @Override
    public void bindLesson() {
        // Clears the previous answer so taps work again for the newly bound exercise.
        this.answered = false;
        // Square 120 dp image with 5 dp rounded corners, stretched to fill, using the same
        // placeholder while loading and on failure.
        this.imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120.0f), DensityUtil.dip2px(120.0f)).setRadius(DensityUtil.dip2px(5.0f)).setImageScaleType(ImageView.ScaleType.FIT_XY).setLoadingDrawableId(DrawableIds.image_placeholder).setFailureDrawableId(DrawableIds.image_placeholder).build();
        this.currentExercise = (Word.Exercise) this.currentWord.getExercises().get(this.exerciseIndex);
        // Content is "audioUrl^imageName"; the image name part is optional
        String[] arr = this.currentExercise.content().split("\\^");
        // For example "a^b" gives two parts and sets both fields; "a" or "a^b^c" falls to the next
        // branch, which keeps only the first part and blanks the image name.
        if (arr.length == 2) {
            this.currentExercise.audioUrl(arr[0]);
            this.currentExercise.imageName(arr[1]);
            this.titleText.setText(HtmlText.toSpanned(this.currentExercise.title()));
            this.detailText.setText(HtmlText.toSpanned(this.currentExercise.detail()));
        } else if (arr.length > 0) {
            this.currentExercise.audioUrl(arr[0]);
            this.currentExercise.imageName("");
            this.titleText.setText(HtmlText.toSpanned(this.currentExercise.title()));
            this.detailText.setText(HtmlText.toSpanned(this.currentExercise.detail()));
        }
        // The picture area shows only when a non-empty file name exists; otherwise audioLayout
        // keeps its inflated visibility.
        if (this.currentExercise.fileName() != null && !this.currentExercise.fileName().equals("")) {
            this.audioLayout.setVisibility(0);
            if (this.userConfig.isOnline) {
                StringBuilder sb = new StringBuilder();
                sb.append("http://media.example/upload/exercise/mp3/");
                sb.append(this.currentExercise.fileName());
                x.image().bind(this.pictureImage, sb.toString(), this.imageOptions, null);
            } else {
                // Offline path is the cache directory, book id, "_" and file name; for book id 7
                // and file "x.jpg" it is the cache path followed by "7_x.jpg".
                StringBuilder sb2 = new StringBuilder();
                sb2.append(MyApplication.audioCachePath);
                sb2.append(this.userConfig.bookId);
                sb2.append("_");
                sb2.append(this.currentExercise.fileName());
                String audioUrl = sb2.toString();
                if (!new File(audioUrl).exists()) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(this.currentExercise.audioUrl);
                    sb3.append("&filename=");
                    sb3.append(this.currentExercise.fileName());
                    audioUrl = MyApplication.getProxy().getProxyUrl(sb3.toString());
                }
                x.image().bind(this.pictureImage, audioUrl, this.imageOptions, null);
            }
        }
        // Remote data separates options with "\n", local data with "\r\n"
        String[] answerArr = this.userConfig.isOnline ? this.currentExercise.options().split("\n") : this.currentExercise.options().split("\r\n");
        // Throws NumberFormatException for a non-numeric value; a number outside the option range
        // leaves no option marked correct. With "2" and four options, the third is correct.
        int answerIndex = Integer.parseInt(this.currentExercise.answerIndex());
        // If this guard fails, the previous adapter and option list stay in place.
        if (answerArr.length > 0) {
            this.optionItems = new ArrayList();
            for (int i = 0; i < answerArr.length; i++) {
                OptionItem optionItem = new OptionItem();
                optionItem.setText(answerArr[i]);
                optionItem.setSelected(Boolean.valueOf(false));
                if (i == answerIndex) {
                    optionItem.setCorrect(Boolean.valueOf(true));
                } else {
                    optionItem.setCorrect(Boolean.valueOf(false));
                }
                this.optionItems.add(optionItem);
            }
            // A new adapter per bind, which the tap handler reaches through the optionAdapter
            // field.
            this.optionAdapter = new OptionAdapter(getHostContext(), this.optionItems);
            this.optionList.setAdapter(this.optionAdapter);
        }
        // For wordCount 10, only position 9 shows the footer; nothing here hides it again.
        if (this.position == this.wordCount - 1) {
            this.completeLayout.setVisibility(0);
        }
    }

    @Override
    public void initData() {
    }
}
