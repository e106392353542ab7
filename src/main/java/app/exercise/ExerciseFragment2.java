/*
 * Shows one image-choice question from a shared list. Call setData before initArguments, which
 * reads items. initArguments picks the item, splits its title into stem and explanation, and
 * splits its words into the correct index and the fill-in answer. initData then fills the views,
 * which onCreateView must have bound, and attaches a grid adapter. Tapping a cell records one
 * answer, locks the item, recolours the grid, reveals the explanation, fills the blank and reports
 * right or wrong. Question audio runs through one static MediaPlayer, started 500 ms after the
 * page becomes visible or when the play layout is tapped.
 */
package app.exercise;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import adapter.BaseListAdapter;
import app.book.catalogue.BaseUnitFragment;
import app.ui.binding.GridPageBinding;
import syvalin.HtmlText;
import syvalin.LayoutIds;
import syvalin.LayoutRes;
import syvalin.ResourceIds;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

//图片选择题页面
public class ExerciseFragment2 extends BaseUnitFragment {
    /**
     * 题目标题
     */
    public TextView titleText;
    /**
     * Index of the right option, or -1 when the item's words are empty; a tapped position is never
     * -1, so such a question always counts as wrong.
     */
    public int correctIndex=-1;
    /**
     * Bound to the layout's emptyStateLayout; it is made visible in initData only when the item
     * has an audio name in extra, and tapping it replays that audio.
     */
    public LinearLayout playLayout;
    /**
     * Text that replaces the "_?_" marker in the title once the question is answered.
     */
    public String answerText="";
    /**
     * 题目解析
     */
    public TextView explainText;
    /**
     * 选项图片网格
     */
    public GridView gridView;
    /**
     * 数据源
     */
    public ArrayList items;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the delayed auto-play runnable and the player's completion listener can tell
        // the view is gone and do nothing.
        binding = null;
    }
    public GridPageBinding binding;
    /**
     * Stores the list and index that initArguments later reads; studySaveType is not kept.
     */
    public void setData(ArrayList items, int selectedIndex, int studySaveType) {
        this.items = items;
        this.selectedIndex = selectedIndex;
    }
    public ImageView coverImage;
    /**
     * 当前题目在列表中的下标
     */
    public int selectedIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the binding's views in fields; messageText acts as the explanation,
        // emptyStateLayout as the play button and iconImage as the cover that shows play state.
        binding = GridPageBinding.inflate(inflater, container, false);
        titleText = binding.titleText;
        explainText = binding.messageText;
        gridView = binding.gridView;
        playLayout = binding.emptyStateLayout;
        coverImage = binding.iconImage;
        return binding.getRoot();
    }
    /**
     * Position the user tapped, -1 until a tap.
     */
    public int selectedAnswer=-1;

    /**
     * 页面可见时延迟自动播放题目音频
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (isVisibleToUser()) {
            // Waits 500 ms before playing; the runnable runs on the looper of the thread that
            // created this Handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The view may have been destroyed during the delay.
                    if (binding == null) {
                        return;
                    }
                    if (currentItem == null) {
                        return;
                    }

                    // An empty or missing extra means the question has no audio, so nothing plays.
                    if (currentItem.getExtra() == null || currentItem.getExtra().equals("")) {

                    } else {
                        if (userConfig.isOnline) {
                            // Online mode streams from the remote mp3 folder, using extra as the
                            // file name.
                            playAudio(ExerciseFragment2.this, "http://media.example/upload/exercise/mp3/" + currentItem.getExtra());
                        } else {
                            // Offline mode first looks for a cached copy, for example cacheDir +
                            // "u1_q3.mp3" when filePrefix is "u1" and extra is "q3.mp3".
                            String filename = MyApplication.cacheDir + userConfig.filePrefix+"_" + currentItem.getExtra();
                            File saveFile = new File(filename);

                            String url;
                            if (saveFile.exists()) {
                                url = filename;
                            } else {
                                // Without a cached copy, playback goes through the proxy, built
                                // from romaji plus "&filename=" and the name.
                                String string = currentItem.romaji + "&filename=" + currentItem.getExtra();
                                url = MyApplication.getProxy().getProxyUrl(string);
                            }
                            playAudio(ExerciseFragment2.this, url);
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * A simple ready-to-use view holder class.
     */
    public static class ViewHolder {

        /**
         * The contained ImageView.
         */
        public ImageView image;




        /**
         * Create a new instance holding the given ImageView.
         *
         * @param aImage The ImageView instance.
         */
        public ViewHolder(ImageView aImage) {
            this.image = aImage;

        }
    }
    /**
     * 试题类
     */
    public SentenceItem currentItem;
    /**
     * Built in initArguments: a 120 dp square with 5 dp corners, stretched to fit, with a
     * placeholder while loading and on failure.
     */
    public ImageOptions imageOptions;
    @Override
    public void initListeners() {
        // Uses the same online, cache and proxy choice as the auto-play path; unlike that path,
        // this handler does not check extra itself.
        playLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if (userConfig.isOnline) {
                    playAudio(ExerciseFragment2.this, "http://media.example/upload/exercise/mp3/" + currentItem.getExtra());
                } else {
                    String filename = MyApplication.cacheDir + userConfig.filePrefix+"_" + currentItem.getExtra();
                    File saveFile = new File(filename);

                    String url;
                    if (saveFile.exists()) {
                        url = filename;
                    } else {
                        String string = currentItem.romaji + "&filename=" + currentItem.getExtra();
                        url = MyApplication.getProxy().getProxyUrl(string);
                    }
                    playAudio(ExerciseFragment2.this, url);
                }
            }
        });

    }
    /**
     * Marks the item correct, then calls onAnswerRight.
     */
    public void onAnswerCorrect() { currentItem.setCorrect(true); onAnswerRight(); }

    @Override
    public void onAnswerWrong() { currentItem.setCorrect(false); super.onAnswerWrong(); }

    /**
     * These static accessors let the inner adapter read and write fragment state through an
     * explicit fragment argument.
     */
    public static int getSelectedAnswer(app.exercise.ExerciseFragment2 fragment) {
        return fragment.selectedAnswer;
    }
    public static ImageOptions getImageOptions(app.exercise.ExerciseFragment2 fragment) {
        return fragment.imageOptions;
    }
    public static SentenceItem getCurrentItem(app.exercise.ExerciseFragment2 fragment) {
        return fragment.currentItem;
    }
    public static void setSelectedAnswer(app.exercise.ExerciseFragment2 fragment, int selectedAnswer) {
        fragment.selectedAnswer = selectedAnswer;
    }
    public static String getAnswerText(app.exercise.ExerciseFragment2 fragment) {
        return fragment.answerText;
    }
    public static int getCorrectIndex(app.exercise.ExerciseFragment2 fragment) {
        return fragment.correctIndex;
    }
    public static GridPageBinding getBinding(app.exercise.ExerciseFragment2 fragment) {
        return fragment.binding;
    }
    public static ImageView getCoverImage(app.exercise.ExerciseFragment2 fragment) {
        return fragment.coverImage;
    }
    public static TextView getTitleText(app.exercise.ExerciseFragment2 fragment) {
        return fragment.titleText;
    }
    public static void playAudio(app.exercise.ExerciseFragment2 fragment, String url) {
        // All playback funnels into playUrl on the given fragment.
        fragment.playUrl(url);
    }
    public static TextView getExplainText(app.exercise.ExerciseFragment2 fragment) {
        return fragment.explainText;
    }

    @Override
    public void initArguments() {
        // Resets answer state so a reused instance does not carry over the previous question's
        // index, answer or selection.
        correctIndex=-1;
        answerText="";
        selectedAnswer=-1;
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(android.widget.ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(LayoutIds.placeholderDrawable)
                .setFailureDrawableId(LayoutIds.placeholderDrawable)
                .build();
        // selectedIndex must be a valid index into items, and the element must be a SentenceItem.
        currentItem =(SentenceItem)items.get(selectedIndex);
        String title = currentItem.getTitle();
        // 标题格式：题干^解析
        String[] parts = title.split("\\^");
        currentItem.setSubtitle(parts[0]);
        if(currentItem.getSubtitle().contains("___")) {
            // "___" becomes the "_?_" marker, which the click handler later swaps for answerText.
            currentItem.setSubtitle(currentItem.getSubtitle().replace("___","_?_"));
        }

        if(parts.length>=2) {
            // The explanation is set only when the title contains "^"; otherwise the item keeps
            // its existing value.
            currentItem.setExplanation(parts[1]);
        }

        // With empty words, correctIndex stays -1 and answerText stays "".
        if (currentItem.getWords()==null||currentItem.getWords().equals("")) {

        } else {
            // 格式：正确选项下标^填空答案
            correctIndex=Integer.parseInt(currentItem.getWords().split("\\^")[0]);
            // Words "2^apple" give correctIndex 2 and answerText "apple"; without a "^" this index
            // access throws ArrayIndexOutOfBoundsException.
            answerText=currentItem.getWords().split("\\^")[1];
        }
    }
    /**
     * The first call creates the shared static player, and later calls reset and reuse it, so at
     * most one clip plays across all instances. When preparation finishes, playback starts and the
     * cover shows the playing drawable; on completion the cover shows the idle drawable.
     */
    public final void playUrl(String string) {

        if(mediaPlayer9 == null) {
            mediaPlayer9 = new MediaPlayer();
            try {
                mediaPlayer9.setDataSource(string);
                mediaPlayer9.prepareAsync();
                mediaPlayer9.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        // This line is reached only through the prepared callback, so the drawable
                        // switches when sound actually starts.
                        coverImage.setImageResource(LayoutIds.playingDrawable);
                    }
                });

                mediaPlayer9.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (binding == null) {
                            return;
                        }
                        // Restores the idle drawable unless the view has been destroyed.
                        coverImage.setImageResource(LayoutIds.idleDrawable);
                    }
                });
                mediaPlayer9.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {

                        // Returning false makes MediaPlayer call the completion listener, so the
                        // cover returns to idle after an error as well.
                        return false;
                    }
                });
            } catch (IOException e) {
                // Only setDataSource throws here; the failure is logged and nothing plays.
                e.printStackTrace();
            }
        } else if(mediaPlayer9 != null) {
            try {
                // reset puts the reused player back in its idle state, which setDataSource
                // requires before a new source can be loaded.
                mediaPlayer9.reset();
                mediaPlayer9.setDataSource(string);
                mediaPlayer9.prepareAsync();
                mediaPlayer9.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        coverImage.setImageResource(LayoutIds.playingDrawable);
                    }
                });

                mediaPlayer9.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (binding == null) {
                            return;
                        }
                        coverImage.setImageResource(LayoutIds.idleDrawable);
                    }
                });
                mediaPlayer9.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {

                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Static, so all instances share it; its listeners update the cover image of whichever
     * fragment called playUrl last.
     */
    public static MediaPlayer mediaPlayer9 = null;

    @Override
    public void initData() {
        titleText.setText(currentItem.getSubtitle());
        if(currentItem.getExplanation()!=null) {
            // The explanation is rendered as HTML markup.
            explainText.setText(HtmlText.toSpanned(currentItem.getExplanation()));
        }

        if(currentItem.getExtra()==null||currentItem.getExtra().equals("")) {

        } else {
            // Audio controls appear only when extra names a clip.
            playLayout.setVisibility(android.view.View.VISIBLE);
        }
        ArrayList fileNames = new ArrayList();
        ArrayList urls = new ArrayList();
        // Position i of the adapter reads entry i of both lists: the image file name from getAudio
        // and the source line from answerText.
        if(!TextUtils.isEmpty(currentItem.answerText)) {
            Collections.addAll(urls, currentItem.answerText.split("\r\n"));
        }

        if(!TextUtils.isEmpty(currentItem.getAudio())) {
            // Online data is split on "\n" and offline data on "\r\n".
            String[] lines = userConfig.isOnline ? currentItem.getAudio().split("\n"):currentItem.getAudio().split("\r\n");
            Collections.addAll(fileNames, lines);
        }

        // The adapter gets the host context, the image file names as its data and the source lines
        // as answers.
        this.gridView.setAdapter(new app.exercise.ExerciseFragment2.ExerciseAdapter(getHostContext(), fileNames, urls));
    }
    /**
     * 选项图片适配器
     */
    public class ExerciseAdapter extends BaseListAdapter {
        /**
         * 图片下载地址集合
         */
        public final ArrayList answers;

        public ExerciseAdapter(Context context, ArrayList data, ArrayList answers) {
            // The base keeps data, which getView reads as this.items.
            super(context, data);
            this.answers = answers;
        }

        @Override
        public long getItemId(int position) {
            // Uses the position itself as the stable row id.
            return ((long)position);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // Reuses recycled rows through the ViewHolder tag, so findViewById runs only when a
            // row is first inflated.
            if(view == null) {
                view = this.inflater.inflate(LayoutRes.itemLayout, parent, false);
                ImageView imageView = (ImageView)view.findViewById(ResourceIds.itemImage);
                viewHolder = new ViewHolder(imageView);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)view.getTag();
            }
            if(ExerciseFragment2.this.userConfig.isOnline) {
                // Online images load from the remote img folder by file name.
                x.image().bind(viewHolder.image, "http://media.example/upload/exercise/img/" + ((String)this.items.get(position)), ExerciseFragment2.getImageOptions(ExerciseFragment2.this), null);
            } else {
                // Offline images use the cached file cacheDir + filePrefix + "_" + name if it
                // exists, otherwise a proxy URL built from answers[position] + "&filename=" +
                // name.
                String filename = MyApplication.cacheDir + userConfig.filePrefix+"_" + ((String)this.items.get(position));
                File saveFile = new File(filename);

                String url;
                if(saveFile.exists()) {
                    url = filename;
                } else {
                    String string = ((String)this.answers.get(position)) + "&filename=" + ((String)this.items.get(position));
                    url = MyApplication.getProxy().getProxyUrl(string);
                }

                x.image().bind(viewHolder.image, url, ExerciseFragment2.getImageOptions(ExerciseFragment2.this), null);
            }

            // Colours only after answering; userAnswer must be a numeric string. With correctIndex
            // 2 and answer 0, cell 0 turns red, cell 2 green, and others keep their background.
            if(ExerciseFragment2.getCurrentItem(ExerciseFragment2.this).getLocked()&&Integer.parseInt(ExerciseFragment2.getCurrentItem(ExerciseFragment2.this).getUserAnswer())!=-1) {
                if(position==Integer.parseInt(ExerciseFragment2.getCurrentItem(ExerciseFragment2.this).getUserAnswer())&&position== ExerciseFragment2.getCorrectIndex(ExerciseFragment2.this)) {
                    view.setBackgroundColor(Color.parseColor("#008000"));
                }

                if(position==Integer.parseInt(ExerciseFragment2.getCurrentItem(ExerciseFragment2.this).getUserAnswer())&&Integer.parseInt(ExerciseFragment2.getCurrentItem(ExerciseFragment2.this).getUserAnswer())!=ExerciseFragment2.getCorrectIndex(ExerciseFragment2.this)) {
                    // A chosen cell that is not the correct one turns red.
                    view.setBackgroundColor(Color.parseColor("#d83b36"));
                }

                if(position==ExerciseFragment2.getCorrectIndex(ExerciseFragment2.this)) {
                    // The correct cell turns green whatever the choice.
                    view.setBackgroundColor(Color.parseColor("#008000"));
                }
            }

            // The listener captures this row's position; a locked item ignores taps, so each
            // question takes one answer.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // 每道题只能作答一次
                    if (!ExerciseFragment2.getCurrentItem(ExerciseFragment2.this).getLocked()) {
                        // Stores the choice on both the fragment and the item, then locks the item
                        // before redrawing so getView applies the colours.
                        ExerciseFragment2.setSelectedAnswer(ExerciseFragment2.this, position);
                        ExerciseFragment2.getCurrentItem(ExerciseFragment2.this)
                                .setUserAnswer("" + ExerciseFragment2.getSelectedAnswer(ExerciseFragment2.this));
                        ExerciseFragment2.getCurrentItem(ExerciseFragment2.this).setLocked(true);
                        ExerciseAdapter.this.notifyDataSetChanged();
                        ExerciseFragment2.getExplainText(ExerciseFragment2.this).setVisibility(View.VISIBLE);
                        // Fills the "_?_" blank in the shown title with the answer text.
                        ExerciseFragment2.getTitleText(ExerciseFragment2.this)
                                .setText(ExerciseFragment2.getTitleText(ExerciseFragment2.this).getText().toString()
                                .replace("_?_", ExerciseFragment2.getAnswerText(ExerciseFragment2.this)));
                        // Compares the tapped position with correctIndex and reports through
                        // onAnswerCorrect or onAnswerWrong.
                        if (ExerciseFragment2.getSelectedAnswer(ExerciseFragment2.this)
                                == ExerciseFragment2.getCorrectIndex(ExerciseFragment2.this)) {
                            ExerciseFragment2.this.onAnswerCorrect();
                            return;
                        }
                        ExerciseFragment2.this.onAnswerWrong();
                    }
                }
            });
            // Returns the recycled or new row with its image, colours and click handler applied.
            return view;
        }
    }
}
