/*
 * Runs one pronunciation drill for a single word taken from a list: it shows the word's text,
 * phonetic spelling and translation, plays two reference clips, records the learner, turns the
 * recording into a WAV file, replays it and sends it off for scoring. Scoring replies come back
 * through dialogHandler on the main looper. There, thresholds of 30, 60 and 80 can raise the
 * word's task2 star level, report it to the server, show a reward banner for 3 seconds and then
 * hand wordList back to the host activity. setWordData must run before bindLesson, initData or any
 * playback, because they all read currentWord. Recording state (recorder, recordTimer,
 * elapsedSeconds) is cleared by resetRecording before each new recording, after each finished one,
 * and when the fragment is hidden while not resumed.
 */
package com.brineria.xxyydct.word;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.lI1I_2;


import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AudioRecorder;
import com.brineria.xxyydct.util.MarketDeviceUtils;

import app.ui.binding.ProfileHeaderBinding;
import app.book.catalogue.BaseUnitFragment;
import app.toast.ToastUtils;
import syvalin.HtmlText;
import syvalin.LayoutIds;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

public class PronunciationFragment extends BaseUnitFragment {

    /**
     * Set in onCreateView and nulled in onDestroyView; completion, merge, tick and delayed
     * callbacks check it for null so they skip view work once the view is gone.
     */
    public ProfileHeaderBinding binding;
    /**
     * The host activity, cast in bindLesson; it receives wordList once a scoring round is over.
     */
    public OnWordsSelectedListener listener;
    // Audio 0
    public ImageView samplePlayButton;
    // Audio 1
    public ImageView wordPlayButton;
    // Play recorded audio button
    public ImageView replayButton;
    // score result
    public TextView scoreText;

    /**
     * These three views are shown together as the reward banner for 3 seconds; starBadgeLayout is
     * only made visible for the reward given when all three tasks are complete.
     */
    public LinearLayout rewardLayout;
    public LinearLayout starBadgeLayout;
    public RelativeLayout rewardBanner;
    public TextView chineseText;
    /**
     * Filled in by updateStars according to the word's task2 level; they are never cleared back.
     */
    public ImageView star1Image;
    public ImageView star2Image;
    public ImageView star3Image;

    // English word.
    public TextView englishText;
    // Phonetic
    public TextView phoneticText;
    // Record seconds.
    public int elapsedSeconds;
    /**
     * Shows elapsedSeconds as mm:ss while recording; resetRecording sets it back to 00:00.
     */
    public TextView timerText;

    /**
     * The WAV path of the latest recording, assigned in onMergeFinished and replayed by
     * replayButton; it stays null until a first recording finishes.
     */
    public String recordedPath;

    /**
     * Static, so every instance of this fragment shares these two players and they outlive the
     * view; each one is created on first use and then reused through reset().
     */
    public static MediaPlayer wordAudioPlayer;
    public static MediaPlayer sampleAudioPlayer;

    /**
     * Static pass-throughs to fields and methods; the anonymous callbacks below call several of
     * them with PronunciationFragment.this.
     */
    public static TextView getTimerText(PronunciationFragment fragment) {
        return fragment.timerText;
    }

    public static LinearLayout getRewardLayout(PronunciationFragment fragment) {
        return fragment.rewardLayout;
    }

    public static ImageView getReplayButton(PronunciationFragment fragment) {
        return fragment.replayButton;
    }

    public static Word getCurrentWord(PronunciationFragment fragment) {
        return fragment.currentWord;
    }

    public static ProfileHeaderBinding getBinding(PronunciationFragment fragment) {
        return fragment.binding;
    }

    /**
     * Gives code outside this class a way to reach the private resetRecording.
     */
    public static void resetRecordingFor(PronunciationFragment fragment) {
        fragment.resetRecording();
    }

    public static com.brineria.xxyydct.util.AudioRecorder getRecorder(PronunciationFragment fragment) {
        return fragment.recorder;
    }

    public static void setElapsedSeconds(PronunciationFragment fragment, int i) {
        fragment.elapsedSeconds = i;
    }

    public static TextView getRecordButtonLabel(PronunciationFragment fragment) {
        return fragment.recordButtonLabel;
    }

    public static ImageView getWordPlayButton(PronunciationFragment fragment) {
        return fragment.wordPlayButton;
    }

    public static ImageView getSamplePlayButton(PronunciationFragment fragment) {
        return fragment.samplePlayButton;
    }

    public static String getRecordedPath(PronunciationFragment fragment) {
        return fragment.recordedPath;
    }

    public static void setRecordedPath(PronunciationFragment fragment, String str) {
        fragment.recordedPath = str;
    }

    public static RelativeLayout getRewardBanner(PronunciationFragment fragment) {
        return fragment.rewardBanner;
    }

    /**
     * Used by the permission callback in initListeners to start or stop recording.
     */
    public static void toggleRecordingFor(PronunciationFragment fragment) {
        fragment.toggleRecording();
    }

    public static TextView getScoreText(PronunciationFragment fragment) {
        return fragment.scoreText;
    }

    public static RepeatingTimer getRecordTimer(PronunciationFragment fragment) {
        return fragment.recordTimer;
    }

    public static OnWordsSelectedListener getListener(PronunciationFragment fragment) {
        return fragment.listener;
    }

    public static LinearLayout getStarBadgeLayout(PronunciationFragment fragment) {
        return fragment.starBadgeLayout;
    }

    /**
     * Used by the replay button to play a recording by its path.
     */
    public static void playRecordedFor(PronunciationFragment fragment, String str) {
        fragment.playRecordedFile(str);
    }

    /**
     * Returns the dialog opened by the latest scoreRecording call; dialogHandler dismisses it
     * through this getter.
     */
    public static Dialog getProgressDialog(PronunciationFragment fragment) {
        return fragment.dialog;
    }

    public static List getWordList(PronunciationFragment fragment) {
        return fragment.wordList;
    }

    public static int getElapsedSeconds(PronunciationFragment fragment) {
        return fragment.elapsedSeconds;
    }
    /**
     * The host activity implements this; it is handed the whole word list after scoring.
     */
    public interface OnWordsSelectedListener {
        void onWordsSelected(List list);
    }

    /**
     * Nulling binding makes every pending callback that checks it return early and skip UI
     * updates.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    // ---------- Lifecycle Callbacks ----------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root view and the framework
        // attaches it.
        binding = ProfileHeaderBinding.inflate(inflater, container, false);

        // Assign views from binding
        starBadgeLayout = binding.bottomLayout;
        // The binding's view names do not match their roles here; this mapping alone decides which
        // view serves which purpose, so keep it in step with the layout.
        rewardBanner = binding.toolbarLayout;
        star1Image = binding.avatarImage;
        star2Image = binding.likeImage;
        star3Image = binding.commentImage;
        recordButtonLabel = binding.countText;
        scoreText = binding.levelText;
        timerText = binding.nameText;
        recordButton = binding.badgeImage;
        replayButton = binding.closeImage;
        englishText = binding.dateText;
        phoneticText = binding.bodyText;
        chineseText = binding.footerText;
        samplePlayButton = binding.backImage;
        rewardLayout = binding.headerLayout;
        wordPlayButton = binding.shareImage;

        return binding.getRoot();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is hidden while not resumed and a timer exists, any recording in
        // progress is abandoned; resetRecording stops the timer, releases the recorder and sets
        // the idle icon and 00:00.
        if (!isResumed() && recordTimer != null) {
            recordButtonLabel.setText("Stop");
            recordButton.setImageResource(LayoutIds.recordIdleIcon);
            recordTimer.stop();
            resetRecording();
        }
    }

    // ---------- PronunciationFragment Methods ----------

    public void playSampleAudio() {
        // The first call creates the shared player; later calls reset() it back to the idle state,
        // because setDataSource is only allowed on an idle player.
        if(sampleAudioPlayer==null){
            sampleAudioPlayer = new MediaPlayer();
            sampleAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {

                // Online, the clip is streamed from the lesson server by its audio_0 name.
                // Offline, a cached file named audioCacheDir + userId + "_" + name is preferred.
                // For example, user 7 and clip a.mp3 give audioCacheDir + "7_a.mp3". If that file
                // is missing, the proxy URL for audio0url plus a filename parameter is used
                // instead.
                if(userConfig.isOnline){
                    sampleAudioPlayer.setDataSource("http://lessons.example/upload/word/mp3/" + currentWord.getAudio_0());
                }else {
                    String clipPath = MyApplication.audioCacheDir+userConfig.userId+"_" + currentWord.getAudio_0();
                    if(!new File(clipPath).exists()){
                        clipPath = MyApplication.getProxy().getProxyUrl(currentWord.audio0url+"&filename=" + currentWord.getAudio_0());
                    }
                    sampleAudioPlayer.setDataSource(clipPath);
                }
                // prepareAsync returns at once; playback begins only in onPrepared, which also
                // switches the button to its playing icon.
                sampleAudioPlayer.prepareAsync();
                sampleAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        samplePlayButton.setImageResource(LayoutIds.sampleAudioPlayingIcon);
                    }
                });
                sampleAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion can arrive after the view has been destroyed; the icon is
                        // only reset while the binding exists.
                        if (binding == null) return;
                            samplePlayButton.setImageResource(LayoutIds.sampleAudioIdleIcon);

                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            // reset() discards the previous clip and listeners so the same player can be pointed
            // at the current word again.
            sampleAudioPlayer.reset();
            try {
                if(userConfig.isOnline){
                    sampleAudioPlayer.setDataSource("http://lessons.example/upload/word/mp3/" + currentWord.getAudio_0());
                }else {
                    String clipPath = MyApplication.audioCacheDir+userConfig.userId+"_" + currentWord.getAudio_0();
                    if(!new File(clipPath).exists()){
                        clipPath = MyApplication.getProxy().getProxyUrl(currentWord.audio0url+"&filename=" + currentWord.getAudio_0());
                    }
                    sampleAudioPlayer.setDataSource(clipPath);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            sampleAudioPlayer.prepareAsync();
            sampleAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    samplePlayButton.setImageResource(LayoutIds.sampleAudioPlayingIcon);
                }
            });
            sampleAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding == null) return;
                        samplePlayButton.setImageResource(LayoutIds.sampleAudioIdleIcon);

                }
            });
        }
    }

    /**
     * Follows the same flow as playSampleAudio, but for the audio_1 clip, audio1url and
     * wordPlayButton, using its own shared player.
     */
    public void playWordAudio() {
        if(wordAudioPlayer==null){
            wordAudioPlayer = new MediaPlayer();
            wordAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                if(userConfig.isOnline){
                    wordAudioPlayer.setDataSource("http://lessons.example/upload/word/mp3/" + currentWord.getAudio_1());
                }else {
                    String clipPath = MyApplication.audioCacheDir+userConfig.userId+"_" + currentWord.getAudio_1();
                    if(!new File(clipPath).exists()){
                        clipPath = MyApplication.getProxy().getProxyUrl(currentWord.audio1url+"&filename=" + currentWord.getAudio_1());
                    }
                    wordAudioPlayer.setDataSource(clipPath);
                }
                wordAudioPlayer.prepareAsync();
                wordAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        wordPlayButton.setImageResource(LayoutIds.wordAudioPlayingIcon);
                    }
                });
                wordAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (binding == null) return;
                            wordPlayButton.setImageResource(LayoutIds.wordAudioIdleIcon);

                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            wordAudioPlayer.reset();
            try {
                if(userConfig.isOnline){
                    wordAudioPlayer.setDataSource("http://lessons.example/upload/word/mp3/" + currentWord.getAudio_1());
                }else {
                    String clipPath = MyApplication.audioCacheDir+userConfig.userId+"_" + currentWord.getAudio_1();
                    if(!new File(clipPath).exists()){
                        clipPath = MyApplication.getProxy().getProxyUrl(currentWord.audio1url+"&filename=" + currentWord.getAudio_1());
                    }
                    wordAudioPlayer.setDataSource(clipPath);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            wordAudioPlayer.prepareAsync();
            wordAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    wordPlayButton.setImageResource(LayoutIds.wordAudioPlayingIcon);
                }
            });
            wordAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding == null) return;
                        wordPlayButton.setImageResource(LayoutIds.wordAudioIdleIcon);

                }
            });
        }

    }

    /**
     * Taken from AudioRecorder.getInstance at each new recording; resetRecording and onDestroy
     * release it and set it back to null.
     */
    public com.brineria.xxyydct.util.AudioRecorder recorder;
    /**
     * Ticks once per second to drive timerText and the automatic stop; it is null whenever no
     * recording is in progress.
     */
    public RepeatingTimer recordTimer;
    public ImageView recordButton;
    public TextView recordButtonLabel;

    /**
     * Set by setWordData; it is read by playback, binding, star display and every scoring branch.
     */
    public Word currentWord;
    public List wordList;
    /**
     * Bound to the main looper so that replies from AsyncHttpPost can touch views. Every message
     * first dismisses the progress dialog. what 500 carries a JSONArray whose element 0 is the
     * score.
     */
    public Handler dialogHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PronunciationFragment.getProgressDialog(PronunciationFragment.this).dismiss();
            switch (msg.what) {
                case 500:
                    // Element 0 is read as a string, with "-1" when it is missing, then parsed as
                    // a float and floored. For example, "79.6" gives 79, and a missing score gives
                    // -1, which earns no star. A non-numeric string throws NumberFormatException.
                    int score = (int) Math.floor(Float.parseFloat(((JSONArray)msg.obj).optString(0,"-1")));
                    scoreText.setText("得分"+score);
                    // Once task2 has reached 3, no further stars are given; only the score text
                    // and the star icons update.
                    if (currentWord.getItask2()!=3) {
                        // A score of 80 or more sets level 3 whatever the level was before; for
                        // example, 85 with a previous level of 1 gives 3.
                        if (score >= 80) {
                            currentWord.setItask2(3);
                            currentWord.setTask2("3");
                            ToastUtils.showShortToast("恭喜您在此环节已获得三颗星!");
                            // Reports the new task2 level together with the unit id, the word id
                            // and exercount.
                            AsyncHttpPost.getInstance(null).completed_task2(currentWord.getUnit_id(),currentWord.getWord_id(),String.valueOf(currentWord.exercount),currentWord.getTask2());
                            // If all three tasks are at level 3 and the second reward has not yet
                            // been shown, the full banner including the star badge is shown.
                            // Otherwise, if tasks 1 and 3 are each above 0 and the first reward is
                            // unshown, the banner without the badge is shown. Otherwise the
                            // listener is told at once.
                            if(currentWord.getItask1()==3&&currentWord.getItask2()==3&&currentWord.getItask3()==3&&currentWord.getIf_show_jiangbei2()==null){
                                rewardLayout.setVisibility(View.VISIBLE);
                                starBadgeLayout.setVisibility(View.VISIBLE);
                                rewardBanner.setVisibility(View.VISIBLE);

                                playErrorSound();
                                // new Handler() binds to the current thread's looper, which is the
                                // main looper because handleMessage runs there.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (binding == null) return;
                                            rewardLayout.setVisibility(View.GONE);
                                            starBadgeLayout.setVisibility(View.GONE);
                                            rewardBanner.setVisibility(View.GONE);
                                            // Marking the reward as shown keeps the banner from
                                            // appearing again for this word.
                                            currentWord.setIf_show_jiangbei2(true);
                                            listener.onWordsSelected(wordList);

                                    }
                                }, 3000); // 3秒延时
                            }else if(currentWord.getItask1()>0&&currentWord.getItask3()>0&&currentWord.getIf_show_jiangbei1()==null){
                                rewardLayout.setVisibility(View.VISIBLE);
                                starBadgeLayout.setVisibility(View.GONE);
                                rewardBanner.setVisibility(View.VISIBLE);

                                playClickSound();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (binding == null) return;
                                            rewardLayout.setVisibility(View.GONE);
                                            starBadgeLayout.setVisibility(View.GONE);
                                            rewardBanner.setVisibility(View.GONE);
                                            currentWord.setIf_show_jiangbei1(true);
                                            listener.onWordsSelected(wordList);

                                    }
                                }, 3000); // 3秒延时
                            }else{
                                listener.onWordsSelected(wordList);
                            }
                        } else if (score >= 60) {
                            if (currentWord.getItask2() < 2) {
                                currentWord.setItask2(2);
                                currentWord.setTask2("2");
                                ToastUtils.showShortToast("恭喜您在此环节已获得两颗星!");
                                AsyncHttpPost.getInstance(null).completed_task2(currentWord.getUnit_id(),currentWord.getWord_id(),String.valueOf(currentWord.exercount),currentWord.getTask2());
                                if(currentWord.getItask1()>0&&currentWord.getItask3()>0&&currentWord.getIf_show_jiangbei1()==null){
                                    rewardLayout.setVisibility(View.VISIBLE);
                                    starBadgeLayout.setVisibility(View.GONE);
                                    rewardBanner.setVisibility(View.VISIBLE);

                                    playClickSound();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (binding == null) return;
                                                rewardLayout.setVisibility(View.GONE);
                                                starBadgeLayout.setVisibility(View.GONE);
                                                rewardBanner.setVisibility(View.GONE);
                                                currentWord.setIf_show_jiangbei1(true);
                                                listener.onWordsSelected(wordList);

                                        }
                                    }, 3000); // 3秒延时
                                }
                            }
                        } else if (score >= 30) {
                            if (currentWord.getItask2() < 1) {
                                currentWord.setItask2(1);
                                currentWord.setTask2("1");
                                ToastUtils.showShortToast("恭喜您在此环节已获得一颗星!");
                                AsyncHttpPost.getInstance(null).completed_task2(currentWord.getUnit_id(),currentWord.getWord_id(),String.valueOf(currentWord.exercount),currentWord.getTask2());
                                if(currentWord.getItask1()>0&&currentWord.getItask3()>0&&currentWord.getIf_show_jiangbei1()==null){
                                    rewardLayout.setVisibility(View.VISIBLE);
                                    starBadgeLayout.setVisibility(View.GONE);
                                    rewardBanner.setVisibility(View.VISIBLE);

                                    playClickSound();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (binding == null) return;
                                                rewardLayout.setVisibility(View.GONE);
                                                starBadgeLayout.setVisibility(View.GONE);
                                                rewardBanner.setVisibility(View.GONE);
                                                currentWord.setIf_show_jiangbei1(true);
                                                listener.onWordsSelected(wordList);

                                        }
                                    }, 3000); // 3秒延时
                                }
                            }
                        }

                    }
                    // updateStars only fills icons, so a level already shown stays shown.
                    updateStars();

                    // Once a result has been handled, replay is offered again whatever the score.
                    replayButton.setVisibility(View.VISIBLE);
                    break;
                case 48:
                    lI1I_2.OOO〇o0〇0o(msg.obj);
                    throw null;
                // Any other message code counts as a scoring error; a toast is shown and the
                // replay button comes back.
                default:
                    ToastUtils.showShortToast("语音评分出错。");
                    replayButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Works as a start/stop toggle keyed on the recorder's status, and does nothing when the
     * fragment is no longer attached to a context.
     */
    private void toggleRecording() {
        if (getContext() == null) {
            return;
        }
        // While recording, this stops the timer and the recorder; releasing the recorder is left
        // to resetRecording, which runs inside onMergeFinished.
        if (recorder != null && recorder.getStatus() == com.brineria.xxyydct.util.AudioRecorder.RecordStatus.STATUS_START) {
            recordButtonLabel.setText("Stop");
            recordTimer.stop();
            recorder.stopRecord();
        } else {
            // Starting over first clears any leftover recorder and timer, then hides replay and
            // resets the score text until a new result arrives.
            resetRecording();
            recorder = com.brineria.xxyydct.util.AudioRecorder.getInstance();
            replayButton.setVisibility(View.GONE);
            recordButtonLabel.setText("Recording");
            scoreText.setText("得分？");
            // The current time in milliseconds names the files. With millis T, merged PCM is
            // written to files/wtrecorder/T_out.pcm and converted to files/wtrecorder/T.wav.
            String currentTime = String.valueOf(new Date().getTime());
            String path = MyApplication.getAppContext().getFilesDir().getAbsolutePath() + "/wtrecorder/";
            File dir = new File(path);
            // mkdirs also creates any missing parent folders; its result is not checked.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final String basePath = dir.getAbsolutePath() + "/" + currentTime;
            recorder.init(getContext(), basePath, new com.brineria.xxyydct.util.AudioRecorder.OnMergeListener() {
                @Override
                public void onMergeFinished() {
                    // The merge callback may run off the main thread, so conversion happens here
                    // and view work is posted through runOnUiThread.
                    if (binding == null) return;
                    final String fileName = basePath + "_out.pcm";
                    final String wavFileName = basePath + ".wav";
                    // recordedPath is set before the conversion runs, so it already names the WAV
                    // file the replay button will use.
                    recordedPath = wavFileName;
                    MarketDeviceUtils.convertPcmToWav(fileName, wavFileName, true);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            File wavAudioFile = new File(wavFileName);
                            // Playback and scoring happen only when the WAV file exists;
                            // resetRecording runs in every case so the recorder is released.
                            if (wavAudioFile.exists()) {
                                playRecordedFile(recordedPath);
                                scoreRecording(wavAudioFile, currentWord.getEn());
                            }
                            resetRecording();
                        }
                    });
                }
            });
            recorder.startRecord(null);
            recordButton.setImageResource(LayoutIds.activeIcon);
            // Each tick shows the count from before it is incremented, so the first tick shows
            // 00:00.
            recordTimer = new RepeatingTimer(1000, new RepeatingTimer.TickListener() {
                @Override
                public void onTick() {
                    if (binding == null) return;
                        // Seconds before this tick; the auto-stop check uses it
                        int elapsed = elapsedSeconds;
                        int minutes = elapsed / 60;
                        int seconds = elapsed % 60;
                        String str_time_01 = (minutes < 10) ? "0" + minutes : "" + minutes;
                        String str_time_02 = (seconds < 10) ? "0" + seconds : "" + seconds;
                        timerText.setText(str_time_01 + ":" + str_time_02);

                        elapsedSeconds++;
                        // The tick that shows 00:05 stops the recording automatically, provided
                        // the recorder is still in STATUS_START.
                        if (elapsed == 5 && getContext() != null && getRecorder(PronunciationFragment.this) != null) {

                            try {
                                if (getRecorder(PronunciationFragment.this).getStatus() == com.brineria.xxyydct.util.AudioRecorder.RecordStatus.STATUS_START) {
                                    getRecordButtonLabel(PronunciationFragment.this).setText("Stop");
                                    getRecordTimer(PronunciationFragment.this).stop();
                                    getRecorder(PronunciationFragment.this).stopRecord();
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }


                }
            });
        }
    }

    /**
     * Each call makes a new player and prepares it synchronously before start(). Any failure, such
     * as a path that cannot be read, is caught and only logged.
     */
    private void playRecordedFile(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    replayButton.setImageResource(LayoutIds.activeIcon);
                }
            });
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding == null) return;
                        replayButton.setImageResource(LayoutIds.replayIdleIcon);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Can be called repeatedly: the timer and recorder are each stopped or released only if
     * present. It writes to timerText and recordButton, so it needs the views from onCreateView.
     */
    private void resetRecording() {
        if (recordTimer != null) {
            recordTimer.stop();
            recordTimer = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        elapsedSeconds = 0;
        timerText.setText("00:00");
        recordButton.setImageResource(LayoutIds.recordIdleIcon);
    }

    @Override
    public void initListeners() {
        // The two reference clips play on tap.
        samplePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSampleAudio();
            }
        });
        wordPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playWordAudio();
            }
        });
        // Button actions
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every tap, including the one that stops a recording, asks for RECORD_AUDIO with
                // request code 1; only when it is granted are the timer shown and recording
                // toggled.
                final BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null) {
                    activity.requestPermissions(1, new BaseActivity.PermissionCallback() {
                        @Override
                        public void onPermissionResult(int requestCode, int[] grantResults) {
                            if (requestCode == 1) {
                                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                    getTimerText(PronunciationFragment.this).setVisibility(View.VISIBLE);
                                    toggleRecordingFor(PronunciationFragment.this);
                                } else {
                                    Toast.makeText(activity, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, Manifest.permission.RECORD_AUDIO);
                }


            }
        });


        // Replays the latest WAV file; before any recording exists, recordedPath is null.
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playRecordedFor(PronunciationFragment.this, recordedPath);
            }
        });

    }

    @Override
    public void bindLesson() {
        // The host activity must implement OnWordsSelectedListener, or this cast throws
        // ClassCastException.
        listener = (OnWordsSelectedListener) getActivity();

        // Text and audio logic
        englishText.setText(currentWord.getEn());
        phoneticText.setText(currentWord.getPhonetic());
        // Each "|" and each CRLF in the translation becomes <br> before it is turned into styled
        // text; for example "a|b" shows as two lines.
        if (currentWord.getZh() != null) {
            String transCnHtml = currentWord.getZh();
            transCnHtml = transCnHtml.replace("|", "<br>");
            transCnHtml = transCnHtml.replace("\r\n", "<br>");
            chineseText.setText(HtmlText.toSpanned(transCnHtml));
        }

        // A clip button is hidden when its file name is null or empty, since there would be
        // nothing to play.
        if (currentWord.getAudio_0() == null || currentWord.getAudio_0().equals("")) {
            samplePlayButton.setVisibility(View.GONE);
        }
        if (currentWord.getAudio_1() == null || currentWord.getAudio_1().equals("")) {
            wordPlayButton.setVisibility(View.GONE);
        }

    }

    /**
     * position must be a valid index into a list of Word objects, or get or the cast will throw.
     */
    public void setWordData(List wordList,int position) {
        this.wordList = wordList;
        currentWord = (Word) wordList.get(position);
    }

    @Override
    public void initData() {
        // Shows the stars already earned for the word before any new scoring.
        updateStars();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases a recorder still held when the fragment is destroyed in the middle of a
        // recording.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public void updateStars(){
        // Levels 1 to 3 fill that many stars; any other level leaves the icons as they are.
        switch(currentWord.getItask2()){
            case 1:
                star1Image.setImageResource(LayoutIds.starFilledIcon);
                break;
            case 2:
                star1Image.setImageResource(LayoutIds.starFilledIcon);
                star2Image.setImageResource(LayoutIds.starFilledIcon);
                break;
            case 3:
                star1Image.setImageResource(LayoutIds.starFilledIcon);
                star2Image.setImageResource(LayoutIds.starFilledIcon);
                star3Image.setImageResource(LayoutIds.starFilledIcon);
                break;
        }
    }

    public void scoreRecording(File file, String text) {
        // The progress dialog is kept in dialog so that dialogHandler can dismiss it when the
        // reply arrives.
        dialog = showProgressDialog(getActivity(), "评分中...", true, null);
        // Online, the WAV file and the reference text go in a multipart request through stt2,
        // labelled format "amr". Offline, audioscore is called with "pcm". Both paths deliver
        // their result to dialogHandler.
        if(userConfig.isOnline){
            RequestParams requestParams = new RequestParams();
            requestParams.setUri("http://lessons.example/index.php/api/stt");
            requestParams.setMultipart(true);
            requestParams.addBodyParameter("audio", file);
            requestParams.addBodyParameter("text", text);
            requestParams.addBodyParameter("format", "amr");
            AsyncHttpPost.getInstance(dialogHandler).stt2(getActivity(), requestParams);
        }else{
            AsyncHttpPost.getInstance(dialogHandler).audioscore(file,text,"pcm");
        }

    }
}
