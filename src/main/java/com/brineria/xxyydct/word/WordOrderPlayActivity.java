/*
 * Plays a list of words as an automatic slideshow. Each word's English text, phonetic, meaning and
 * picture are shown while its audio clip plays, and after each clip a delayed step either repeats
 * the same word or moves to the next. onCreate parses the list from HtmlText.wordsJson, builds the
 * one shared MediaPlayer and registers its prepared and completion listeners; playWord then reuses
 * that player for each later clip. The playing flag, currentIndex and repeatIndex are shared by
 * the button handlers, the delayed completion steps and onResume. Media comes from a fixed server
 * path when loginUser.isOnline, otherwise from a local file or a proxy URL.
 */
package com.brineria.xxyydct.word;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.toast.ToastUtils;
import app.ui.binding.ActionCardBinding;
import json.JsonUtil;
import statusbar.StatusBarUtil;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.util.MarketDeviceUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import syvalin.HtmlText;
import syvalin.LayoutIds;

/**
 * onCreate reads titleView, settingsText and the other view fields after super.onCreate, so the
 * assignments made in onSetupListeners must already have run by then.
 */
public class WordOrderPlayActivity extends BaseActivity {
    public LinearLayout backLayout;
    public LinearLayout settingsLayout;
    public TextView titleView;
    public TextView settingsText;
    /**
     * Raw list filled with Word elements by JsonUtil.parseArray, so every read casts to Word; it
     * is only set once onCreate finds a non-empty JSON string, and playWord and the completion
     * listener expect it to be non-empty.
     */
    public List words;
    /**
     * Zero-based position of the word on screen; it only advances in the delayed completion step,
     * once the current word's repeats are used up.
     */
    public int currentIndex=0;
    public TextView enText;
    public TextView phoneticView;
    public TextView meaningView;
    public TextView pageIndexView;
    public ImageView wordImage;
    public Button playButton;
    /**
     * Gates playback: onPrepared starts a clip only while it is true, and each delayed completion
     * step checks it both when scheduling and when running. Clearing it stops the sequence after
     * the current clip without stopping that clip.
     */
    public boolean playing=true;
    /**
     * Replaced in onResume by AppPrefs.getWordRdJg, so this default only holds until the first
     * onResume.
     */
    public int delayMillis = 2000; // 2秒的间隔时间
    /**
     * Plays per word, loaded from AppPrefs.getWordRdCs in onResume; a word advances once
     * repeatIndex reaches repeatCount-1, so a value of 0 or 1 both give a single play per word.
     */
    public int repeatCount=2;
    /**
     * Repeats already done for the current word; reset to 0 when advancing, on replay, on resume
     * from pause and in onResume.
     */
    public int repeatIndex=0;
    public ImageOptions imageOptions;
    // 声明一个MediaPlayer对象
    public static MediaPlayer mediaPlayer6;
    public ActionCardBinding binding;

    @Override
    public void showLoading() {
        super.showLoading();

        // Reads binding.toolbar, so binding must already have been inflated by onSetupListeners.
        StatusBarUtil.initStatusBar(this,binding.toolbar.secondToolbar);


    }



    @Override
    public void onSetupListeners() {
        super.onSetupListeners();

        // The content view is set here, and the fields below map the binding's generic names onto
        // their roles, e.g. subtitleText shows the English word and titleText the page counter.
        binding = ActionCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        backLayout = binding.toolbar.backLayout;
        settingsLayout = binding.toolbar.bodyLayout;
        settingsText = binding.toolbar.bodyText;
        titleView = binding.toolbar.footerText;
        enText = binding.subtitleText;
        phoneticView = binding.descriptionText;
        meaningView = binding.footerText;
        pageIndexView = binding.titleText;
        wordImage = binding.iconImage;
        playButton = binding.firstButton;

        // 在布局文件加载完成后执行你的代码
        wordImage.post(new Runnable() {
            // Posting to wordImage defers the resize until the view has been attached and laid
            // out.
            @Override
            public void run() {
                // 获取屏幕高度
                int screenHeight = MyApplication.getScreenSize().height;
                // 计算期望的高度
                int desiredHeight = (int) Math.floor(screenHeight * 0.3);
                // 计算按比例缩放后的宽度
                int desiredWidth = (int) Math.min(desiredHeight * 1.5, MyApplication.getScreenSize().width);

                // 设置ImageView的宽度和高度
                ViewGroup.LayoutParams layoutParams = wordImage.getLayoutParams();
                // Height is 30% of the screen height and width 1.5 times that, capped at the
                // screen width; a 1080x1920 screen gives height floor(576)=576 and width min(864,
                // 1080)=864.
                layoutParams.height = desiredHeight;
                layoutParams.width = desiredWidth;
                wordImage.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
    }

    @Override
    public void onInitViews() {
        super.onInitViews();

        // The button text doubles as state: "重放" after the list has finished, "暂停" while playing
        // and "播放" while paused.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 播放按钮的点击事件处理逻辑
                if("重放".equals(playButton.getText().toString())){
                    // Replay rewinds to the first word with no repeats counted; playWord only
                    // starts preparation, and onPrepared checks playing before starting the clip.
                    currentIndex=0;
                    repeatIndex=0;
                    playWord(mediaPlayer6);
                    playing=true;
                    playButton.setText("暂停");
                }else{
                    if(playing){
                        // Pausing only clears the flag: the clip keeps sounding, but no further
                        // clip is started once it ends.
                        playing=false;
                        // setText方法传入一个字符串参数，用于设置按钮上显示的文本
                        playButton.setText("播放");
                    }else{
                        playing=true;
                        playButton.setText("暂停");
                        // Resuming reloads the current word from the start; repeatIndex is cleared
                        // after playWord, which does not read it.
                        playWord(mediaPlayer6);
                        repeatIndex=0;
                    }
                }
            }
        });

        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置按钮的点击事件处理逻辑
                playing = false;
                // setText方法传入一个字符串参数，用于设置按钮上显示的文本
                playButton.setText("播放");
                // Unlike the pause button, this also pauses the player, so the clip stops before
                // the settings screen opens; onResume rereads the settings on return.
                if(mediaPlayer6 != null){
                    mediaPlayer6.pause();
                }

                Intent intent = new Intent(WordOrderPlayActivity.this, WordRdSettingsActivity.class);
                startActivity(intent);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回按钮的点击事件处理逻辑
                finish(); // 关闭当前界面，返回上一个界面
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All of the setup below runs only when isActive2() is true; onDestroy applies the same
        // check before releasing the player.
        if (isActive2()) {
            titleView.setText("单词趣背");
            settingsText.setText("跟读设置");


            settingsLayout.setVisibility(View.VISIBLE);

            imageOptions = new ImageOptions.Builder().setRadius(DensityUtil.dip2px(5)).
                    setImageScaleType(ImageView.ScaleType.FIT_CENTER).
                    setFailureDrawableId(LayoutIds.放大镜).
                    build();


            // A null or empty source, or an empty parsed list, returns early with a toast before
            // any player is created or listener registered.
            String json01 = HtmlText.wordsJson;
            if(json01 == null || json01.equals("")){
                ToastUtils.showLongToast("数据错误！");
                return;
            }


            words = JsonUtil.parseArray(json01,Word.class);
            if(words.isEmpty()){
                ToastUtils.showLongToast("数据错误！");
                return;
            }
            // currentIndex is 0 here, so the counter starts at "1/N".
            pageIndexView.setText("1"+"/"+words.size());

            // The player is static and so shared by all instances of this class; onDestroy
            // releases it and sets it back to null.
            mediaPlayer6 = new MediaPlayer();
            mediaPlayer6.setAudioStreamType(AudioManager.STREAM_MUSIC);

            enText.setText(((Word)words.get(currentIndex)).getEn());
            phoneticView.setText(((Word)words.get(currentIndex)).getPhonetic());
            // The meaning is only set when present; otherwise the view keeps whatever text it
            // already had.
            if(((Word)words.get(currentIndex)).getZh() != null){
                meaningView.setText(((Word)words.get(currentIndex)).getZh());
            }
            // Offline mode first looks for the cached file localDir + filePrefix + "_" + photo and
            // only falls back to a proxy URL built from photourl plus a filename parameter; index
            // 0 is used directly because currentIndex is still 0.
            if(loginUser.isOnline){
                org.xutils.x.image().bind(wordImage,"http://files.example/upload/word/img/"+((Word)words.get(0)).getPhoto(),imageOptions, null);
            }else{
                String proxyUrl;
                String filePath = MyApplication.localDir+loginUser.filePrefix+"_"+((Word)words.get(0)).getPhoto();
                File file = new File(filePath);
                if (file.exists()) {
                    proxyUrl=filePath;
                }else{
                    proxyUrl = MyApplication.getProxy().getProxyUrl(((Word)words.get(0)).photourl+"&filename="+((Word)words.get(0)).getPhoto());
                }
                x.image().bind(wordImage,proxyUrl,imageOptions, null);
            }

            if(mediaPlayer6 != null && !mediaPlayer6.isPlaying()){
                if(((Word)words.get(currentIndex)).getAudio_0() != null && !((Word)words.get(currentIndex)).getAudio_0().equals("")){
                    // 设置播放的音频文件路径
                    try {

                        if(loginUser.isOnline){
                            mediaPlayer6.setDataSource("http://files.example/upload/word/mp3/"+((Word)words.get(currentIndex)).getAudio_0()); // 设置音频文件路径
                        }else{
                            String proxyUrl;
                            String filePath = MyApplication.localDir+loginUser.filePrefix+"_"+((Word)words.get(currentIndex)).getAudio_0();
                            File file = new File(filePath);
                            if (file.exists()) {
                                proxyUrl=filePath;
                            }else{
                                proxyUrl = MyApplication.getProxy().getProxyUrl(((Word)words.get(currentIndex)).audio0url+"&filename="+((Word)words.get(currentIndex)).getAudio_0());
                            }

                            // 设置音频文件路径
                            mediaPlayer6.setDataSource(proxyUrl);
                        }
                        // playWord never registers a prepared listener of its own, so the listener
                        // added here is the only code shown that starts any clip, and only while
                        // playing is true.
                        mediaPlayer6.prepareAsync(); // 准备播放
                        mediaPlayer6.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // 当准备播放时调用
                                if(playing){
                                    mp.start(); // 开始播放
                                }
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else if(((Word)words.get(currentIndex)).getAudio_1() != null && !((Word)words.get(currentIndex)).getAudio_1().equals("")){
                    try {
                        if(loginUser.isOnline) {
                            mediaPlayer6.setDataSource("http://files.example/upload/word/mp3/" + ((Word) words.get(currentIndex)).getAudio_1()); // 设置音频文件路径

                        }else{
                            String proxyUrl;
                            String filePath = MyApplication.localDir+loginUser.filePrefix+"_"+((Word)words.get(currentIndex)).getAudio_1();
                            File file = new File(filePath);
                            if (file.exists()) {
                                proxyUrl=filePath;
                            }else{
                                proxyUrl = MyApplication.getProxy().getProxyUrl(((Word)words.get(currentIndex)).audio1url+"&filename="+((Word)words.get(currentIndex)).getAudio_1());
                            }
                            mediaPlayer6.setDataSource(proxyUrl);
                        }

                        // Same preparation as the audio_0 branch, but the offline proxy URL is
                        // built from audio1url and audio_1.
                        mediaPlayer6.prepareAsync(); // 准备播放
                        mediaPlayer6.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // 当准备播放时调用
                                if(playing){
                                    mp.start(); // 开始播放
                                }
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    // With neither audio_0 nor audio_1 on the first word, onCreate returns here
                    // before the completion listener is registered, so no clip triggers an
                    // automatic advance.
                    return;
                }

                // 设置第一个播放完成时的回调函数
                mediaPlayer6.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Once MarketDeviceUtils reports the activity is no longer alive, nothing
                        // further is scheduled.
                        if (!MarketDeviceUtils.isActivityAlive(WordOrderPlayActivity.this)) {
                            return;
                        }
                        // Not the last word: after the delay the same word is repeated or the next
                        // one loaded. With repeatCount 2, word 0 plays with repeatIndex 0, then
                        // repeatIndex becomes 1 and word 0 plays again, then currentIndex becomes
                        // 1 and repeatIndex 0.
                        if(currentIndex < words.size()-1){
                            if(playing) {
                                // The wait between plays is delayMillis, read from preferences
                                // in onResume; with the default 2000 that is a 2-second gap
                                // before the next clip. It is posted, so the main thread is free.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() { @Override public void run() {
                                // Checked again because pause, the settings button or onDestroy
                                // may have cleared playing during the delay.
                                if(playing) {
                                    if (repeatIndex < repeatCount-1) {
                                        //循环次数
                                        repeatIndex++;
                                    } else {
                                        currentIndex++;
                                        repeatIndex = 0;

                                    }
                                    // mp is the player whose listener fired, mediaPlayer6, so the
                                    // same player and its listeners carry on to the next clip.
                                    playWord(mp);
                                }
                                } }, delayMillis);
                            }

                        }else{
                            // Last word: its remaining repeats still go through playWord, but once
                            // they are used up playback stops and the button offers replay instead
                            // of moving past the end.
                            if(currentIndex==words.size()-1){
                                if(playing) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() { @Override public void run() {
                                    if(playing) {
                                        if (repeatIndex < repeatCount-1) {
                                            //循环次数
                                            repeatIndex++;
                                            playWord(mp);
                                        } else {
                                            playing = false;

                                            // setText方法传入一个字符串参数，用于设置按钮上显示的文本
                                            playButton.setText("重放");

                                        }

                                    }
                                    } }, delayMillis);
                                }


                            }else{
                                // Only reached if currentIndex is beyond the last index; playback
                                // stops the same way.
                                playing = false;
                                // setText方法传入一个字符串参数，用于设置按钮上显示的文本
                                playButton.setText("重放");

                            }



                        }
                    }
                });

            }


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (isActive2()) {
            // playing is cleared so a pending delayed play does not advance, and the player is
            // released.
            playing=false;
            if(mediaPlayer6!=null){
                mediaPlayer6.release();
                mediaPlayer6=null;
            }
        }
    }

    /**
     * Shows the word at currentIndex, then resets the given player and prepares that word's clip
     * without starting it; currentIndex must be within words. The label adds currentIndex+1 before
     * joining the strings, so index 2 of 10 shows "3/10".
     */
    public void playWord(MediaPlayer mp) {
        pageIndexView.setText(currentIndex+1+"/"+words.size());
        enText.setText(((Word)words.get(currentIndex)).getEn());
        phoneticView.setText(((Word)words.get(currentIndex)).getPhonetic());
        meaningView.setText(((Word)words.get(currentIndex)).getZh());

        // The picture is only rebound for a non-empty photo name; otherwise the previous word's
        // image stays on screen.
        if(((Word)words.get(currentIndex)).getPhoto() != null && !((Word)words.get(currentIndex)).getPhoto().equals("")){
            if(loginUser.isOnline){
                org.xutils.x.image().bind(wordImage,"http://files.example/upload/word/img/"+((Word)words.get(currentIndex)).getPhoto(),imageOptions, null);
            }else{
                String proxyUrl;
                String filePath = MyApplication.localDir+loginUser.filePrefix+"_"+((Word)words.get(currentIndex)).getPhoto();
                File file = new File(filePath);
                if (file.exists()) {
                    proxyUrl=filePath;
                }else{
                    proxyUrl = MyApplication.getProxy().getProxyUrl(((Word)words.get(currentIndex)).photourl+"&filename="+((Word)words.get(currentIndex)).getPhoto());
                }
                x.image().bind(wordImage,proxyUrl,imageOptions, null);
            }

        }

        // Same audio_0-then-audio_1 choice as onCreate; a word with neither leaves the player as
        // it was and prepares nothing, so no completion is reported from this word.
        if(((Word)words.get(currentIndex)).getAudio_0() != null && !((Word)words.get(currentIndex)).getAudio_0().equals("")){
            // 设置播放的音频文件路径
            try {
                // 设置播放的音频文件路径
                mp.reset();
                if(loginUser.isOnline) {
                    mp.setDataSource("http://files.example/upload/word/mp3/"+((Word)words.get(currentIndex)).getAudio_0());
                }else{
                    String filePath = MyApplication.localDir+loginUser.filePrefix+"_"+((Word)words.get(currentIndex)).getAudio_0();
                    File file = new File(filePath);
                    if (file.exists()) {
                        mp.setDataSource(filePath);
                    }else{
                        // Offline audio uses the cached file when it exists, otherwise a proxy URL
                        // built from audio0url plus the file name.
                        mp.setDataSource(MyApplication.getProxy().getProxyUrl(((Word)words.get(currentIndex)).audio0url+"&filename="+((Word)words.get(currentIndex)).getAudio_0()));
                    }
                }
                mp.prepareAsync(); // 准备播放
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if(((Word)words.get(currentIndex)).getAudio_1() != null && !((Word)words.get(currentIndex)).getAudio_1().equals("")){
            try {
                mp.reset();
                // 设置播放的音频文件路径
                if(loginUser.isOnline){
                    mp.setDataSource("http://files.example/upload/word/mp3/"+((Word)words.get(currentIndex)).getAudio_1());
                }else{
                    String filePath = MyApplication.localDir+loginUser.filePrefix+"_"+((Word)words.get(currentIndex)).getAudio_1();
                    File file = new File(filePath);
                    if (file.exists()) {
                        mp.setDataSource(filePath);
                    }else{
                        mp.setDataSource( MyApplication.getProxy().getProxyUrl(((Word)words.get(currentIndex)).audio1url+"&filename="+((Word)words.get(currentIndex)).getAudio_1()));
                    }
                }
                mp.prepareAsync(); // 准备播放
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When a clip is still sounding on return to this screen, it is paused and playing
        // cleared; if the settings button already paused it, isPlaying is false and this is
        // skipped.
        if(mediaPlayer6 != null && mediaPlayer6.isPlaying()){
            mediaPlayer6.pause();
            playing = false;
        }


        // The repeat count and gap are reread on every resume, so changes made in
        // WordRdSettingsActivity apply from the next completion, and the current word's repeats
        // start over.
        repeatCount = AppPrefs.getWordRdCs(this);
        delayMillis = AppPrefs.getWordRdJg(this);
        repeatIndex=0;
    }
}
