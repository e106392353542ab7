/*
 * Presents one vocabulary word as a pager page and runs a sentence-ordering exercise for its
 * example sentences. setData selects the word from a shared list, onCreateView maps the bound
 * views onto fields, and initViews fills in text, a picture or video, and example rows. It also
 * autoplays audio for position 0, while other positions play after they become visible. Choosing a
 * row's practice icon calls showExample, which swaps to answer slots and shuffled word chips. A
 * correct order raises the word's task1 stars, reports them through AsyncHttpPost and calls the
 * host activity's OnTaskDoneListener; delayed callbacks check binding so they stop after
 * onDestroyView.
 */
package com.brineria.xxyydct.word;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.book.catalogue.BaseUnitFragment;
import app.info.WordItem;
import app.toast.ToastUtils;
import app.ui.binding.VideoDetailBinding;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import syvalin.HtmlText;
import common.ColorIds;
import common.DrawableIds;
import syvalin.LayoutIds;
import common.MipmapIds;
import common.ViewIds;

import adapter.BaseListAdapter;

/**
 * word must be set by setData before initViews, initData, onVisibleChanged or any of the players
 * run, since each of them reads it without a null check.
 */
public class WordFragment extends BaseUnitFragment {
    /**
     * Non-null only between onCreateView and onDestroyView; every delayed and completion callback
     * tests it and skips its view work once the view has been destroyed.
     */
    public VideoDetailBinding binding;
    /**
     * The word shown on this page, taken from wordList in setData; its task numbers and flags are
     * changed in place on the object the list also refers to.
     */
    public Word word;
    /**
     * The hosting activity, cast in initViews; onUnitDone is called with wordList after each star
     * award and after a word without examples is marked complete.
     */
    public OnTaskDoneListener listener;
    public TextView wordEnText;
    public TextView meaningText;
    public TextView phoneticText;
    public TextView formsText;
    public TextView exampleTitleText;
    public ListViewForScrollView exampleList;
    public TextView notesText;
    public LinearLayout notesLayout;
    public VideoView videoView;
    public MediaController mediaController;
    public LinearLayout videoLayout;
    public Button clearButton;
    public Button hintButton;
    public ImageView photoView;
    public TextView hintText;
    public TextView practiceToggleText;
    /**
     * One TextView per word of the practice sentence; child i pairs with slotFilled entry i and is
     * checked against splitWords[i].
     */
    public FlowLayout answerSlots;
    /**
     * One chip per distinct word of the sentence; tapping a chip fills the first empty child of
     * answerSlots.
     */
    public FlowLayout wordBank;
    public ScrollView mainScroll;
    public ScrollView practiceScroll;
    public ImageView audio0Button;
    public ImageView audio1Button;
    /**
     * Callback to the host activity, handed the whole word list whenever this page awards stars or
     * completes a word.
     */
    public static interface OnTaskDoneListener{
        void onUnitDone(List wordList);
    }
    /**
     * The list shared by the pager's pages; initViews and onVisibleChanged skip autoplay while it
     * is null.
     */
    public List wordList;
    /**
     * Pager position from setData: 0 makes initViews autoplay audio and show the video controller
     * at once, positive values defer both to onVisibleChanged. showExample has a parameter of the
     * same name that shadows this field inside it.
     */
    public Integer position;
    /**
     * Example rows built in initViews; its size decides whether the examples section shows and, in
     * showExample, whether row 0 alone earns all three stars.
     */
    public ArrayList exampleItems;
    public ImageOptions imageOptions;
    /**
     * completionLayout, rewardLayout and rewardOverlay are shown together for the full reward, or
     * without rewardLayout for the partial one, and hidden again after 3000 ms.
     */
    public LinearLayout completionLayout;
    public LinearLayout rewardLayout;
    public LinearLayout formsLayout;
    public LinearLayout actionLayout;
    public ImageView examplePlayButton;
    public RelativeLayout rewardOverlay;
    /**
     * With posterImage and likeImage, the three star images that updateStars lights in order for
     * itask1 values 1, 2 and 3.
     */
    public ImageView thumbnailImage;
    public ImageView posterImage;
    public ImageView likeImage;
    /**
     * The practice sentence with its <u> and <i> tags stripped; the hint button shows it.
     */
    public String sentence;
    /**
     * A shuffled copy of splitWords; only its length and its words for the chips are read, and its
     * length equals the slot count.
     */
    public String[] shuffledWords;
    /**
     * The practice sentence's words in correct order; slot j is right when its text equals
     * splitWords[j].
     */
    public String[] splitWords;
    /**
     * One Boolean per answer slot, true while the slot holds a word; chips fill slots left to
     * right, and they are cleared one by one or all at once.
     */
    public List slotFilled;
    /**
     * Static, so one player for the first audio is shared by every instance; a play request from
     * any page resets it and stops whatever it was playing.
     */
    public static MediaPlayer mainAudioPlayer;
    /**
     * Shows the translation of the example being practised; set in showExample.
     */
    public TextView progressIcon;
    /**
     * Static shared player for the second audio, handled the same way as mainAudioPlayer.
     */
    public static MediaPlayer secondAudioPlayer;
    /**
     * Per-instance player for example sentences, created on first use by playExampleAudio.
     */
    public MediaPlayer examplePlayer;

    /**
     * Plays the word's first audio and swaps audio0Button between its playing and idle icons. The
     * first call creates the shared player and returns. Later calls reset it and load the source
     * again, so each tap restarts the sound from the beginning.
     */
    public void playAudio0(){
        if (mainAudioPlayer == null){
            mainAudioPlayer = new MediaPlayer();
            mainAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {

                if (userConfig.isOnline){
                    mainAudioPlayer.setDataSource("http://media.example/upload/word/mp3/"+word.getAudio_0());
                }else{
                    // Offline, the downloaded file is tried first: for filePrefix u1 and audio
                    // name cat.mp3 it is downloadPath followed by u1_cat.mp3. Only when that file
                    // is absent does the source become a proxy URL built from audio0url with
                    // "&filename=" and the name appended.
                    String path = MyApplication.downloadPath+ userConfig.filePrefix +"_"+word.getAudio_0();
                    if(!new File(path).exists()) {
                        path = MyApplication.getProxy().getProxyUrl(word.audio0url + "&filename=" + word.getAudio_0());
                    }
                    mainAudioPlayer.setDataSource(path);
                }

                // Preparation runs in the background, so the icon turns to playing only in
                // onPrepared, when sound actually starts.
                mainAudioPlayer.prepareAsync();
                mainAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audio0Button.setImageResource(MipmapIds.audio0_playing);
                    }
                });
                mainAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Skips the icon update when onDestroyView has already cleared binding by
                        // the time playback ends.
                        if(binding == null)return;
                        audio0Button.setImageResource(MipmapIds.audio0_idle);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returning here keeps the reset path below from undoing the preparation that was just
            // started.
            return;
        }
        // Reset puts the reused player back into the idle state that setDataSource requires, and
        // stops any sound still playing.
        mainAudioPlayer.reset();

        try {
            if (userConfig.isOnline){
                mainAudioPlayer.setDataSource("http://media.example/upload/word/mp3/"+word.getAudio_0());
            }else{
                String path = MyApplication.downloadPath+ userConfig.filePrefix +"_"+word.getAudio_0();
                if(!new File(path).exists()) {
                    path = MyApplication.getProxy().getProxyUrl(word.audio0url + "&filename=" + word.getAudio_0());
                }
                mainAudioPlayer.setDataSource(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Listeners are attached again on every call because the static player may last have been
        // set up by another page, whose icon it would otherwise keep updating.
        mainAudioPlayer.prepareAsync();
        mainAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                audio0Button.setImageResource(MipmapIds.audio0_playing);
            }
        });
        mainAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(binding == null)return;
                audio0Button.setImageResource(MipmapIds.audio0_idle);
            }
        });

    }

    /**
     * Same flow as playAudio0 for the second audio, using secondAudioPlayer, audio1url and
     * audio1Button's icons.
     */
    public void playAudio1(){
        if (secondAudioPlayer == null){
            secondAudioPlayer = new MediaPlayer();
            secondAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {

                if (userConfig.isOnline){
                    secondAudioPlayer.setDataSource("http://media.example/upload/word/mp3/"+word.getAudio_1());
                }else{
                    String path = MyApplication.downloadPath+ userConfig.filePrefix +"_"+word.getAudio_1();
                    if(!new File(path).exists()) {
                        path = MyApplication.getProxy().getProxyUrl(word.audio1url + "&filename=" + word.getAudio_1());
                    }
                    secondAudioPlayer.setDataSource(path);
                }

                secondAudioPlayer.prepareAsync();
                secondAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audio1Button.setImageResource(MipmapIds.audio1_playing);
                    }
                });
                secondAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if(binding == null)return;
                        audio1Button.setImageResource(MipmapIds.audio1_idle);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        secondAudioPlayer.reset();

        try {
            if (userConfig.isOnline){
                secondAudioPlayer.setDataSource("http://media.example/upload/word/mp3/"+word.getAudio_1());
            }else{
                String path = MyApplication.downloadPath+ userConfig.filePrefix +"_"+word.getAudio_1();
                if(!new File(path).exists()) {
                    path = MyApplication.getProxy().getProxyUrl(word.audio1url + "&filename=" + word.getAudio_1());
                }
                secondAudioPlayer.setDataSource(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        secondAudioPlayer.prepareAsync();
        // On this replay path the icon shows playing as soon as preparation starts; onPrepared
        // then sets it again when sound begins.
        audio1Button.setImageResource(MipmapIds.audio1_playing);
        secondAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                audio1Button.setImageResource(MipmapIds.audio1_playing);
            }
        });
        secondAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(binding == null)return;
                audio1Button.setImageResource(MipmapIds.audio1_idle);
            }
        });

    }

    /**
     * Completion listener that does nothing; initViews installs it on the video view before
     * attaching the listener that shows the controller.
     */
    public static class EmptyCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {

        }
    }


    /**
     * Plays an example sentence's audio from a URL or file path and marks imageView as the playing
     * button. Every button passed in is remembered in imageViews, and all of them are set back to
     * idle first, so a new request clears the icon left by an earlier one. The player is created
     * once, then reset and reloaded on later calls, which stops any sentence still playing.
     */
    public void playExampleAudio(final ImageView imageView, final String audio){
        // The contains check keeps the list free of duplicates, because recycled rows and the
        // practice play button can pass the same view many times.
        if(!imageViews.contains(imageView)){
            imageViews.add(imageView);
        }
        for(ImageView imageView1 : (List<ImageView>) imageViews){
            imageView1.setImageResource(MipmapIds.example_audio_idle);
        }
        if (examplePlayer == null){
            examplePlayer = new MediaPlayer();
            examplePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                examplePlayer.setDataSource(audio);

                examplePlayer.prepareAsync();
                examplePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        imageView.setImageResource(MipmapIds.example_audio_playing);
                    }
                });
                examplePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if(binding == null)return;
                        imageView.setImageResource(MipmapIds.example_audio_idle);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        examplePlayer.reset();

        try {
            examplePlayer.setDataSource(audio);
        } catch (IOException e) {
            e.printStackTrace();
        }

        examplePlayer.prepareAsync();
        examplePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                imageView.setImageResource(MipmapIds.example_audio_playing);
            }
        });
        examplePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(binding == null)return;
                imageView.setImageResource(MipmapIds.example_audio_idle);
            }
        });

    }

    /**
     * Clearing binding is the signal that the delayed and completion callbacks check before
     * touching views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
    /**
     * Every example audio button passed to playExampleAudio; read only to reset their icons to
     * idle.
     */
    public List imageViews = new ArrayList();
    /**
     * Binds example rows from exampleItems. Each row shows its sentence and translation, shows an
     * audio button only when a pronunciation exists, and has a practice icon that opens
     * showExample with the row's index.
     */
    public class ExampleAdapter extends BaseListAdapter{

        public ExampleAdapter(Context context, ArrayList list) {
            super(context, list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ExampleViewHolder holder;
            // Row recycling: a new view is inflated and its children looked up once, and the
            // holder stored as its tag is reused on later binds.
            if(view == null){
                view = inflater.inflate(LayoutIds.item_word_example,viewGroup,false);
                TextView text1 = view.findViewById(ViewIds.example_text);
                TextView text2 = view.findViewById(ViewIds.example_translation);
                ImageView imageView = view.findViewById(ViewIds.example_audio);
                ImageView imageView1 = view.findViewById(ViewIds.example_practice);
                holder = new ExampleViewHolder(imageView,imageView1,text1,text2);
                view.setTag(holder);
            }else{
                holder = (ExampleViewHolder) view.getTag();
            }
            WordItem item = (WordItem) list.get(i);
            holder.sentenceText.setText(HtmlText.toSpanned(item.getText()));
            if(!TextUtils.isEmpty(item.getTranslation())){
                // A translation goes through HtmlText.toSpanned only when it contains '<'; plain
                // text is set as it is.
                if (item.getTranslation().contains("<")){
                    holder.translationText.setText(HtmlText.toSpanned(item.getTranslation()));
                }else{
                    holder.translationText.setText(item.getTranslation());
                }

            }
            // A copy that is never reassigned, needed because holder is assigned in two branches
            // and so cannot be captured by the anonymous listeners below.
            ExampleViewHolder holderRef = holder;
            // With no pronunciation path, the row has no audio button, and tapping the sentence
            // plays nothing.
            if(item.getPronunciation() != null){
                holder.audioButton.setVisibility(View.VISIBLE);
            }else{
                holder.audioButton.setVisibility(View.GONE);
            }
            holder.sentenceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(item.getPronunciation() == null)return;
                    playExampleAudio(holderRef.audioButton,item.getPronunciation());
                }
            });
            holder.audioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playExampleAudio(holderRef.audioButton,item.getPronunciation());
                }
            });
            holder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row index, which showExample uses to decide how many stars a
                    // correct answer earns.
                    showExample(item,i);
                }
            });

            return view;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }

    /**
     * Holds the four child views of one example row so getView does not repeat findViewById on
     * recycled views.
     */
    public static class ExampleViewHolder{
        public TextView sentenceText;
        public TextView translationText;
        public ImageView audioButton;
        public ImageView detailButton;

        public ExampleViewHolder(ImageView audioButton,ImageView detailButton,TextView sentenceText,TextView translationText) {
            this.sentenceText = sentenceText;
            this.translationText = translationText;
            this.audioButton = audioButton;
            this.detailButton = detailButton;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Copies the binding's views into fields used by the rest of the fragment. The binding's
        // field names do not describe their use here: playButton serves as the clear button,
        // downloadButton as the hint button, episodeListView as the example list and followButton
        // as the way back from practice.
        binding = VideoDetailBinding.inflate(inflater,container,false);
        mainScroll = binding.contentScrollView;
        clearButton = binding.playButton;
        hintButton = binding.downloadButton;
        exampleList = binding.episodeListView;
        progressIcon = binding.episodeCountText;
        hintText = binding.durationText;
        practiceToggleText = binding.followButton;
        examplePlayButton  = binding.closeImage;
        rewardLayout  = binding.bottomLayout;
        completionLayout = binding.commentLayout;
        rewardOverlay = binding.headerLayout;
        wordEnText = binding.authorText;
        phoneticText = binding.dateText;
        meaningText = binding.descriptionText;
        notesLayout = binding.tipLayout;
        notesText = binding.ratingText;
        formsLayout = binding.infoLayout;
        formsText = binding.titleText;
        exampleTitleText = binding.viewCountText;
        actionLayout = binding.actionLayout;
        videoLayout = binding.footerLayout;
        photoView = binding.avatarImage;
        thumbnailImage = binding.thumbnailImage;
        posterImage = binding.posterImage;
        likeImage = binding.likeImage;
        videoView = binding.videoView;
        audio0Button = binding.backgroundImage;
        audio1Button = binding.shareImage;
        practiceScroll = binding.detailScrollView;
        answerSlots = binding.categoryFlowLayout;
        wordBank = binding.tagFlowLayout;
        return binding.getRootLayout();
    }


    /**
     * When the page is visible and its position is above 0, waits 500 ms and then plays the word's
     * audio and shows the video controller. initViews does this at once for position 0. In every
     * other case, including a visible position 0, it hides the controller, pauses a playing video
     * and sets task1 to "0" if it is still null.
     */
    @Override
    public void onVisibleChanged(boolean love) {
        super.onVisibleChanged(love);
        if(isVisibleToUser()&&position > 0){
            // The runnable rechecks binding and wordList because, 500 ms later, the view may have
            // been destroyed or the page may never have received its list.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(binding == null)return;
                    if (wordList == null)return;
                    // Audio 0 is preferred, and audio 1 autoplays only when audio 0 is null or
                    // empty; a button whose audio is missing is hidden. With audio_0 empty and
                    // audio_1 "b.mp3", audio0Button is hidden and playAudio1 runs. With audio_0
                    // "a.mp3" and audio_1 null, playAudio0 runs and the check below hides
                    // audio1Button.
                    if (word.getAudio_0()!=null&&!word.getAudio_0().equals("")){

                        playAudio0();
                    }else{
                        audio0Button.setVisibility(View.GONE);
                        if (word.getAudio_1()!=null&&!word.getAudio_1().equals("")){
                            playAudio1();
                        }else{

                            audio1Button.setVisibility(View.GONE);
                        }

                    }
                    if (word.getAudio_1()==null||word.getAudio_1().equals("")){
                        audio1Button.setVisibility(View.GONE);
                    }
                    // mediaController exists only when initViews set up the video area, so a null
                    // controller also means there is nothing to show.
                    if("".equals(word.getVideo())&&"".equals(word.getAnimate())||mediaController==null){

                    }else{
                        mediaController.show();
                    }
                }
            },500);

            return;
        }
        if(mediaController != null)mediaController.hide();
        if(videoView!=null&&videoView.isPlaying()){
            videoView.pause();
        }
        if (word.getTask1()==null){
            word.setTask1("0");
        }
    }

    /**
     * page picks the word out of wordList; position is stored separately and controls autoplay
     * timing in initViews and onVisibleChanged.
     */
    public void setData(List wordList,int page,int position, ViewPager viewPager){
        this.wordList = wordList;
        this.position = position;
        word = (Word) this.wordList.get(page);
    }

    /**
     * Wires the fixed controls. The audio buttons replay the word audio, practiceToggleText
     * returns to the main view, the clear button empties every slot, and the hint button shows the
     * sentence for three seconds.
     */
    @Override
    public void initListeners() {
        audio0Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAudio0();
            }
        });
        audio1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAudio1();
            }
        });
        practiceToggleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainScroll.setVisibility(View.VISIBLE);
                practiceScroll.setVisibility(View.GONE);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loops over shuffledWords' length, which equals the number of slots;
                // shuffledWords and slotFilled are set only in showExample, which also opens the
                // practice view holding this button.
                for(int i =0;i<shuffledWords.length;i++){

                    slotFilled.set(i,false);
                    TextView textView = (TextView) answerSlots.getChildAt(i);
                    // Each slot gets the same two-space text and base color a new slot receives in
                    // showExample.
                    textView.setText("  ");
                    textView.setTextColor(getResources().getColor(ColorIds.slot_text));
                }

            }
        });
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(sentence);
                // The hint is hidden again after 3000 ms unless the view has been destroyed in the
                // meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(binding == null)return;
                        hintText.setVisibility(View.GONE);
                    }
                },3000);
            }
        });
    }

    /**
     * Lights one, two or three star images for itask1 values of 1, 2 or 3. It only ever turns
     * images on, so any other value, such as 0, leaves the stars as the layout or an earlier call
     * left them.
     */
    public void updateStars(){
        int itask1 = word.getItask1();
        if(itask1 == 1){
            thumbnailImage.setImageResource(MipmapIds.star_on);
        }else if (itask1 == 2){
            thumbnailImage.setImageResource(MipmapIds.star_on);
            posterImage.setImageResource(MipmapIds.star_on);
        }else if (itask1 == 3){
            thumbnailImage.setImageResource(MipmapIds.star_on);
            posterImage.setImageResource(MipmapIds.star_on);
            likeImage.setImageResource(MipmapIds.star_on);
        }
    }

    @Override
    public void initViews() {
        // The host activity must implement OnTaskDoneListener, or this cast throws
        // ClassCastException. The method then fills the text fields, sets up a picture or video,
        // autoplays for position 0, and parses examples. Finally it shows the example list or,
        // when there are no rows and itask1 is 0, completes the word at once.
        listener = (OnTaskDoneListener) getActivity();
        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(MipmapIds.image_placeholder)
                .setFailureDrawableId(MipmapIds.image_placeholder)
                .build();
        // Starts empty so the size check near the end works even when no example rows are parsed.
        exampleItems = new ArrayList();
        wordEnText.setText(word.getEn());
        if(word.getPhonetic()!=null&&!word.getPhonetic().equals("")){
            phoneticText.setText(word.getPhonetic());
        }
        if(!TextUtils.isEmpty(word.getZh())){
            String zhString = word.getZh();
            // Both '|' and CRLF become <br>, so "n. cat|n. kitten" renders on two lines.
            zhString = zhString.replace("|","<br>").replace("\r\n","<br>");
            meaningText.setText(HtmlText.toSpanned(zhString));
        }
        if(word.notes != null&&word.notes.length()>0){
            notesText.setText(HtmlText.toSpanned(word.notes));
            notesLayout.setVisibility(View.VISIBLE);
        }
        if(word.forms != null&&word.forms.length()>0){
            formsText.setText(word.forms);
            formsLayout.setVisibility(View.VISIBLE);
        }
        // A picture takes priority, and with one the video area stays hidden even if video names
        // exist. Video is used only when hideVideo is off and the video or animate name is
        // non-empty.
        if(!TextUtils.isEmpty(word.getPhoto())){
            videoLayout.setVisibility(View.GONE);
            if(userConfig.isOnline){
                x.image().bind(photoView,"http://media.example/upload/word/img/"+word.getPhoto(), imageOptions,null);
            }else{
                String path = MyApplication.downloadPath+ userConfig.filePrefix +"_"+word.getPhoto();
                if(!new File(path).exists()) {
                    path = MyApplication.getProxy().getProxyUrl(word.photourl + "&filename=" + word.getPhoto());
                }
                x.image().bind(photoView, path,  imageOptions,null);
            }

        }else if(!userConfig.hideVideo && (!TextUtils.isEmpty(word.getVideo())||!TextUtils.isEmpty(word.getAnimate()))){
            actionLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            // The controller is created only here, so onVisibleChanged tests it for null to know
            // whether this word has video.
            mediaController = new MediaController(getActivity());
            mediaController.setAnchorView(videoView);
            //设置videoView和mediaController建立关联
            videoView.setMediaController(mediaController);

            videoView.setOnCompletionListener(new EmptyCompletionListener());
            if(userConfig.isOnline){
                // Online, the video name wins and animate is used only when video is empty.
                // Offline, only a non-empty video name sets a path, resolved like the audio files.
                if(!word.getVideo().equals("")){
                    videoView.setVideoPath("http://media.example/upload/word/mp4/" + word.getVideo());
                }else{
                    if(!word.getAnimate().equals("")){
                        videoView.setVideoPath("http://media.example/upload/word/mp4/" + word.getAnimate());
                    }
                }
            }else{
                if(!word.getVideo().equals("")){
                    String path = MyApplication.downloadPath+ userConfig.filePrefix +"_"+word.getVideo();
                    if(!new File(path).exists()) {
                        path = MyApplication.getProxy().getProxyUrl(word.videourl + "&filename=" + word.getVideo());
                    }
                    videoView.setVideoPath(path);
                }
            }


            // Starting and at once pausing leaves the video paused until the user resumes it.
            // Position 0 shows the controller right away; other positions show it from
            // onVisibleChanged.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                    //开始播放视频
                    videoView.start();
                    //播放的时候获取焦点
                    videoView.requestFocus();
                    videoView.pause();
                    if (position!=null&& position==0){
                        mediaController.show();
                        return;
                    }
                }
            });
            // Replaces the empty listener set above; each time the video ends, the controller is
            // shown again.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(binding == null)return;
                    mediaController.show();
                }
            });
        }else{
            videoLayout.setVisibility(View.GONE);
        }

        // Autoplays here only for position 0, with the same audio choice onVisibleChanged makes
        // for the other positions after its delay.
        if(position.intValue() == 0&& wordList !=null){
            if (word.getAudio_0()!=null&&!word.getAudio_0().equals("")){
                playAudio0();
            }else{
                audio0Button.setVisibility(View.GONE);
                if (word.getAudio_1()!=null&&!word.getAudio_1().equals("")){
                    playAudio1();
                }else{
                    audio1Button.setVisibility(View.GONE);
                }
            }

            if (word.getAudio_1()==null||word.getAudio_1().equals("")){
                audio1Button.setVisibility(View.GONE);
            }
        }
        // Example lines are CRLF-separated, each in the form "sentence##translation". Audio names
        // are split on spaces if any space occurs, otherwise on CRLF, and the offline download
        // URLs are CRLF-separated. Rows are built only when the text and audio counts match and
        // are above zero.
        if(!"".equals(word.getExample()) && !"".equals(word.getExample_audio())){
            String[] texts = word.getExample().split("\r\n");
            String[] audios;
            if (word.getExample_audio().contains(" ")){
                audios = word.getExample_audio().split(" ");
            }else{
                audios = word.getExample_audio().split("\r\n");
            }
            // A null URL list is replaced first so the split below can run.
            if (word.example_audiourl==null){
                word.example_audiourl = "";
            }
            String example_audio[] = word.example_audiourl.split("\r\n");

            if(texts.length==audios.length&&texts.length>0){
                exampleItems = new ArrayList<>();
                for(int i = 0;i<texts.length;i++){
                    // Lines of three characters or fewer are skipped, but i still advances, so
                    // audios[i] stays paired with texts[i]. For texts ["She runs
                    // fast.##translation", "Hi"] and audios ["a.mp3", "b.mp3"], only one row is
                    // built, with a.mp3, and in showExample that single row then earns all three
                    // stars.
                    if (texts[i].length()>3){
                        WordItem exp = new WordItem();
                        // A line without "##" yields a single part and becomes a row with no
                        // translation.
                        String tranlate[] = texts[i].split("##");
                        if (tranlate.length>0){
                            if (tranlate[0]!=null&&!tranlate[0].equals("")){
                                exp.setText(tranlate[0]);
                            }

                        }
                        if (tranlate.length>1){
                            if (tranlate[1]!=null&&!tranlate[1].equals("")){
                                exp.setTranslation(tranlate[1]);
                            }

                        }
                        // Online, the pronunciation is a server path. Offline, it is set only when
                        // example_audio has an entry at i; otherwise it stays null and the row
                        // hides its audio button.
                        if (audios.length>i&&audios[i]!=null&&!audios[i].equals("")){
                            if (userConfig.isOnline){
                                exp.setPronunciation("http://media.example/upload/word/example/"+audios[i]);
                            }else{
                                if (i< example_audio.length){
                                    String path = MyApplication.downloadPath+ userConfig.filePrefix +"_"+audios[i];
                                    if(!new File(path).exists()) {
                                        path = MyApplication.getProxy().getProxyUrl(example_audio[i] + "&filename=" + audios[i]);
                                    }
                                    exp.setPronunciation(path);
                                }
                            }
                        }
                        exampleItems.add(exp);
                    }

                }
            }
        }
        updateStars();
        // With rows, the examples title and list appear. With none, a word whose itask1 is still 0
        // counts as finished: it gets itask1 3 and task1 "3", the result is reported, and the host
        // is told through onUnitDone.
        if (exampleItems.size()>0){
            exampleTitleText.setVisibility(View.VISIBLE);
            exampleList.setAdapter(new ExampleAdapter(getContext(),exampleItems));
            exampleList.setVisibility(View.VISIBLE);
        }else{
            exampleTitleText.setVisibility(View.GONE);
            if(word.getItask1()==0){
                word.setItask1(3);
                word.setTask1("3");
                // Online reports carry the user id and book id; offline ones carry exercount
                // instead.
                if (userConfig.isOnline){
                    AsyncHttpPost.getInstance(null).user_completed_task1(AppPrefs.getUserId(getActivity()),word.getBook_id(),word.getUnit_id(),word.getWord_id(),word.getTask1());
                }else{
                    AsyncHttpPost.getInstance(null).completed_task1(word.getUnit_id(),word.getWord_id(),String.valueOf(word.exercount),word.getTask1());
                }
                listener.onUnitDone(wordList);
            }
        }


    }

    /**
     * Copies each task string into its integer counterpart while that integer is still 0, then
     * refreshes the stars. For task1 "2" and itask1 0, itask1 becomes 2 and two stars light; an
     * integer that is already non-zero is kept. Integer.parseInt throws NumberFormatException on
     * text that is not a number.
     */
    @Override
    public void initData() {
        if(word.getTask1()!=null&&word.getItask1()==0){
            word.setItask1(Integer.parseInt(word.getTask1()));
        }
        if(word.getTask2()!=null&&word.getItask2()==0){
            word.setItask2(Integer.parseInt(word.getTask2()));
        }
        if(word.getTask3()!=null&&word.getItask3()==0){
            word.setItask3(Integer.parseInt(word.getTask3()));
        }
        updateStars();
    }

    /**
     * Sets the video and picture heights to a quarter of screenWidth, so a width of 1080 gives
     * 270. Both changes go through post, so they run after this method returns, once the views are
     * attached.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoView.post(new Runnable() {
            @Override
            public void run() {
                float density = getResources().getDisplayMetrics().density;
                int height = MyApplication.getInstance().screenWidth/4;
                ViewGroup.LayoutParams mParams = videoView.getLayoutParams();
                mParams.height = height;
                videoView.setLayoutParams(mParams);
            }
        });
        photoView.post(new Runnable() {
            @Override
            public void run() {
                float density = getResources().getDisplayMetrics().density;
                int height = MyApplication.getInstance().screenWidth/4;
                ViewGroup.LayoutParams mParams = photoView.getLayoutParams();
                mParams.height = height;
                photoView.setLayoutParams(mParams);
            }
        });
        // The shared flag is cleared before the toast, so only the first page created while it is
        // set shows the swipe tip.
        if (HtmlText.showSwipeTip){
            HtmlText.showSwipeTip=false;
            ToastUtils.showShortToast("左右滑动屏幕翻页。");
        }
    }
    /**
     * Back first leaves the practice view for the main one; only from the main view does it finish
     * the activity, and only if one is attached.
     */
    public void onBackPressed(){
        if(practiceScroll.getVisibility() == View.VISIBLE){
            mainScroll.setVisibility(View.VISIBLE);
            practiceScroll.setVisibility(View.GONE);
            return;
        }
        if(getActivity() != null)getActivity().finish();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Builds the ordering exercise for one example row and switches to the practice view. The
     * sentence is split on single spaces into the answer key, with one empty slot per word and one
     * sorted chip per distinct word. For "the cat saw the dog" there are five slots and four chips
     * (cat, dog, saw, the), and "the" can be tapped twice because chips are never used up.
     */
    public void showExample(WordItem wordItem, final int position){
        String text = wordItem.getText();
        // Only <u>, </u>, <i> and </i> are removed; any other tag stays inside the words.
        text = text.replaceAll("<u>","");
        text = text.replaceAll("</u>","");//删除</u>标签
        text = text.replace("<i>","");
        text = text.replace("</i>","");
        answerSlots.removeAllViews();
        wordBank.removeAllViews();
        progressIcon.setText(wordItem.getTranslation());
        sentence = text;
        splitWords = text.split(" ");
        // Shuffles a clone so splitWords, the answer key, keeps its order; Arrays.asList writes
        // through to the array it wraps.
        List wordsList = Arrays.asList(splitWords.clone());
        Collections.shuffle(wordsList);
        shuffledWords = (String[])wordsList.toArray(new String[]{});
        slotFilled = new ArrayList();
        List<String> wordbanks = new ArrayList<>();
        for(int i = 0;i< shuffledWords.length;i++){
            slotFilled.add(i,false);
            final TextView slotView = new TextView(getActivity());
            slotView.setTextColor(getResources().getColor(ColorIds.slot_text));
            slotView.setHeight(com.brineria.xxyydct.util.ScreenUtils.dp2px(getContext(),40));

            slotView.setTextSize(com.brineria.xxyydct.util.ScreenUtils.dp2px(getContext(),10));
            slotView.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5,0,5,0);
            slotView.setLayoutParams(layoutParams);
            slotView.setBackgroundResource(MipmapIds.answer_slot_bg);
            slotView.setPadding(0,0,0,5);
            slotView.setMinHeight(com.brineria.xxyydct.util.ScreenUtils.dp2px(getContext(),38));
            // The tag holds the slot's index, which the click handler uses to clear the matching
            // slotFilled entry.
            slotView.setTag(i);
            slotView.setText("  ");
            slotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The two-space empty text also passes this length check, so tapping an empty
                    // slot just resets it.
                    if(slotView.getText().length()>0){
                        slotView.setText("  ");
                        slotView.setTextColor(getResources().getColor(ColorIds.slot_text));
                        slotFilled.set((Integer) slotView.getTag(),false);
                    }
                }
            });
            answerSlots.addView(slotView);
            // Duplicate words get only one chip, since a chip can be tapped any number of times.
            if (!wordbanks.contains(shuffledWords[i])){
                wordbanks.add(shuffledWords[i]);
            }
        }
        String[] wordArray = wordbanks.toArray(new String[wordbanks.size()]);
        // Natural String order puts capitalised words first, so "The" sorts before "cat".
        Arrays.sort(wordArray);
        for(int i = 0;i<wordArray.length;i++){
            final TextView choiceView = new TextView(getContext());
            choiceView.setTag(i);
            choiceView.setTextColor(Color.parseColor("#ffffff"));
            choiceView.setHeight(com.brineria.xxyydct.util.ScreenUtils.dp2px(getContext(),38));
            choiceView.setTextSize(com.brineria.xxyydct.util.ScreenUtils.dp2px(getContext(),8));
            choiceView.setText(wordArray[i]);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(com.brineria.xxyydct.util.ScreenUtils.dp2px(getContext(),4),com.brineria.xxyydct.util.ScreenUtils.dp2px(getContext(),4),com.brineria.xxyydct.util.ScreenUtils.dp2px(getContext(),4),com.brineria.xxyydct.util.ScreenUtils.dp2px(getContext(),4));
            choiceView.setLayoutParams(layoutParams);
            choiceView.setBackgroundResource(DrawableIds.word_choice_bg);
            choiceView.setGravity(Gravity.CENTER);
            choiceView.setMinWidth(com.brineria.xxyydct.util.ScreenUtils.dp2px(getContext(),50));
            choiceView.setMinHeight(com.brineria.xxyydct.util.ScreenUtils.dp2px(getContext(),38));
            choiceView.setPadding(com.brineria.xxyydct.util.ScreenUtils.dp2px(getContext(),4),0,com.brineria.xxyydct.util.ScreenUtils.dp2px(getContext(),4),0);
            choiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Put the chosen word into the first empty slot, then check the answer once all slots are filled
                    for(int i = 0;i<slotFilled.size();i++){
                        if((boolean)slotFilled.get(i)==false){
                            TextView textView = (TextView) answerSlots.getChildAt(i);
                            textView.setText(choiceView.getText());
                            slotFilled.set(i,true);

                            // Returns while any slot is still empty, so the answer is checked only
                            // on the tap that fills the last slot.
                            for(int m = 0;m<slotFilled.size();m++){
                                if ((boolean)slotFilled.get(m)==false){
                                    return;
                                }
                            }
                            boolean correctAnswer = true;
                            // Each slot is colored right or wrong against splitWords at the same
                            // index. A wrong answer leaves every word in place, to be cleared or
                            // tapped out slot by slot.
                            for(int j = 0;j<shuffledWords.length;j++){
                                TextView textView1 = (TextView) answerSlots.getChildAt(j);
                                if(textView1.getText().equals(splitWords[j])==false){
                                    textView1.setTextColor(getResources().getColor(ColorIds.answer_wrong));
                                    correctAnswer = false;
                                }else{
                                    textView1.setTextColor(getResources().getColor(ColorIds.answer_right));
                                }
                            }
                            // Only a fully correct order goes on to the star rules below; any
                            // mismatch plays the error sound and stops here.
                            if(correctAnswer == false){
                                playErrorSound();
                                return;
                            }
                            playRightSound();
                            // Star rules by row index. With a single example, row 0 sets itask1
                            // straight to 3. Otherwise row 0 adds one star, row 1 adds two, and
                            // rows from 2 on never change stars. Row 1 then row 0 goes 0, 2, 3;
                            // row 0 then row 1 goes 0, 1, 3.
                            if(position == 0){
                                if(exampleItems.size() ==1){
                                    // In the single-example case the three stars are set and
                                    // reported on every correct answer, whatever itask1 was
                                    // before.
                                    word.setItask1(3);
                                    word.setTask1(""+word.getItask1());
                                    updateStars();
                                    if (userConfig.isOnline){
                                        AsyncHttpPost.getInstance(null).user_completed_task1(AppPrefs.getUserId(getActivity()),word.getBook_id(),word.getUnit_id(),word.getWord_id(),word.getTask1());
                                    }else{
                                        AsyncHttpPost.getInstance(null).completed_task1(word.getUnit_id(),word.getWord_id(),String.valueOf(word.exercount),word.getTask1());
                                    }
                                    ToastUtils.showShortToast("恭喜您在此环节获得三颗星");
                                    // When all three tasks are at 3 and the If_show_jiangbei2 flag
                                    // is unset, the completion, reward and overlay layouts show
                                    // for 3000 ms. Otherwise, when task2 and task3 are above 0 and
                                    // If_show_jiangbei1 is unset, the completion and overlay
                                    // layouts show without the reward layout. The flag is set when
                                    // the display ends, and onUnitDone runs then, or at once when
                                    // neither display applies.
                                    if(word.getItask1()==3
                                            &&word.getItask2()==3
                                            &&word.getItask3()==3
                                            &&word.getIf_show_jiangbei2()==null){
                                        completionLayout.setVisibility(View.VISIBLE);
                                        rewardLayout.setVisibility(View.VISIBLE);
                                        rewardOverlay.setVisibility(View.VISIBLE);
                                        playErrorSound();
                                        // If the view has been destroyed before the delay ends,
                                        // the layouts, the flag and onUnitDone are all skipped.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(binding == null)return;
                                                completionLayout.setVisibility(View.GONE);
                                                rewardLayout.setVisibility(View.GONE);
                                                rewardOverlay.setVisibility(View.GONE);
                                                word.setIf_show_jiangbei2(true);
                                                listener.onUnitDone(wordList);
                                            }
                                        },3000);
                                    }else if(word.getItask2()>0 && word.getItask3()>0 && word.getIf_show_jiangbei1()==null){
                                        completionLayout.setVisibility(View.VISIBLE);
                                        rewardLayout.setVisibility(View.GONE);
                                        rewardOverlay.setVisibility(View.VISIBLE);
                                        playClickSound();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(binding == null)return;
                                                completionLayout.setVisibility(View.GONE);
                                                rewardLayout.setVisibility(View.GONE);
                                                rewardOverlay.setVisibility(View.GONE);
                                                word.setIf_show_jiangbei1(true);
                                                listener.onUnitDone(wordList);
                                            }
                                        },3000);
                                    }else{
                                        listener.onUnitDone(wordList);
                                    }
                                }else{
                                    // Row 0 adds its star only from 0 or 2 stars, that is, when
                                    // row 0 has not yet been counted. Otherwise a correct answer
                                    // only plays the right-answer sound.
                                    if(word.getItask1() ==0||word.getItask1() ==2){
                                        word.setItask1(word.getItask1()+1);
                                        word.setTask1("" +word.getItask1());
                                        updateStars();
                                        if (userConfig.isOnline){
                                            AsyncHttpPost.getInstance(null).user_completed_task1(AppPrefs.getUserId(getActivity()),word.getBook_id(),word.getUnit_id(),word.getWord_id(),word.getTask1());
                                        }else{
                                            AsyncHttpPost.getInstance(null).completed_task1(word.getUnit_id(),word.getWord_id(),String.valueOf(word.exercount),word.getTask1());
                                        }
                                        ToastUtils.showShortToast("恭喜您在此环节又获得一颗星！");
                                        if(word.getItask1()==3
                                                &&word.getItask2()==3
                                                &&word.getItask3()==3
                                                &&word.getIf_show_jiangbei2()==null){
                                            completionLayout.setVisibility(View.VISIBLE);
                                            rewardLayout.setVisibility(View.VISIBLE);
                                            rewardOverlay.setVisibility(View.VISIBLE);
                                            playErrorSound();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(binding == null)return;
                                                    completionLayout.setVisibility(View.GONE);
                                                    rewardLayout.setVisibility(View.GONE);
                                                    rewardOverlay.setVisibility(View.GONE);
                                                    word.setIf_show_jiangbei2(true);
                                                    listener.onUnitDone(wordList);
                                                }
                                            },3000);
                                        }else if(word.getItask2()>0 && word.getItask3()>0 && word.getIf_show_jiangbei1()==null){
                                            completionLayout.setVisibility(View.VISIBLE);
                                            rewardLayout.setVisibility(View.GONE);
                                            rewardOverlay.setVisibility(View.VISIBLE);
                                            playClickSound();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(binding == null)return;
                                                    completionLayout.setVisibility(View.GONE);
                                                    rewardLayout.setVisibility(View.GONE);
                                                    rewardOverlay.setVisibility(View.GONE);
                                                    word.setIf_show_jiangbei1(true);
                                                    listener.onUnitDone(wordList);
                                                }
                                            },3000);
                                        }else{
                                            listener.onUnitDone(wordList);
                                        }
                                    }
                                }
                            }else if(position == 1){
                                // Row 1 awards only from 0 or 1 stars and adds two, so 0 becomes 2
                                // and 1 becomes 3.
                                if(word.getItask1() ==0||word.getItask1() ==1){
                                    word.setItask1(word.getItask1()+2);
                                    word.setTask1("" +word.getItask1());
                                    updateStars();
                                    if (userConfig.isOnline){
                                        AsyncHttpPost.getInstance(null).user_completed_task1(AppPrefs.getUserId(getActivity()),word.getBook_id(),word.getUnit_id(),word.getWord_id(),word.getTask1());
                                    }else{
                                        AsyncHttpPost.getInstance(null).completed_task1(word.getUnit_id(),word.getWord_id(),String.valueOf(word.exercount),word.getTask1());
                                    }
                                    ToastUtils.showShortToast("恭喜您在此环节又获得两颗星！");
                                    if(word.getItask1()==3
                                            &&word.getItask2()==3
                                            &&word.getItask3()==3
                                            &&word.getIf_show_jiangbei2()==null){
                                        completionLayout.setVisibility(View.VISIBLE);
                                        rewardLayout.setVisibility(View.VISIBLE);
                                        playErrorSound();
                                        rewardOverlay.setVisibility(View.VISIBLE);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(binding == null)return;
                                                completionLayout.setVisibility(View.GONE);
                                                rewardLayout.setVisibility(View.GONE);
                                                rewardOverlay.setVisibility(View.GONE);
                                                word.setIf_show_jiangbei2(true);
                                                listener.onUnitDone(wordList);
                                            }
                                        },3000);
                                    }else if(word.getItask2()>0 && word.getItask3()>0 && word.getIf_show_jiangbei1()==null){
                                        completionLayout.setVisibility(View.VISIBLE);
                                        rewardLayout.setVisibility(View.GONE);
                                        rewardOverlay.setVisibility(View.VISIBLE);
                                        playClickSound();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(binding == null)return;
                                                completionLayout.setVisibility(View.GONE);
                                                rewardLayout.setVisibility(View.GONE);
                                                rewardOverlay.setVisibility(View.GONE);
                                                word.setIf_show_jiangbei1(true);
                                                listener.onUnitDone(wordList);
                                            }
                                        },3000);
                                    }else{
                                        listener.onUnitDone(wordList);
                                    }
                                }
                            }
                            // Stops after the first empty slot is filled, so one tap fills exactly
                            // one slot; when every slot is already full, the loop finds none and
                            // the tap does nothing.
                            return;
                        }
                    }
                }
            });
            wordBank.addView(choiceView);
        }
        // Rebound on each call so the practice view's play button plays the pronunciation of the
        // row being practised.
        examplePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playExampleAudio(examplePlayButton,wordItem.getPronunciation());
            }
        });
        // Swaps to the practice view; practiceToggleText or onBackPressed swaps back.
        mainScroll.setVisibility(View.GONE);
        practiceScroll.setVisibility(View.VISIBLE);

    }




}
