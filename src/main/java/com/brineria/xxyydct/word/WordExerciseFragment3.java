/*
 * Shows one picture-choice exercise for a word: the caller supplies the word list and indexes
 * through setWordData, then initState parses the exercise's raw text and answer info, and initData
 * fills in the question, translation and a grid of option images. initState must run before
 * initData and before either listener fires, because they all read the exercise field it sets.
 * chosenIndex and correctIndex are shared between the fragment and its adapter: they decide how
 * each option cell is coloured and make only the first tap count. Audio plays through one static
 * MediaPlayer that every instance shares, and it starts by itself 500 ms after the page becomes
 * visible.
 */
package com.brineria.xxyydct.word;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.game.GameUnitListActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.binding.GridPageBinding2;
import app.book.catalogue.BaseUnitFragment;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import syvalin.HtmlText;
import syvalin.LayoutIds;

import adapter.BaseListAdapter;

public class WordExerciseFragment3 extends BaseUnitFragment {

    /**
     * Set to null in onDestroyView; the delayed auto-play and the completion callback check it so
     * they do nothing once the view is gone.
     */
    public GridPageBinding2 binding;
    public RelativeLayout completeLayout;
    public Button unitListButton;
    public List<Word> words;
    public int exerciseIndex;
    public Word word;
    public int position;
    public TextView translationText;
    public LinearLayout audioLayout;

    public int totalCount;
    public TextView questionText;
    public Word.Exercise exercise;
    public GridView optionsGrid;
    public ImageView playIcon;

    /**
     * -1 means not parsed or not picked yet; initState resets all three answer fields so a reused
     * fragment starts unanswered.
     */
    public int correctIndex = -1;
    /**
     * Replaces the "_?_" blank in the shown question after a pick.
     */
    public String answerWord = "";
    public ImageOptions imageOptions;
    public int chosenIndex = -1;

    /**
     * Must be called before initState, which dereferences word. index picks the word from book and
     * exerciseIndex picks the exercise within that word; position and totalCount only decide
     * whether this is the last page.
     */
    public void setWordData(List<Word> book, int index, int exerciseIndex, int position,int totalCount) {
        this.words = book;
        this.exerciseIndex = exerciseIndex;
        this.word = book.get(index);
        this.position = position;
        this.totalCount=totalCount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are copied into fields so the listeners, the adapter and the audio callbacks can
        // reach them without going through binding.
        binding = GridPageBinding2.inflate(inflater, container, false);
        completeLayout=binding.bottomLayout;
        unitListButton=binding.actionButton;
        questionText=binding.nameText;
        translationText=binding.valueText;
        optionsGrid=binding.gridView;
        audioLayout=binding.headerLayout;
        playIcon=binding.emptyImage;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The runnable runs 500 ms later and checks everything again, because the view may be
        // destroyed, or the exercise not yet set, during the delay; it also skips when the audio
        // file name is null or empty.
        if (getUserVisibleHint()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(binding==null||exercise==null||exercise.getAudioFile()==null||exercise.getAudioFile().equals(""))return;
                    // Online audio streams from the fixed media path; offline, the file saved as
                    // downloadDir + bookId + "_" + name is used if present, otherwise a proxy URL
                    // built from exercise.url plus a filename parameter.
                    if(userConfig.isOnline) playAudio("http://media.example/upload/exercise/mp3/" + exercise.getAudioFile());
                    else{
                        String localAudioPath = MyApplication.downloadDir + userConfig.bookId + "_" + exercise.getAudioFile();
                        if (!new File(localAudioPath).exists()) {
                            localAudioPath = MyApplication.getProxy().getProxyUrl(exercise.url + "&filename=" + exercise.getAudioFile());
                        }
                        playAudio(localAudioPath);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void initListeners() {
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same source selection as the auto-play in setUserVisibleHint, but
                // without its null and empty checks.
                if(userConfig.isOnline) playAudio("http://media.example/upload/exercise/mp3/" + exercise.getAudioFile());
                else{
                    String localAudioPath = MyApplication.downloadDir + userConfig.bookId + "_" + exercise.getAudioFile();
                    if (!new File(localAudioPath).exists()) {
                        localAudioPath = MyApplication.getProxy().getProxyUrl(exercise.url + "&filename=" + exercise.getAudioFile());
                    }
                    playAudio(localAudioPath);
                }
            }
        });

        unitListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), GameUnitListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Static, so pages of this fragment share one player; starting audio on any page resets
     * whatever another page was playing.
     */
    public static MediaPlayer mediaPlayer7;

    /**
     * The first call creates the player and later calls reset it, so a new source always replaces
     * the current one. Preparation is asynchronous: onPrepared starts playback and switches the
     * icon to playing. The listeners are registered again on each call so they point at this
     * fragment's icon and binding. Returning false from onError makes MediaPlayer go on to call
     * the completion listener, which sets the icon back to stopped.
     */
    private void playAudio(String audioPath) {
        if (mediaPlayer7 == null) {
            mediaPlayer7 = new MediaPlayer();
            try {
                mediaPlayer7.setDataSource(audioPath);
                mediaPlayer7.prepareAsync();
                mediaPlayer7.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        playIcon.setImageResource(LayoutIds.audio_playing);
                    }
                });
                mediaPlayer7.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (binding == null) return;
                        playIcon.setImageResource(LayoutIds.audio_stopped);
                    }
                });
                mediaPlayer7.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        return false;
                    }
                });
            } catch (IOException e) {
                // If setDataSource fails, the error is only logged and the player stays
                // unprepared, so nothing plays.
                e.printStackTrace();
            }
        } else {
            try {
                // reset puts a used player back to idle, which setDataSource requires.
                mediaPlayer7.reset();
                mediaPlayer7.setDataSource(audioPath);
                mediaPlayer7.prepareAsync();
                mediaPlayer7.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        playIcon.setImageResource(LayoutIds.audio_playing);
                    }
                });
                mediaPlayer7.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (binding == null) return;
                        playIcon.setImageResource(LayoutIds.audio_stopped);
                    }
                });
                mediaPlayer7.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initState() {
        correctIndex = -1;
        answerWord = "";
        chosenIndex = -1;
        // Option images are 120dp square with 5dp rounded corners, stretched with FIT_XY, and show
        // the placeholder while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(LayoutIds.image_placeholder)
                .setFailureDrawableId(LayoutIds.image_placeholder)
                .build();

        exercise = (Word.Exercise) word.getExercises().get(exerciseIndex);

        // raw text is "question^answer"
        String[] stringArray = exercise.getRawText().split("\\^");
        // Example: raw text "Tom ___ a cat^has" gives the question "Tom _?_ a cat" and the answer
        // "has"; every "___" becomes "_?_" so a later pick can swap it for answerWord.
        exercise.setQuestion(stringArray[0]);
        if(exercise.getQuestion().contains("___")){
            exercise.setQuestion(exercise.getQuestion().replace("___","_?_"));
        }

        // With no caret there is no second part, so the answer keeps whatever value it had before.
        if(stringArray.length>=2){
            exercise.setAnswer(stringArray[1]);
        }
        // answer info is "correct index^answer word"
        if (exercise.getAnswerInfo() != null && !exercise.getAnswerInfo().equals("")) {
            // Example: answer info "2^dog" gives correctIndex 2, compared against zero-based grid
            // positions, and answerWord "dog". The info must have a numeric first part and a
            // caret, or parsing throws.
            correctIndex=Integer.parseInt(exercise.getAnswerInfo().split("\\^")[0]);
            answerWord=exercise.getAnswerInfo().split("\\^")[1];
        }

        // Only the last page shows the completion row with the unit list button.
        if(this.position==this.totalCount-1){
            completeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // Until an option is picked, the question shows "_?_" where the blank is.
        questionText.setText(exercise.getQuestion());
        if (exercise.getTranslation() != null) {
            translationText.setText(HtmlText.toSpanned(exercise.getTranslation()));
        }

        // The audio row is made visible only when an audio file name is present; otherwise it
        // keeps its layout default.
        if (exercise.getAudioFile() != null && !exercise.getAudioFile().equals("")) {
            audioLayout.setVisibility(View.VISIBLE);
        }

        // fileNames holds one image file name per option and sets the option count; urlList holds
        // the matching proxy base URLs by the same index. Sentence text is split on "\n" online
        // and on "\r\n" offline.
        ArrayList<String> fileNames = new ArrayList<>();
        ArrayList<String> urlList = new ArrayList<>();
        if (!TextUtils.isEmpty(exercise.translationLines)) {
            Collections.addAll(urlList, exercise.translationLines.split("\r\n"));
        }

        if (!TextUtils.isEmpty(exercise.getSentenceText())) {
            Collections.addAll(fileNames, userConfig.isOnline ?
                    exercise.getSentenceText().split("\n") :
                    exercise.getSentenceText().split("\r\n"));
        }

        optionsGrid.setAdapter(new OptionAdapter(getContext(), fileNames, urlList));
    }

    /**
     * The inherited list holds image file names and urlList runs parallel to it; offline, urlList
     * needs an entry for every position whose file is not downloaded.
     */
    public class OptionAdapter extends BaseListAdapter {

        public final ArrayList<String> urlList;

        public OptionAdapter(Context context, ArrayList<String> list, ArrayList<String> list2) {
            super(context, list);
            this.urlList = list2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            OptionViewHolder holder;
            // A recycled cell reuses the holder stored in its tag, so findViewById runs only once
            // per cell.
            if (convertView == null) {
                view = inflater.inflate(LayoutRes.item_option_image, parent, false);
                final ImageView imageView = view.findViewById(ResourceIds.option_image);
                holder = new OptionViewHolder(imageView);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (OptionViewHolder) view.getTag();
            }

            // Picks the image source the same way as audio: the online image path, or offline the
            // downloaded file, falling back to the proxy. localAudioPath here holds an image path.
            if (userConfig.isOnline) {
                x.image().bind(holder.imageView, "http://media.example/upload/exercise/img/" + this.list.get(position), imageOptions, null);
            } else {
                String localAudioPath = MyApplication.downloadDir + userConfig.bookId + "_" + this.list.get(position);
                if (!new File(localAudioPath).exists()) {
                    localAudioPath = MyApplication.getProxy().getProxyUrl(this.urlList.get(position) + "&filename=" + this.list.get(position));
                }
                x.image().bind(holder.imageView, localAudioPath, imageOptions, null);
            }

            // After a pick, a correct pick turns green and a wrong pick turns red, while the
            // correct cell is always green. Example: correctIndex 1 and a tap on cell 3 give cell
            // 3 red and cell 1 green.
            if (chosenIndex != -1 && position == chosenIndex && position == correctIndex) {
                view.setBackgroundColor(Color.parseColor("#008000"));
            }

            if (chosenIndex != -1 && position == chosenIndex && chosenIndex != correctIndex) {
                view.setBackgroundColor(Color.parseColor("#d83b36"));
            }

            if (chosenIndex != -1 && position == correctIndex) {
                view.setBackgroundColor(Color.parseColor("#008000"));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first tap counts; after it chosenIndex is no longer -1, so later
                    // taps do nothing.
                    if (chosenIndex == -1) {
                        chosenIndex = position;
                        // The user answer is stored as the index string, for example "3".
                        exercise.setUserAnswer("" + chosenIndex);
                        // Redraws every cell so the colouring above uses the new chosenIndex.
                        notifyDataSetChanged();

                        translationText.setVisibility(View.VISIBLE);
                        // Fills the blank in the text already on screen with the parsed answer
                        // word.
                        questionText.setText(questionText.getText().toString().replace("_?_", answerWord));

                        if(chosenIndex==correctIndex) playRightSound();
                        else playWrongSound();
                    }
                }
            });
            return view;
        }
    }

    /**
     * Caches the option ImageView so a recycled cell binds its new image without a lookup.
     */
    public static class OptionViewHolder {
        public ImageView imageView;

        public OptionViewHolder(ImageView imageView) {
            this.imageView = imageView;
        }
    }
}
