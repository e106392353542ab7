/*
 * Renders one single-choice exercise and grades the first tap on an option. setExerciseData must
 * run before initViews, which reads the item at currentIndex, splits its title into a question and
 * a second line, may load an image, and turns its line-separated option text into ChoiceItem rows
 * whose selected flag marks the expected answer. OptionAdapter draws those rows. A tap on an
 * unlocked exercise locks it, stores the tapped position as the user answer, redraws the list with
 * result icons, reveals the analysis and plays a sound. The exercise item itself keeps the lock
 * and the answer, so a rebuilt view shows the recorded result again.
 */
package app.exercise;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brineria.xxyydct.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import syvalin.HtmlText;
import app.R;
import app.adapter.BaseListAdapter;
import app.book.catalogue.BaseUnitFragment;
import app.ui.binding.FrameListBinding;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 练习选项列表界面
 */
public class ExerciseFragment extends BaseUnitFragment {

    public ListView optionList;
    public TextView questionText;          // 题干
    public TextView secondText;
    public TextView analysisText;          // 题目解析
    public ImageView hintImage;
    public ArrayList exerciseList;         // 练习列表
    public int currentIndex;               // 当前练习
    public OptionAdapter optionAdapter;
    public FrameListBinding binding;
    public ImageOptions imageOptions;      // 图片加载参数
    public SentenceItem currentExercise;   // 当前练习
    public ImageView hintButton;
    public LinearLayout audioLayout;

    // 根据题目信息设置界面相关变量
    public void setExerciseData(ArrayList exerciseList, int currentIndex, int exerciseType) {
        this.exerciseList = exerciseList;
        this.currentIndex = currentIndex;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding once the view is gone; onCreateView inflates a new one each time
        // the view is built.
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view fields below are null until this runs, and initViews and the adapter depend on
        // them.
        binding = FrameListBinding.inflate(inflater, container, false);
        optionList = binding.listView;
        questionText = binding.titleText;
        secondText = binding.subtitleText;
        analysisText = binding.actionText;
        audioLayout = binding.contentPanel;
        hintImage = binding.leftIcon;
        hintButton = binding.rightIcon;
        return binding.getRoot();
    }

    @Override
    public void initViews() {
        // 设置图片加载参数
        imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.image_loading)
                .setFailureDrawableId(R.drawable.image_loading).build();
        // 设置题目数据
        currentExercise = (SentenceItem) exerciseList.get(currentIndex);
        // 设置标题文字
        if (currentExercise.getTitle().contains("^")) {
            String[] splits = currentExercise.getTitle().split("\\^");
            if (splits.length == 2) {
                currentExercise.setSubtitle(splits[0]);
                currentExercise.setExplanation(splits[1]);
                questionText.setText(HtmlText.toSpanned(currentExercise.getSubtitle()));
                secondText.setText(HtmlText.toSpanned(currentExercise.getExplanation()));
            } else if (splits.length > 0) {
                currentExercise.setSubtitle(splits[0]);
                currentExercise.setExplanation("");
                questionText.setText(HtmlText.toSpanned(currentExercise.getSubtitle()));
                secondText.setVisibility(View.GONE);
            }
        } else {
            currentExercise.setSubtitle(currentExercise.getTitle());
            questionText.setText(HtmlText.toSpanned(currentExercise.getSubtitle()));
            secondText.setVisibility(View.GONE);
        }
        // At setup the analysis shows only for an exercise locked by an earlier answer; otherwise
        // the tap handler reveals it.
        if (currentExercise.getPinyin() != null && !currentExercise.getPinyin().equals("") && currentExercise.getLocked()) {
            analysisText.setText("解析：" + currentExercise.getPinyin());
            analysisText.setVisibility(View.VISIBLE);
        }
        if (currentExercise.getExtra() != null && !currentExercise.getExtra().equals("")) {
            // 加载题目图片
            audioLayout.setVisibility(View.VISIBLE);
            String filePath;
            // Online mode builds a remote address from the extra file name. Offline mode tries
            // audioDir + filePrefix + "_" + extra, and if that file is absent it asks the proxy
            // for a URL built from romaji, "&filename=" and the name.
            if (userConfig.isOnline) {
                filePath = "http://files.example/upload/exercise/mp3/" + currentExercise.getExtra();
            } else {
                filePath = MyApplication.audioDir + userConfig.filePrefix + "_" + currentExercise.getExtra();
                if (!new File(filePath).exists()) {
                    String proxyUrl = currentExercise.romaji + "&filename=" + currentExercise.getExtra();
                    filePath = MyApplication.getProxy().getProxyUrl(proxyUrl);
                }
            }
            x.image().bind(hintImage, filePath, imageOptions, null);
        }
        // 设置选项
        String[] array;
        // Online text is split on \n and offline text on \r\n, so offline text that uses bare \n
        // stays a single option.
        if (userConfig.isOnline) {
            array = currentExercise.getAudio().split("\n");
        } else {
            array = currentExercise.getAudio().split("\r\n");
        }
        // words holds the expected option's position as text; a non-numeric value throws
        // NumberFormatException before any row is built.
        int optionIndex = Integer.parseInt(currentExercise.getWords());
        // Text made only of separators splits to an empty array, and then no adapter is set.
        if (array.length > 0) {
            // This local list shadows the optionList field, which is why the ListView is reached
            // through this.optionList below.
            ArrayList<Object> optionList = new ArrayList<>();
            for (int i = 0; i < array.length; i++) {
                ChoiceItem item = new ChoiceItem();
                item.setText2(array[i]);
                item.setCorrect(false);
                // For words "2", only the third row gets selected=true; every row starts with
                // correct=false.
                if (i == optionIndex) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                optionList.add(item);
            }
            optionAdapter = new OptionAdapter(getContext(), optionList);
            this.optionList.setAdapter(optionAdapter);
        }
    }

    @Override
    public void initListeners() {

        // The two image views act as a toggle: tapping hintImage hides it, loads the same file
        // into hintButton and shows it, and tapping hintButton switches back.
        hintImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                // The online branch goes straight to the remote address; the offline branch
                // repeats the file-or-proxy choice from initViews.
                if (userConfig.isOnline) {
                    String mp3 = "http://files.example/upload/exercise/mp3/" + currentExercise.getExtra();
                    x.image().bind(hintButton, mp3, imageOptions, null);
                } else {
                    String filePath = MyApplication.audioDir + userConfig.filePrefix + "_" + currentExercise.getExtra();
                    if (!new File(filePath).exists()) {
                        String proxyUrl = currentExercise.romaji + "&filename=" + currentExercise.getExtra();
                        filePath = MyApplication.getProxy().getProxyUrl(proxyUrl);
                    }
                    x.image().bind(hintButton, filePath, imageOptions, null);
                }
                hintButton.setVisibility(View.VISIBLE);
            }
        });

        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                hintImage.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void initData() {
    }

    // 适配器
    public class OptionAdapter extends BaseListAdapter {

        public OptionAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OptionViewHolder holder;
            // A recycled row carries its holder in the tag, so findViewById runs only for newly
            // inflated rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_option, parent, false);
                TextView textView = convertView.findViewById(R.id.item_title);
                ImageView imageView = convertView.findViewById(R.id.item_icon);
                holder = new OptionViewHolder(textView, imageView);
                convertView.setTag(holder);
            } else {
                holder = (OptionViewHolder) convertView.getTag();
            }
            final ChoiceItem choice = (ChoiceItem) list.get(position);
            holder.textView.setText(HtmlText.toSpanned(choice.getText()));
            // 已经回答
            if (currentExercise.getLocked()) {
                // The tap handler writes userAnswer as position + "", so it parses back to a row
                // index.
                if (position == Integer.parseInt(currentExercise.getUserAnswer())) {
                    choice.setCorrect(true);
                } else {
                    choice.setCorrect(false);
                }
                // Tapped and expected shows option_right; tapped but not expected shows
                // option_right_error; expected but not tapped shows option_right to reveal the
                // answer. Any other row hides its icon but keeps its space.
                if (choice.isCorrect()) {
                    if (choice.isSelected()) {
                        holder.imageView.setImageResource(R.drawable.option_right);
                    } else {
                        holder.imageView.setImageResource(R.drawable.option_right_error);
                    }
                    holder.imageView.setVisibility(View.VISIBLE);
                } else {
                    if (choice.isSelected()) {
                        holder.imageView.setImageResource(R.drawable.option_right);
                        holder.imageView.setVisibility(View.VISIBLE);
                    } else {
                        holder.imageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // The listener is set on every bind so it captures this call's position and choice,
            // not those of a recycled row.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    // 校验是否已经回答
                    if (!currentExercise.getLocked()) {
                        choice.setCorrect(true);
                        currentExercise.setLocked(true);
                        currentExercise.setUserAnswer(position + "");
                        // Redrawing reruns getView with the exercise now locked, which draws the
                        // result icons.
                        optionAdapter.notifyDataSetChanged();
                        secondText.setVisibility(View.VISIBLE);
                        if (currentExercise.getPinyin() != null && !currentExercise.getPinyin().equals("")) {
                            analysisText.setText("解析：" + currentExercise.getPinyin());
                            analysisText.setVisibility(View.VISIBLE);
                        }
                        // The answer is right when the tapped row is the one initViews marked
                        // selected.
                        if (choice.isSelected()) {
                            // 回答正确
                            currentExercise.setCorrect(true);
                            playRightSound();
                        } else {
                            // 回答错误
                            currentExercise.setCorrect(false);
                            playWrongSound();
                        }
                    }
                }
            });
            return convertView;
        }
    }

    public static class OptionViewHolder {
        public TextView textView;
        public ImageView imageView;

        public OptionViewHolder(TextView textView, ImageView imageView) {
            this.textView = textView;
            this.imageView = imageView;
        }
    }

    /**
     * selected flags the expected answer and correct flags the user's pick. initViews sets both
     * flags on every item it creates, so unboxing them in getView's conditions finds a value.
     */
    public static class ChoiceItem {
        public String text;
        public Boolean correct;
        public Boolean selected;

        public void setText2(String text) {
            this.text = text;
        }

        public Boolean isSelected() {
            return selected;
        }

        public void setCorrect(Boolean correct) {
            this.correct = correct;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public Boolean isCorrect() {
            return correct;
        }

        public String getText() {
            return text;
        }
    }

}
