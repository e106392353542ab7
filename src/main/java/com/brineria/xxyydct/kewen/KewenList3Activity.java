/*
 * Shows a lesson as an expandable list, plays its narration, and lets the learner record and score
 * one sentence at a time. KewenTextHandler receives the lesson list, downloads any missing audio
 * files and binds the sections (groups) and their words (children) to KewenExpandableAdapter. One
 * shared AudioPlayer plays the first lesson's audio file, seeking to each item's start time, and
 * its progress listener moves the red highlight. now_playing_p_index and now_playing_index are
 * shared by the list listeners, the progress listener, the recorder and the adapter. In record
 * mode, startSttRecord records a timed clip and uploads it; sttHandler2 or sttTextHandler turn the
 * score into star images.
 */
package com.brineria.xxyydct.kewen;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import common.core.base.model.KewenText;
import common.core.base.util.AppContext;
import common.core.base.util.FileSaver;
import common.core.base.AudioPlayer;
import common.core.base.ui.ToastUtil;
import common.core.base.speech.TimeLabelUpdater;
import common.core.base.speech.ScoreResult;
import common.core.base.api.KewenApi;
import common.recorder.base.AudioRecorder;
import com.gyf.immersionbar.ImmersionBar;

@ContentView(R.layout.activity_kewen_list)
public class KewenList3Activity extends BaseActivity {

    /**
     * Every text is downloaded, but only element 0 drives the list, the audio source and scoring.
     */
    public ArrayList<KewenText> kewenTexts;
    public KewenText kewenText;
    private KewenExpandableAdapter adapter;

    @ViewInject(R.id.expandablelist)
    public ExpandableListView myExpandableListView;
    private String audio_path,record_path;
    private AudioPlayer player;

    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.bt_rl)
    public RelativeLayout bt_rl;
    @ViewInject(R.id.rd_ll)
    public LinearLayout rd_ll;
    @ViewInject(R.id.recordingTime)
    private TextView mRecordingTime;
    @ViewInject(R.id.bt1)
    private Button bt1;
    @ViewInject(R.id.bt2)
    private Button bt2;
    @ViewInject(R.id.bt3)
    private Button bt3;
    @ViewInject(R.id.bt4)
    private Button bt4;
    @ViewInject(R.id.record_ib)
    private ImageView record_ib;
    @ViewInject(R.id.play_ib)
    private ImageView play_ib;
    @ViewInject(R.id.texttv)
    private TextView texttv;
    @ViewInject(R.id.textView)
    private TextView textView;
    @ViewInject(R.id.score_ll)
    private LinearLayout score_ll;
    @ViewInject(R.id.iv_s1)
    private ImageView iv_s1;
    @ViewInject(R.id.iv_s2)
    private ImageView iv_s2;
    @ViewInject(R.id.iv_s3)
    private ImageView iv_s3;
    @ViewInject(R.id.iv_s4)
    private ImageView iv_s4;
    @ViewInject(R.id.iv_s5)
    private ImageView iv_s5;
    @ViewInject(R.id.iv_s6)
    private ImageView iv_s6;
    private String book_id;
    private String unit_id;
    private String unit_name;
    private int play_index = 0;
    /**
     * Index of the selected word within the selected section; -1 means nothing is selected yet.
     */
    private int now_playing_index = -1;
    /**
     * Index of the selected section. startSttRecord needs both indexes above -1, and the adapter
     * paints a child red only where both match.
     */
    private int now_playing_p_index = -1;
    private AudioRecorder mRecorder;
    private int mRecordTimeInterval;
    /**
     * Read by the adapter's getChildView, so after toggling it the list must be rebound through
     * setGroups to take effect.
     */
    private boolean if_show_trans = true;
    /**
     * Plays back the learner's own recording; play() replaces it with a fresh instance on each
     * call.
     */
    private MediaPlayer mPlayer;//语音试听
    private TimeLabelUpdater mAudioTimeLabelUpdater;
    private int duation = 0;
    /**
     * Owned by the PCM playback worker thread, which creates it and sets it back to null when it
     * finishes.
     */
    private AudioTrack audioTrack;
    /**
     * isPlaying is written by both the PCM worker and the main-thread handler and blocks a second
     * PCM playback from starting; isStop ends the worker's read loop.
     */
    private boolean isPlaying = false, isStop;
    private static final String HANDLE_KEY = "text"; // 字符串关键字
    private static final String HANDLE_KEY2 = "byte"; // 字符串关键字
    /**
     * nowrecordpath is set by HANDLE_CODE5 when bytes are saved and read later by the PCM playback
     * thread; nowname is the file name used for that save.
     */
    private String nowrecordpath,nowname;
    /**
     * Message codes for handler: 0 scores recognized text, 2 resets the play icon, 3 asks for mic
     * permission, 4 plays the saved PCM file, 5 saves raw bytes.
     */
    private static final int HANDLE_CODE = 0; // 显示文本转换
    private static final int HANDLE_CODE2 = 2;
    private static final int HANDLE_CODE3 = 3;
    private static final int HANDLE_CODE4 = 4;
    private static final int HANDLE_CODE5 = 5;
    /**
     * When true, the play button always uses MediaPlayer playback of the recorded file instead of
     * the PCM path.
     */
    private boolean ifhwfail=false;
    private boolean if_hw_recording = false;
    /**
     * Created with the activity on the main thread, so every case runs on the UI thread; worker
     * threads post here to touch views.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_CODE:
                    Bundle bundle = msg.getData();
                    // 获取字符串
                    String text = bundle.getString(HANDLE_KEY);
                    // Null or empty recognized text is ignored, so no scoring request is sent.
                    if (text != null && text.length() > 0) {
                        if_hw_recording=false;
                        // Sends the selected item's expected text and the recognized text for
                        // scoring; the reply arrives in sttTextHandler.
                        stt_text(((KewenText.Section.Word)kewenTexts.get(0).getSections().get(now_playing_p_index).getWords().get(now_playing_index)).getText(),text);
                    }
                    break;
                case HANDLE_CODE5:
                    byte[] message = msg.getData().getByteArray(HANDLE_KEY2);
                    // Writes the received bytes into the app's external "stt_record" folder under
                    // nowname and keeps the absolute path for HANDLE_CODE4 playback.
                    nowrecordpath=FileSaver.save(message,getApplicationContext().getExternalFilesDir("stt_record").getAbsolutePath(),nowname).getAbsolutePath();


                    break;

                case HANDLE_CODE3:
                    // Asks for RECORD_AUDIO with request code 1 and starts recording only when the
                    // first result is granted.
                    requestPermission(1, new PermissionCallback() {
                        @Override
                        public void onResult(int requestCode, int[] results) {
                            if (requestCode == 1) {
                                if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                                    startSttRecord();
                                } else {
                                    // Permission denied.
                                    Toast.makeText(KewenList3Activity.this, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, Manifest.permission.RECORD_AUDIO);
                    // 请求权限后继续播放录音
                case HANDLE_CODE4:
                    // Streams the file at nowrecordpath as raw 16 kHz mono 16-bit PCM on a worker
                    // thread; no header is parsed, so every byte is written as sample data.
                    new Thread(new Runnable() {
                    @Override
                    public void run() {
                    // The platform's minimum buffer size is used both for the track and as the
                    // read chunk size.
                    int bufferSize = AudioTrack.getMinBufferSize(16000,
                            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000,
                            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                            bufferSize, AudioTrack.MODE_STREAM);
                    FileInputStream fis = null;
                    try {
                        audioTrack.play();
                        fis = new FileInputStream(nowrecordpath);
                        byte[] buffer = new byte[bufferSize];
                        int read;
                        isPlaying = true;
                        // Loops until end of file sets isStop; each chunk read is written straight
                        // to the track, which blocks while its buffer is full.
                        while (!isStop) {
                            // At end of file the loop stops and HANDLE_CODE2 is posted so the main
                            // thread restores the idle play icon.
                            if ((read = fis.read(buffer)) == -1) {// 读完后停止播放
                                isStop = true;
                                Message message2 = new Message();
                                message2.what = HANDLE_CODE2;
                                handler.sendMessage(message2);
                            } else {
                                isStop = false;
                                audioTrack.write(buffer, 0, read);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Application", "playPCMRecord: e : " + e);
                    } finally {
                        // Both flags are reset so the next play request passes the isPlaying check
                        // and its read loop starts, even after an exception.
                        isPlaying = false;
                        isStop = false;
                        // Posting HANDLE_CODE2 from finally also restores the icon when opening or
                        // reading the file throws.
                        Message message2 = new Message();
                        message2.what = HANDLE_CODE2;
                        handler.sendMessage(message2);
                        // Stops the track and drops the reference.
                        if (audioTrack != null) {
                            audioTrack.stop();
                            audioTrack = null;
                        }
                        try {
                            if (fis != null) fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    }
                    }).start();
                    break;
                // Runs on the main thread after PCM playback ends, restoring the idle icon and
                // allowing another playback.
                case HANDLE_CODE2:
                    play_ib.setImageResource(R.mipmap.role_hf0);
                    isPlaying = false;
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    //录音发送到服务器
    public void stt(File file,String word) {
        // The wait dialog stays up until sttHandler2 dismisses it when the reply arrives.
        dialog = showWaitDialog("评分中...", true, null);
        RequestParams params = new RequestParams();
        // Multipart upload of the recorded clip together with the text it should match; KewenApi
        // posts the result to sttHandler2 as 48 on success or -48 on failure.
        params.setUri("http://server.example/index.php/api/stt");
        params.setMultipart(true);
        params.addBodyParameter("audio", file);
        params.addBodyParameter("text", word);
        params.addBodyParameter("format", "amr");
        KewenApi.getInstance(sttHandler2).sendStt(KewenList3Activity.this, params);
    }

    public void stt_text(String word,String word2) {
        // Sends plain text only, the expected sentence and the user's recognized text, with no
        // audio; the result goes to sttTextHandler as 59 or -59.
        dialog = showWaitDialog("评分中...", true, null);
        dialog.show();
        RequestParams params = new RequestParams();
        params.setUri("http://server.example/index.php/api/stt_text");
        params.setMultipart(true);
        params.addBodyParameter("text", word);
        params.addBodyParameter("usertext", word2);
        KewenApi.getInstance(sttTextHandler).sendSttText(KewenList3Activity.this, params);
    }

    /**
     * Stops the countdown and the recorder and sets both to null, which is what makes
     * startSttRecord's next call begin a new recording instead of stopping one.
     */
    private void resetRecording() {
        if (mAudioTimeLabelUpdater != null) {
            mAudioTimeLabelUpdater.stop();
            mAudioTimeLabelUpdater = null;
        }
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }
        // Resets the countdown label and the record icon to their idle state.
        mRecordingTime.setText("00:00");
        record_ib.setImageResource(R.mipmap.role_record0);
    }

    private void play(String path) {
        // A fresh MediaPlayer is made on each call; the play button later checks this instance's
        // position to tell a paused clip from a finished one.
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            // prepare() blocks until the file is ready, so start() can follow straight away.
            mPlayer.prepare();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    play_ib.setVisibility(View.VISIBLE);
                    play_ib.setImageResource(R.mipmap.icon_play);
                }
            });
            mPlayer.start();
            // When playback finishes, the play button is shown again with its idle icon.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    play_ib.setVisibility(View.VISIBLE);
                    play_ib.setImageResource(R.mipmap.role_hf0);
                }
            });
        } catch (Exception e) {
            // Any failure to load or start is only printed, leaving mPlayer stopped.
            e.printStackTrace();
        }
    }
    @Override
    public void initImmersionBar() {
        // Pads the toolbar below the status bar and uses dark status-bar icons.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public void initView() {
        super.initView();

    }


    @Override
    public void setListener() {
        super.setListener();
        // Toggles narration. The first time, with nothing selected, it picks section 0, item 0,
        // expands that group, chooses the local audio file if present or else the remote one, and
        // seeks there. Later taps only pause or resume from the current position.
        bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!player.mediaPlayer.isPlaying()) {
                    if (now_playing_index > -1 && now_playing_p_index > -1) {

                    } else {
                        now_playing_p_index = 0;
                        now_playing_index = 0;
                        myExpandableListView.setSelectedGroup(now_playing_p_index);
                        myExpandableListView.expandGroup(now_playing_p_index);
                        // The audio file name comes from the lesson data and is resolved under the
                        // app's internal files folder, where KewenTextHandler downloads it.
                        File file = new File(getApplicationContext().getFilesDir() + "/" + kewenTexts.get(0).getAudioFile());
                        if (file.exists()) {
                            player.setSource(file.getPath());
                        } else {
                            player.setSource("http://server.example/" + kewenTexts.get(0).getAudioFile());
                        }
                        // Start times are in seconds and seekTo takes milliseconds; a start of 2.5
                        // s seeks to 2500.
                        player.mediaPlayer.seekTo(Double.valueOf(((KewenText.Section.Word) kewenTexts.get(0).getSections().get(now_playing_p_index).getWords().get(now_playing_index)).getStartTime() * 1000).intValue());
                    }
                    if (!player.mediaPlayer.isPlaying()) {
                        player.mediaPlayer.start();
                        bt1.setText("暂停播放");
                    }
                    // Rebinding the list repaints the red highlight for the current item.
                    adapter.setGroups(kewenTexts.get(0).getSections());
                } else {
                    player.mediaPlayer.pause();
                    bt1.setText("开始播放");
                    Log.e("error","2222222");
                }
            }
        });
        // Flips if_show_trans and rebinds so every visible child shows or hides its translation;
        // the label names the action the next tap will take.
        bt2.setOnClickListener(new View.OnClickListener() {
            //显示翻译
            @Override
            public void onClick(View view) {
                if (if_show_trans) {
                    if_show_trans = false;
                    adapter.setGroups(kewenTexts.get(0).getSections());
                    bt2.setText("显示翻译");
                } else {
                    if_show_trans = true;
                    adapter.setGroups(kewenTexts.get(0).getSections());
                    bt2.setText("关闭翻译");
                }
            }
        });
        // Switches to the recording panel; narration is paused so it does not play over the
        // microphone. The list listeners ignore taps while this panel is shown.
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bt_rl.setVisibility(View.GONE);
                rd_ll.setVisibility(View.VISIBLE);
                if(player.mediaPlayer.isPlaying()){
                    player.mediaPlayer.pause();
                    bt1.setText("开始播放");
                    Log.e("error","333333");
                }
            }
        });
        // Leaves the recording panel and stops any recording still running.
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bt_rl.setVisibility(View.VISIBLE);
                rd_ll.setVisibility(View.GONE);
                resetRecording();
            }
        });
        // Asks for permission on every tap; startSttRecord itself toggles between starting and
        // stopping a recording.
        record_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermission(1, new PermissionCallback() {
                    @Override
                    public void onResult(int requestCode, int[] results) {
                        if (requestCode == 1) {
                            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                                mRecordingTime.setVisibility(View.VISIBLE);
                                startSttRecord();
                            } else {
                                // Permission denied.
                                Toast.makeText(KewenList3Activity.this, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, Manifest.permission.RECORD_AUDIO);
            }
        });

        // Two ways to play the learner's clip: the MediaPlayer from play() when ifhwfail is set or
        // the device check is false, otherwise the raw PCM file through playPCMRecord.
        play_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ifhwfail||!isHuaweiPhone()) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        play_ib.setImageResource(R.mipmap.role_hf0);
                    } else {
                        // A position above zero means the clip was paused part way, so it resumes;
                        // at zero it is reloaded from audio_path by play().
                        if (mPlayer.getCurrentPosition() > 0) {
                            mPlayer.start();
                            play_ib.setImageResource(R.mipmap.icon_play);
                        } else {
                            play(audio_path);
                        }
                    }
                }else {
                    // PCM playback is ignored while the previous one is still running.
                    if (!isPlaying){
                        play_ib.setVisibility(View.VISIBLE);
                        play_ib.setImageResource(R.mipmap.icon_play);
                        // run() is called directly, so it only posts HANDLE_CODE4 from the main
                        // thread; that case starts the actual worker thread.
                        playPCMRecord.run();
                    }

                }

            }
        });


        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A default title is set first and replaced by unit_name only when the intent supplies a
        // non-empty one.
        title_tv.setText("课文朗读");
        Intent intent = getIntent();
        book_id = intent.getStringExtra("book_id");
        unit_id = intent.getStringExtra("unit_id");
        unit_name = intent.getStringExtra("unit_name");
        if (unit_name != null && !unit_name.equals("")) {
            title_tv.setText(unit_name);
        }
        // Requests the lesson list for the book and unit from the intent; the reply arrives in
        // KewenTextHandler with what 56 or -56.
        KewenApi.getInstance(KewenTextHandler).getKewenList(AppContext.from(this), book_id, unit_id);
        player = new AudioPlayer(true);
        player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

            }
        });
        // Resets the narration button label when the audio file reaches its end.
        player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                bt1.setText("开始播放");
            }
        });
        // nowtime is in milliseconds. Within the current section it finds item i whose start is at
        // or before nowtime and whose next item starts later; e.g. starts 0, 3.2 and 7.0 s with
        // nowtime 4000 give i = 1. The last item matches once nowtime passes its start. It never
        // moves to another section, so audio that runs on keeps the section's last item
        // highlighted.
        player.setProgressListener(new AudioPlayer.ProgressListener() {

            @Override
            public void onProgress(int nowtime, int alltime) {
                if (now_playing_p_index > -1 && now_playing_index > -1) {
                    for (int i = 0; i < kewenTexts.get(0).getSections().get(now_playing_p_index).getWords().size(); i++) {
                        if (i < kewenTexts.get(0).getSections().get(now_playing_p_index).getWords().size() - 1) {
                            if (nowtime >= kewenTexts.get(0).getSections().get(now_playing_p_index).getWords().get(i).getStartTime() * 1000 && nowtime < kewenTexts.get(0).getSections().get(now_playing_p_index).getWords().get(i + 1).getStartTime() * 1000) {
                                now_playing_index = i;
                                texttv.setText(kewenTexts.get(0).getSections().get(now_playing_p_index).getWords().get(i).getText());
                                // A new item hides the previous score stars and the playback
                                // button, since they belonged to the earlier item.
                                score_ll.setVisibility(View.GONE);
                                iv_s4.setVisibility(View.GONE);
                                iv_s5.setVisibility(View.GONE);
                                iv_s6.setVisibility(View.GONE);
                                iv_s1.setVisibility(View.GONE);
                                iv_s2.setVisibility(View.GONE);
                                play_ib.setVisibility(View.GONE);
                                // The list is rebound on every tick that finds a match, not only
                                // when the index changes.
                                adapter.setGroups(kewenTexts.get(0).getSections());
                                break;
                            }
                        } else if (i == kewenTexts.get(0).getSections().get(now_playing_p_index).getWords().size() - 1) {
                            if (nowtime > kewenTexts.get(0).getSections().get(now_playing_p_index).getWords().get(i).getStartTime() * 1000) {
                                now_playing_index = i;
                                texttv.setText(kewenTexts.get(0).getSections().get(now_playing_p_index).getWords().get(i).getText());
                                score_ll.setVisibility(View.GONE);
                                iv_s4.setVisibility(View.GONE);
                                iv_s5.setVisibility(View.GONE);
                                iv_s6.setVisibility(View.GONE);
                                iv_s1.setVisibility(View.GONE);
                                iv_s2.setVisibility(View.GONE);
                                play_ib.setVisibility(View.GONE);
                                adapter.setGroups(kewenTexts.get(0).getSections());
                            }
                        }
                    }
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses narration and releases the recorder and countdown when the screen is destroyed.
        if(player.mediaPlayer.isPlaying()){
            player.mediaPlayer.pause();
        }
        resetRecording();
    }

    private void startSttRecord() {
        // Recording needs a selected item, because the countdown length and the text sent for
        // scoring both come from it; otherwise a toast asks the user to pick a sentence.
        if (now_playing_index > -1 && now_playing_p_index > -1) {
            if (player.mediaPlayer.isPlaying()) {
                player.mediaPlayer.pause();
                bt1.setText("开始播放");
                Log.e("error","44444444");
            }
            // Pauses the learner's previous clip so it is not picked up by the microphone.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                play_ib.setImageResource(R.mipmap.role_hf0);
            }
                // A null recorder means idle, so this branch starts a recording; a non-null one
                // means a recording is running and the tap stops it.
                if (mRecorder == null) {

                play_ib.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText("Recording");
                mRecordingTime.setVisibility(View.VISIBLE);
                score_ll.setVisibility(View.GONE);
                iv_s1.setVisibility(View.GONE);
                iv_s2.setVisibility(View.GONE);
                iv_s3.setVisibility(View.GONE);
                iv_s4.setVisibility(View.GONE);
                iv_s5.setVisibility(View.GONE);
                iv_s6.setVisibility(View.GONE);
                // Names each clip by the current epoch milliseconds, so every recording gets a new
                // file.
                record_path=new Date().getTime()+".amr";
                        resetRecording();
                mRecordTimeInterval = duation / 1000;
                // The countdown is the gap to the next item's start in whole seconds plus 2.
                // Starts of 3.2 s and 7.0 s give 3800 ms, then 3800 / 1000 = 3, then 5 s.
                if (now_playing_index < kewenTexts.get(0).getSections().get(now_playing_p_index).getWords().size() - 1) {

                    mRecordTimeInterval = new Double(((KewenText.Section.Word) kewenTexts.get(0).getSections().get(now_playing_p_index).getWords().get(now_playing_index + 1)).getStartTime() * 1000 - ((KewenText.Section.Word) kewenTexts.get(0).getSections().get(now_playing_p_index).getWords().get(now_playing_index)).getStartTime() * 1000).intValue() / 1000 + 2;
                } else {
                    // For the last item the audio's total length ends the gap; a 20000 ms file
                    // with a start of 17.5 s gives 2500 / 1000 = 2, then 4 s.
                    mRecordTimeInterval =
                            new Double(player.mediaPlayer.getDuration() - ((KewenText.Section.Word) kewenTexts.get(0).getSections().get(now_playing_p_index).getWords().get(now_playing_index)).getStartTime() * 1000).intValue() / 1000 + 2;
                }

                    // Clips are stored in a kewen_stt folder under internal storage, created on
                    // first use.
                    String p=getApplicationContext().getFilesDir().getAbsolutePath() + "/kewen_stt/";
                    File dir=new File(p);
                    if(!dir.exists()){
                        dir.mkdirs();
                    }

                mRecorder = new AudioRecorder(p,record_path);

                mRecorder.start();
                record_ib.setImageResource(R.mipmap.icon_play);
                // Ticks every second, showing the remaining seconds as mm:ss, e.g. 65 gives 01:05,
                // then decrementing. The recording stops by itself on the tick after 00:00 is
                // shown, when the value read has reached -1.
                mAudioTimeLabelUpdater = new TimeLabelUpdater(1000,
                        new TimeLabelUpdater.Tick() {
                            @Override
                            public void onTick() {
                                int interval = mRecordTimeInterval;
                                int mm = interval / 60;
                                int ss = interval % 60;
                                String m = mm < 10 ? "0" + mm : "" + mm;
                                String s = ss < 10 ? "0" + ss : "" + ss;
                                mRecordingTime.setText(m + ":" + s);
                                mRecordTimeInterval--;
                                if (interval == -1 && mRecorder.isRecording()) {
                                    textView.setText("Stop");
                                    textView.setVisibility(View.GONE);
                                    mRecordingTime.setVisibility(View.GONE);
                                    record_ib.setImageResource(R.mipmap.role_record0);
                                    mAudioTimeLabelUpdater.stop();
                                    mRecorder.stop();
                                    // Once the recording stops, the clip is played back at once
                                    // and uploaded with the item's text for scoring;
                                    // resetRecording then sets the recorder to null so the next
                                    // tap starts over.
                                    audio_path = mRecorder.getFilePath();
                                    play(audio_path);
                                    stt(new File(audio_path), ((KewenText.Section.Word) kewenTexts.get(0).getSections().get(now_playing_p_index).getWords().get(now_playing_index)).getText());
                                    resetRecording();
                                }
                            }
                        });
            } else {
                // 正在录音时停止录音并提交评分
                if (mRecorder.isRecording()) {
                    // Manual stop before the countdown runs out, following the same play, upload
                    // and reset steps; when the recorder is no longer recording, the tap does
                    // nothing.
                    textView.setText("Stop");
                    textView.setVisibility(View.GONE);
                    mRecordingTime.setVisibility(View.GONE);
                    record_ib.setImageResource(R.mipmap.role_record0);
                    mAudioTimeLabelUpdater.stop();
                    mRecorder.stop();
                    audio_path = mRecorder.getFilePath();
                    play(audio_path);
                    stt(new File(audio_path), ((KewenText.Section.Word) kewenTexts.get(0).getSections().get(now_playing_p_index).getWords().get(now_playing_index)).getText());
                    resetRecording();
                }
            }
        } else {
            ToastUtil.show("请选择要发音评测的句子！");
        }
    }

    /**
     * Receives the lesson list from KewenApi. For 56 it stores the list, fetches missing audio
     * files and binds the adapter and list listeners; for -56 it shows a notice and hides the
     * buttons.
     */
    public Handler KewenTextHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 56:


                        kewenTexts = (ArrayList<KewenText>) msg.obj;
                        if (kewenTexts != null && kewenTexts.size() > 0) {

                            for (int i = 0; i < kewenTexts.size(); i++) {
                                File file = new File(getApplicationContext().getFilesDir() + "/" + kewenTexts.get(i).getAudioFile());
                                // Downloads only files that are not yet stored locally and whose
                                // resolved path stays inside the app's files folder, so a name
                                // that climbs out of it with ".." is skipped.
                                if (!file.exists() && isInFilesDir(file)) {
                                    downloadFile("http://server.example/" + kewenTexts.get(i).getAudioFile(),
                                            getApplicationContext().getFilesDir() + "/" + kewenTexts.get(i).getAudioFile());
                                }
                            }
                            // The adapter is created once and later rebound, so the list keeps its
                            // existing adapter when this message arrives again.
                            if (adapter == null) {
                                adapter = new KewenExpandableAdapter(KewenList3Activity.this, (ArrayList<KewenText.Section>) kewenTexts.get(0).getSections());
                                myExpandableListView.setAdapter(adapter);
                            } else {
                                adapter.setGroups(kewenTexts.get(0).getSections());
                            }
                            // Group taps are ignored while the record panel is visible. Tapping an
                            // open group pauses narration if that group is the current section;
                            // tapping a closed one selects its first item, seeks there and starts
                            // playback. Returning false lets the list still expand or collapse the
                            // group.
                            myExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                                    if (!rd_ll.isShown()) {
                                        if (expandableListView.isGroupExpanded(i)) {
                                            if(player.mediaPlayer.isPlaying()&&i==now_playing_p_index) {
                                                player.mediaPlayer.pause();
                                                bt1.setText("开始播放");
                                                Log.e("error","555555555");
                                            }
                                        } else {
                                            now_playing_p_index = i;
                                            now_playing_index = 0;
                                            // The audio source is set again on each section
                                            // switch, choosing the local file if present or else
                                            // the remote one.
                                            File file = new File(getApplicationContext().getFilesDir() + "/" + kewenTexts.get(0).getAudioFile());
                                            if (file.exists()) {
                                                player.setSource(file.getPath());
                                            } else {
                                                player.setSource("http://server.example/" + kewenTexts.get(0).getAudioFile());
                                            }
                                            player.mediaPlayer.seekTo(Double.valueOf(((KewenText.Section.Word) kewenTexts.get(0).getSections().get(i).getWords().get(now_playing_index)).getStartTime() * 1000).intValue());
                                            if (!player.mediaPlayer.isPlaying()) {
                                                player.mediaPlayer.start();
                                                bt1.setText("暂停播放");
                                            }
                                            adapter.setGroups(kewenTexts.get(0).getSections());
                                        }
                                    }
                                    return false;
                                }
                            });
                            // A child tap in another section sets the source again before seeking;
                            // one in the same section only seeks. Either way playback starts if
                            // paused and the list is rebound to move the highlight.
                            myExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                                    if (!rd_ll.isShown()) {
                                        if (now_playing_p_index != i) {
                                            now_playing_p_index = i;
                                            now_playing_index = i1;
                                            File file = new File(getApplicationContext().getFilesDir() + "/" + kewenTexts.get(0).getAudioFile());
                                            if (file.exists()) {
                                                player.setSource(file.getPath());
                                            } else {
                                                player.setSource("http://server.example/" + kewenTexts.get(0).getAudioFile());
                                            }
                                            player.mediaPlayer.seekTo(Double.valueOf(((KewenText.Section.Word) kewenTexts.get(0).getSections().get(i).getWords().get(i1)).getStartTime() * 1000).intValue());
                                            if (!player.mediaPlayer.isPlaying()) {
                                                player.mediaPlayer.start();
                                                bt1.setText("暂停播放");
                                            }
                                        } else {
                                            now_playing_index = i1;
                                            player.mediaPlayer.seekTo(Double.valueOf(((KewenText.Section.Word) kewenTexts.get(0).getSections().get(i).getWords().get(i1)).getStartTime() * 1000).intValue());
                                            if (!player.mediaPlayer.isPlaying()) {
                                                player.mediaPlayer.start();
                                                bt1.setText("暂停播放");
                                            }
                                        }
                                        adapter.setGroups(kewenTexts.get(0).getSections());
                                    }
                                    return false;
                                }
                            });
                            // Removes the default arrow, since getGroupView draws its own expand
                            // icon.
                            myExpandableListView.setGroupIndicator(null);
                            bt_rl.setVisibility(View.VISIBLE);
                        }
                        break;
                    case -56:

                        ToastUtil.show("内容整理中");
                        bt_rl.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Handles the reply to stt() after dismissing the wait dialog. The score is floored, then 80
     * and up shows iv_s4, iv_s5 and iv_s6; 60 to 79 shows iv_s4, iv_s5 and iv_s1; lower shows
     * iv_s4, iv_s1 and iv_s2. A score of 79.6 floors to 79 and gets the middle set.
     */
    public Handler sttHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialog.dismiss();
            switch (msg.what) {
                case 48:
                    double score = Math.floor(((ScoreResult) msg.obj).getScore());
                    if (score >= 80) {
                        iv_s4.setVisibility(View.VISIBLE);
                        iv_s5.setVisibility(View.VISIBLE);
                        iv_s6.setVisibility(View.VISIBLE);
                    } else if (score >= 60 && score < 80) {
                        iv_s4.setVisibility(View.VISIBLE);
                        iv_s5.setVisibility(View.VISIBLE);
                        iv_s1.setVisibility(View.VISIBLE);
                    } else {
                        iv_s4.setVisibility(View.VISIBLE);
                        iv_s1.setVisibility(View.VISIBLE);
                        iv_s2.setVisibility(View.VISIBLE);
                    }
                    score_ll.setVisibility(View.VISIBLE);


                    break;
                // A failed request shows the same images as the lowest score.
                case -48:
                    iv_s4.setVisibility(View.VISIBLE);
                    iv_s1.setVisibility(View.VISIBLE);
                    iv_s2.setVisibility(View.VISIBLE);
                    score_ll.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handles the reply to stt_text(). It clears all six images first so only the new result
     * shows, uses the same 80 and 60 thresholds as sttHandler2, and then starts PCM playback of
     * the saved clip whatever the outcome.
     */
    public Handler sttTextHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialog.dismiss();
            iv_s1.setVisibility(View.GONE);
            iv_s2.setVisibility(View.GONE);
            iv_s3.setVisibility(View.GONE);
            iv_s4.setVisibility(View.GONE);
            iv_s5.setVisibility(View.GONE);
            iv_s6.setVisibility(View.GONE);
            switch (msg.what) {
                case 59:
                    double score = Math.floor(((ScoreResult) msg.obj).getScore());
                    if (score >= 80) {
                        iv_s4.setVisibility(View.VISIBLE);
                        iv_s5.setVisibility(View.VISIBLE);
                        iv_s6.setVisibility(View.VISIBLE);
                    } else if (score >= 60 && score < 80) {
                        iv_s4.setVisibility(View.VISIBLE);
                        iv_s5.setVisibility(View.VISIBLE);
                        iv_s1.setVisibility(View.VISIBLE);
                    } else {
                        iv_s4.setVisibility(View.VISIBLE);
                        iv_s1.setVisibility(View.VISIBLE);
                        iv_s2.setVisibility(View.VISIBLE);
                    }
                    score_ll.setVisibility(View.VISIBLE);
                    break;
                case -59:
                    iv_s4.setVisibility(View.VISIBLE);
                    iv_s1.setVisibility(View.VISIBLE);
                    iv_s2.setVisibility(View.VISIBLE);
                    score_ll.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            play_ib.setVisibility(View.VISIBLE);
            play_ib.setImageResource(R.mipmap.icon_play);
            playPCMRecord.run();
        }
    };


    /**
     * Maps sections to groups and their words to children. It keeps the list it is given, and the
     * red highlight and translation visibility come from the activity's fields at bind time.
     */
    public class KewenExpandableAdapter extends BaseExpandableListAdapter {
        public ArrayList<KewenText.Section> sections = new ArrayList<KewenText.Section>();
        public LayoutInflater inflater;

        public KewenExpandableAdapter(Context context, ArrayList<KewenText.Section> sections2) {
            inflater = LayoutInflater.from(context);
            sections = sections2;
        }

        /**
         * Replaces the list and asks the view to rebind every visible row; the activity calls it
         * with the same list just to repaint.
         */
        public void setGroups(ArrayList<KewenText.Section> sections2) {
            sections = sections2;
            notifyDataSetChanged();

        }


        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return sections.get(groupPosition).getWords().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are the positions themselves, which hasStableIds reports as stable.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            ChildViewHolder holder;
            // Inflates a row only when there is no recycled view to reuse; recycled rows carry
            // their ChildViewHolder as the tag, so the findViewById lookups run once per row.
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.word_list_item, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.tv);
                TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
                holder.transView = (TextView) convertView.findViewById(R.id.tv3);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            holder.textView.setText(sections.get(groupPosition).getWords().get(childPosition).getText());
            holder.transView.setText(sections.get(groupPosition).getWords().get(childPosition).getTranslation());
            if (if_show_trans) {
                holder.transView.setVisibility(View.VISIBLE);
            } else {
                holder.transView.setVisibility(View.GONE);
            }
            // Only the child matching both selected indexes is red; every other row is reset to
            // black, because recycled rows may still carry the red color.
            if (now_playing_index != -1 && now_playing_index == childPosition && now_playing_p_index == groupPosition) {
                holder.textView.setTextColor(Color.RED);
            } else {
                holder.textView.setTextColor(Color.BLACK);
            }


            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return sections.get(groupPosition).getWords().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return sections.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return sections.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            GroupViewHolder holder;
            // Same view-holder reuse as the child rows, for the group header.
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.activity_main_father, parent,
                        false);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.alarm_clock_father_tv);
                holder.stateView = (ImageView) convertView.findViewById(R.id.group_state);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            // The icon follows the group's current expand state.
            holder.stateView.setImageResource(isExpanded ? R.drawable.group_down
                    : R.drawable.group_up);
            holder.titleView.setText(sections.get(groupPosition).getTitle());
            return convertView;
        }

        public class GroupViewHolder {
            public TextView titleView;
            public ImageView stateView;
        }

        public class ChildViewHolder {
            public TextView textView;
            public TextView transView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
    /**
     * Packs the recognized text into a Bundle under HANDLE_KEY and posts it as HANDLE_CODE, so it
     * can be called from any thread while scoring runs on the main thread.
     */
    private void displayResult(String str) {
        // 新建消息
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString(HANDLE_KEY, str);// 添加字符串
        msg.setData(data);
        msg.what = HANDLE_CODE;
        handler.sendMessage(msg);
    }

    /**
     * A Thread object that is only ever called through run() in the shown code, so it runs on the
     * caller's thread and just posts HANDLE_CODE4; the playback thread itself is started in the
     * handler.
     */
    public Thread playPCMRecord = new Thread(new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = HANDLE_CODE4;
            handler.sendMessage(message);
        }
    });

    private boolean isInFilesDir(File file) {
        try {
            // Canonical paths resolve ".." parts and symbolic links. The trailing separator keeps
            // a sibling folder whose name merely begins with the same text from passing the prefix
            // check.
            String base = getApplicationContext().getFilesDir().getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so no download is started for it.
            return false;
        }
    }

    private void downloadFile(String url, String savePath) {

        // Each download shows the wait dialog and stores it in the shared dialog field, which the
        // success, error and cancel callbacks each dismiss.
        dialog = showWaitDialog("数据加载中...", false, null);
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(savePath);
        Log.e("setSaveFilePath", "onSuccess==" + savePath);
        params.setCancelFast(true);
        // Saves under the exact requested name so the later file.exists() check finds it, and
        // resumes a partial file instead of starting again.
        params.setAutoRename(false);
        params.setAutoResume(true);
        // Downloads run on an executor with at most two tasks at a time.
        params.setExecutor(new PriorityExecutor(2, true));

        x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File result) {
                dialog.dismiss();
                Log.e("TAG", "onSuccess==" + result.toString());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                Log.e("TAG", "onError==" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
            }


            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

        });

    }
}
