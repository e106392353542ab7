/*
 * Shows one unit's lesson text as a sentence list, plays the paragraph audio with the current
 * sentence highlighted, and scores the user's recorded reading of a sentence. onCreate requests
 * the paragraphs through ApiClient. When they arrive, KewenTextHandler builds the sentence
 * adapter, points the shared AudioPlayer at a local file or a server URL, and starts playback at
 * the first sentence. The progress listener turns the playback position into now_playing_index,
 * which the adapter reads to colour the current row and which the recorder reads to pick the
 * reference sentence. A recording runs startSttRecord → TickTimer countdown → AmrRecorder → stt()
 * upload → sttHandler2 stars. The Handler field `handler` takes recognised text, raw PCM bytes and
 * playback requests, and plays PCM on a worker thread.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.R;
import com.brineria.xxyydct.view.ListViewForScrollView;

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

import common.core.support.AudioPlayer;
import common.core.support.TextHelper;
import common.core.support.adapter.BaseListAdapter;
import common.core.support.api.ApiClient;
import common.core.support.book.Book;
import common.core.support.model.KewenNote;
import common.core.support.model.KewenParagraph;
import common.core.support.model.KewenText;
import common.core.support.speech.SttResult;
import common.core.support.speech.TickTimer;
import common.core.support.ui.ToastUtils;
import common.core.support.util.FileUtils;
import common.core.support.util.PrefUtils;
import common.json.impl.JsonParser;
import common.recorder.impl.AmrRecorder;
import common.statusbar.impl.StatusBarHelper;

@ContentView(R.layout.activity_kewen_list2)
public class KewenList2Activity extends BaseActivity{

    /**
     * Message codes for `handler`. HANDLE_CODE carries recognised text under HANDLE_KEY.
     * HANDLE_CODE2 resets the replay icon. HANDLE_CODE3 asks for microphone permission and then
     * continues into the HANDLE_CODE4 PCM playback. HANDLE_CODE5 carries raw bytes under
     * HANDLE_KEY2. displayResult sends the literal 0, which matches HANDLE_CODE.
     */
    private static final int HANDLE_CODE = 0;
    private static final String HANDLE_KEY = "text";
    private static final int HANDLE_CODE2 = 2;
    private static final int HANDLE_CODE3 = 3;
    private static final int HANDLE_CODE4 = 4;
    private static final int HANDLE_CODE5 = 5;
    private static final String HANDLE_KEY2 = "byte";
    @ViewInject(R.id.title_tv)
    public TextView title_tv;
    @ViewInject(R.id.listview)
    public ListViewForScrollView listview;
    @ViewInject(R.id.listview2)
    public ListViewForScrollView listview2;
    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.bt_rl)
    public RelativeLayout bt_rl;
    @ViewInject(R.id.bt1)
    private Button bt1;
    @ViewInject(R.id.bt2)
    private Button bt2;
    @ViewInject(R.id.bt3)
    private Button bt3;
    @ViewInject(R.id.bt4)
    private Button bt4;
    @ViewInject(R.id.rd_ll)
    public LinearLayout rd_ll;
    @ViewInject(R.id.note_rl)
    public RelativeLayout note_rl;
    @ViewInject(R.id.play_ib)
    private ImageView play_ib;
    @ViewInject(R.id.record_ib)
    private ImageView record_ib;
    @ViewInject(R.id.recordingTime)
    private TextView mRecordingTime;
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
    @ViewInject(R.id.score_ll)
    private LinearLayout score_ll;
    @ViewInject(R.id.textView)
    private TextView textView;
    @ViewInject(R.id.texttv)
    private TextView texttv;
    @ViewInject(R.id.note_back)
    private Button note_back;
    @ViewInject(R.id.bj_tv)
    private TextView bj_tv;
    private int play_index = 0;
    /**
     * Index of the sentence inside paragraph now_playing_p_index, where -1 means none chosen. The
     * progress listener, the recorder and the adapter's highlight all read it, so it must stay a
     * valid index into that paragraph's sentence list.
     */
    private int now_playing_index = -1;
    /**
     * Paragraph index into kewenTexts, where -1 means none. Every assignment in this class sets it
     * to 0, so all playback and scoring work on the first paragraph.
     */
    private int now_playing_p_index = -1;
    /**
     * Paragraph list from the server. It stays null until KewenTextHandler receives code 41, and
     * every index lookup on it assumes the two indices above are no longer -1.
     */
    public ArrayList<KewenParagraph> kewenTexts;
    /**
     * 单个音频的文字内容
     */
    public KewenText kewenText;
    /**
     * Created in KewenTextHandler once the texts arrive. The notifyDataSetChanged calls in the
     * click and progress listeners depend on it being set by then.
     */
    private WordListAdapter adapter;
    /**
     * Read by WordListAdapter.getView on every bind, so flipping it and calling
     * notifyDataSetChanged shows or hides all translations at once.
     */
    private boolean if_show_trans = true;
    private AudioPlayer player;
    private Book book;
    /**
     * record_path holds only the file name (milliseconds + ".amr"), while audio_path is the full
     * path the recorder reports. play_ib reuses audio_path to replay the last take.
     */
    private String unit_id, unit_name, record_path, audio_path;
    private String book_id;
    /**
     * Built fresh for each PCM playback on the worker thread and set back to null in that thread's
     * finally block.
     */
    private AudioTrack audioTrack;
    /**
     * Plays the user's AMR take. play() replaces it with a new MediaPlayer on each call.
     */
    private MediaPlayer mPlayer;
    private AmrRecorder mRecorder;
    /**
     * Seconds left in the recording countdown. onTick shows it and then decrements it once per
     * tick.
     */
    private int mRecordTimeInterval;
    private int duation = 0; // 录音最大时长
    private TickTimer mAudioTimeLabelUpdater;
    /**
     * Written by the PCM playback thread and by the HANDLE_CODE2 message. play_ib checks it so a
     * second playback thread is not started while one is running.
     */
    private boolean isPlaying = false;
    private boolean ifhwfail = false;
    /**
     * Loop flag for the PCM read loop. It is set true at end of file and reset to false in the
     * finally block, so the next playback's loop runs again.
     */
    private boolean isStop;
    /**
     * 是否是华为录音
     */
    private boolean if_hw_recording = false;
    private String nowname;
    /**
     * Path of the last PCM file written by HANDLE_CODE5 under the name in nowname. The playback
     * thread opens this path.
     */
    private String nowrecordpath;

    @Override
    public void initImmersionBar() {
        // Puts the toolbar below the status bar and uses dark status-bar icons to suit the light
        // title area.
        StatusBarHelper immersionBar = StatusBarHelper.with(this);
        immersionBar.setTitleBar(R.id.toolbar);
        immersionBar.setStatusBarDarkFont(true);
        immersionBar.apply();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injected view fields are used right after this call, so they must be bound by the
        // time the base onCreate returns.
        super.onCreate(savedInstanceState);
        title_tv.setText("课文朗读");
        Intent intent = getIntent();
        // These extras may be null. book_id and unit_id are passed unchanged to both the text
        // request and the notes request.
        book_id = intent.getStringExtra("book_id");
        unit_id = intent.getStringExtra("unit_id");
        unit_name = intent.getStringExtra("unit_name");

        // The selected book is stored in preferences as JSON and parsed here only to check its
        // name.
        String json2 = PrefUtils.getSelectedBook(this);
        book = JsonParser.parseObject(json2, Book.class);
        String select_book = book.getName();
        // For books whose name contains this series title, the notes entry is hidden, so
        // KewenNoteHandler is never reached from this screen.
        if (select_book.contains("新概念英语青少版")) {
            bj_tv.setVisibility(View.GONE);
        }

        // A null or empty unit name keeps the fixed heading set above.
        if (unit_name != null && !unit_name.equals("")) {
            title_tv.setText(unit_name);
        }
        // Asynchronous. The reply lands in KewenTextHandler, and until then kewenTexts and adapter
        // are null.
        ApiClient.with(KewenTextHandler).loadKewenTexts(PrefUtils.getToken(this), book_id, unit_id);
            /*
            绑定事件
            * */
        player = new AudioPlayer(true);
        player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        // Only the button label is reset. now_playing_index keeps pointing at the last sentence,
        // so the highlight and the recorder's reference sentence stay there.
        player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                bt1.setText("开始播放");
            }
        });
        // Maps the playback position in ms onto sentence start times in seconds by multiplying by
        // 1000. Example: starts 0.0, 2.5 and 6.0 s at position 3000 ms give index 1, since 2500 ≤
        // 3000 < 6000. The loop stops at the first interval that matches. The last sentence has no
        // upper bound and matches any position up to the track duration.
        player.setOnProgressListener(new AudioPlayer.OnProgressListener() {
            @Override
            public void onProgress(int position, int duration) {
                // Nothing is tracked until a paragraph and sentence have been chosen.
                if (now_playing_p_index > -1 && now_playing_index > -1) {
                    int this_index = 0;
                    for (this_index = 0; this_index < kewenTexts.get(now_playing_p_index).getSentences().size(); this_index++) {

                        if (this_index < kewenTexts.get(now_playing_p_index).getSentences().size() - 1) {
                            // Matches sentence i when the position lies in [start(i), start(i+1)).
                            // The work below runs on every progress tick inside that interval, not
                            // only when the sentence changes, so stars and the replay button stay
                            // hidden throughout playback.
                            if (position >= kewenTexts.get(now_playing_p_index).getSentences().get(this_index).getStartTime() * 1000 & position < kewenTexts.get(now_playing_p_index).getSentences().get(this_index + 1).getStartTime() * 1000) {
                                now_playing_index = this_index;
                                texttv.setText(kewenTexts.get(now_playing_p_index).getSentences().get(this_index).getText());
                                //切换单词时。清空等级星星
                                score_ll.setVisibility(View.GONE);
                                iv_s4.setVisibility(View.GONE);
                                iv_s5.setVisibility(View.GONE);
                                iv_s6.setVisibility(View.GONE);
                                iv_s1.setVisibility(View.GONE);
                                iv_s2.setVisibility(View.GONE);
                                //清空播放音克隆音频
                                play_ib.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        } else if (this_index == kewenTexts.get(now_playing_p_index).getSentences().size() - 1) {
                            if (position <= duration) {
                                now_playing_index = this_index;
                                texttv.setText(kewenTexts.get(now_playing_p_index).getSentences().get(this_index).getText());
                                //切换单词时。清空等级星星
                                score_ll.setVisibility(View.GONE);
                                iv_s4.setVisibility(View.GONE);
                                iv_s5.setVisibility(View.GONE);
                                iv_s6.setVisibility(View.GONE);
                                iv_s1.setVisibility(View.GONE);
                                iv_s2.setVisibility(View.GONE);
                                //清空播放音克隆音频
                                play_ib.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    private void displayResult(String text) {
        // Wraps recognised text in a Bundle under HANDLE_KEY and hands it to `handler`, so the
        // scoring request starts on the handler's thread and not on the caller's.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString(HANDLE_KEY, text);
        msg.setData(bundle);
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * 使用Handler执行我们的UI更新操作
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int code = msg.what;
            String info = "";
            switch (code) {
                case HANDLE_CODE:
                    // Empty or null text is ignored. Otherwise the text is scored against the
                    // reference sentence chosen by the current indices.
                    info = msg.getData().getString(HANDLE_KEY);
                    if (info != null && info.length() > 0) {
                        if_hw_recording = false;

                        stt_text(kewenTexts.get(now_playing_p_index).getSentences().get(now_playing_index).getText(), info);
                    }
                    break;
                case HANDLE_CODE2:
                    // Posted by the playback thread when it finishes. It restores the idle replay
                    // icon and clears the running flag on the main thread.
                    play_ib.setImageResource(R.mipmap.role_hf0);
                    isPlaying = false;
                    break;
                case HANDLE_CODE3:
                    requestPermission(1, new PermissionCallback() {
                        @Override
                        public void onResult(int requestCode, int[] grantResults) {
                            if (requestCode == 1) {
                                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                    startSttRecord();
                                } else {
                                    Toast.makeText(KewenList2Activity.this, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, Manifest.permission.RECORD_AUDIO);
                    // falls through: the recording is played as well
                case HANDLE_CODE4:
                    // The blocking read/write loop runs on its own thread so the main thread is
                    // not held while the file plays.
                    new Thread(new Runnable() {
                    @Override
                    public void run() {
                    // The file must be raw 16 kHz mono 16-bit PCM, because it is written to the
                    // track unchanged. The same minimum size is used for the track buffer and for
                    // each read chunk.
                    final int bufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    audioTrack = new AudioTrack(
                            AudioManager.STREAM_MUSIC,
                            16000,
                            AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            bufferSize,
                            AudioTrack.MODE_STREAM);

                    FileInputStream inputStream = null;
                    try {
                        // In stream mode the track must be playing before writes. Each write
                        // blocks until the track can take the data.
                        audioTrack.play();
                        inputStream = new FileInputStream(nowrecordpath);
                        byte[] buffer = new byte[bufferSize];
                        isPlaying = true;
                        while (!isStop) {
                            int read = inputStream.read(buffer);
                            // At end of file the flag ends the loop and HANDLE_CODE2 is sent. The
                            // finally block sends HANDLE_CODE2 a second time, and both messages
                            // set the same idle state.
                            if (read == -1) {
                                isStop = true;
                                Message msg2 = new Message();
                                msg2.what = HANDLE_CODE2;
                                handler.sendMessage(msg2);
                            } else {
                                isStop = false;
                                audioTrack.write(buffer, 0, read);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Application", "playPCMRecord: e : " + e);
                    } finally {
                        // Runs after end of file and after any exception. Resetting isStop here is
                        // what lets the next playback loop start.
                        isPlaying = false;
                        isStop = false;
                        Message msg2 = new Message();
                        msg2.what = HANDLE_CODE2;
                        handler.sendMessage(msg2);
                        if (audioTrack != null) {
                            audioTrack.stop();
                            audioTrack = null;
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    }
                    }).start();
                    break;
                case HANDLE_CODE5:
                    // Writes the bytes to the app's external "stt_record" folder using nowname.
                    // The stored path is what the next HANDLE_CODE4 playback opens.
                    byte[] datas = msg.getData().getByteArray(HANDLE_KEY2);
                    nowrecordpath = FileUtils.writeBytes(datas,
                            getApplicationContext().getExternalFilesDir("stt_record").getAbsolutePath(),
                            nowname).getAbsolutePath();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * The Runnable only posts HANDLE_CODE4, and the handler starts the playback on a thread of its
     * own. Callers invoke run() directly rather than start().
     */
    public Thread playPCMRecord = new Thread(new Runnable() {

        @Override
        public void run() {
            // A new Message is needed for each send, because a Message is owned by the queue once
            // sent.
            Message msg = new Message();
            msg.what = HANDLE_CODE4;
            KewenList2Activity.this.handler.sendMessage(msg);

        }
    });


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses lesson audio and cancels any countdown or recording, so neither keeps running
        // after the screen is gone.
        if(player.mediaPlayer.isPlaying()){
            player.mediaPlayer.pause();

        }
        resetRecording();

    }

    /**
     * Acts as a toggle. With no recorder it starts a take. While recording it stops the take and
     * submits it. It needs a chosen sentence, which it uses as the reference text.
     */
    private void startSttRecord() {

        if (now_playing_p_index > -1 && now_playing_index > -1) {
            // Both the lesson audio and the previous take are paused so neither keeps playing
            // while the microphone records.
            if (player.mediaPlayer.isPlaying()) {
                player.mediaPlayer.pause();
                bt1.setText("开始播放");
                Log.e("error", "44444444");
            }
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    play_ib.setImageResource(R.mipmap.role_hf0);
                }
            }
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

                // A millisecond timestamp gives each take its own file name. resetRecording then
                // clears any old timer and sets the label to 00:00 before the new countdown
                // starts.
                record_path = new Date().getTime() + ".amr";
                resetRecording();
                mRecordTimeInterval = duation /1000;
                //根据语音文件长度设定
                mRecordTimeInterval = new Double((now_playing_index < kewenTexts.get(now_playing_p_index).getSentences().size() - 1 ? (kewenTexts.get(now_playing_p_index).getSentences().get(now_playing_index + 1).getStartTime() * 1000 - (kewenTexts.get(now_playing_p_index).getSentences().get(now_playing_index).getStartTime() * 1000)) : player.mediaPlayer.getDuration() - (kewenTexts.get(now_playing_p_index).getSentences().get(now_playing_index).getStartTime() * 1000))).intValue() / 1000 + 2;
                // Takes are kept in internal storage under kewen_stt, and the folder is created on
                // first use.
                String dirName = getApplicationContext().getFilesDir().getAbsolutePath() + "/kewen_stt/";
                File file = new File(dirName);
                if (!file.exists()) {
                    file.mkdirs();
                }
                mRecorder = new AmrRecorder(dirName, record_path);

                mRecorder.start();
                record_ib.setImageResource(R.mipmap.icon_play);
                // The label shows the remaining seconds and then decrements them, so an interval
                // of 5 shows 00:05 down to 00:00. The take stops on the tick where remaining is
                // −1, which is the seventh tick, and the label is hidden on that same tick.
                mAudioTimeLabelUpdater = new TickTimer(1000, new TickTimer.TickListener() {
                    @Override
                    public void onTick() {
                        int remaining = mRecordTimeInterval;
                        int minutes = remaining / 60; //剩余分钟数
                        int seconds = remaining % 60; //剩余秒数
                        String minutesString = "";
                        String secondsString = "";
                        if (minutes < 10) {
                            minutesString = minutesString + "0" + minutes;
                        } else {
                            minutesString = minutesString + minutes;
                        }
                        if (seconds < 10) {
                            secondsString = secondsString + "0" + seconds;
                        } else {
                            secondsString = secondsString + seconds;
                        }
                        mRecordingTime.setText(minutesString + ":" + secondsString);
                        mRecordTimeInterval--;
                        if (remaining == -1 && mRecorder.isRecording()) {
                            textView.setText("Stop");
                            textView.setVisibility(View.GONE);
                            mRecordingTime.setVisibility(View.GONE);
                            record_ib.setImageResource(R.mipmap.role_record0);
                            mAudioTimeLabelUpdater.cancel();
                            mRecorder.stop();
                            // The path must be read before resetRecording, because resetRecording
                            // sets mRecorder to null. The take is replayed locally while stt()
                            // uploads it for scoring.
                            audio_path = mRecorder.getFilePath();
                            play(audio_path);
                            File contfile = new File(audio_path);
                            stt(contfile, kewenTexts.get(now_playing_p_index).getSentences().get(now_playing_index).getText());
                            resetRecording();
                        }
                    }
                });
            } else if (mRecorder.isRecording()) {
                textView.setText("Stop");
                textView.setVisibility(View.GONE);
                mRecordingTime.setVisibility(View.GONE);
                record_ib.setImageResource(R.mipmap.role_record0);
                mAudioTimeLabelUpdater.cancel();
                mRecorder.stop();
                audio_path = mRecorder.getFilePath();
                play(audio_path);
                File contfile = new File(audio_path);
                stt(contfile, kewenTexts.get(now_playing_p_index).getSentences().get(now_playing_index).getText());
                resetRecording();
            }
        } else {
            ToastUtils.show("请选择要发音评测的句子！");
        }
    }

    /**
     * Each call replaces mPlayer with a new player that is prepared synchronously and started at
     * once. Errors such as a missing file or an unreadable format are only printed, and playback
     * does not start.
     */
    private void play(String datasource) {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(datasource);
            mPlayer.prepare();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    play_ib.setVisibility(View.VISIBLE);
                    play_ib.setImageResource(R.mipmap.icon_play);
                }
            });
            mPlayer.start();
            // When the take finishes, the replay icon switches back to its idle image and stays
            // visible so the take can be replayed.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    play_ib.setVisibility(View.VISIBLE);
                    play_ib.setImageResource(R.mipmap.role_hf0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step checks for null, so it can be called when no recording exists. It runs before each
     * new take, after each stop, from the back button and from onDestroy.
     */
    private void resetRecording() {
        if (mAudioTimeLabelUpdater != null) {
            mAudioTimeLabelUpdater.cancel();
            mAudioTimeLabelUpdater = null;
        }
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }
        mRecordingTime.setText("00:00");
        record_ib.setImageResource(R.mipmap.role_record0);
    }

    @Override
    public void setListener() {
        super.setListener();

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bt1 toggles between play and pause. If nothing has been chosen yet, it selects
                // the first sentence, sets the source and seeks before starting.
                if (!player.mediaPlayer.isPlaying()) {

                    if (now_playing_p_index <= -1 || now_playing_index <= -1) {
                        now_playing_p_index = 0;
                        now_playing_index = 0;
                        // Audio is looked up by its name under the internal files dir. If the file
                        // is missing, any download task for it is started and the audio streams
                        // from the server in the meantime.
                        File audio_f = new File(getApplicationContext().getFilesDir() + "/" + kewenTexts.get(now_playing_p_index).getAudio());
                        if (audio_f.exists()) {
                            player.setSource(audio_f.getPath());
                        } else {
                            if (kewenTexts.get(now_playing_p_index).getDownloadTask() != null) {
                                kewenTexts.get(now_playing_p_index).getDownloadTask().start();
                                player.setSource("http://reading-server.example/upload/diandu/mp3/" + kewenTexts.get(now_playing_p_index).getAudio());
                            } else {
                                player.setSource("http://reading-server.example/upload/diandu/mp3/" + kewenTexts.get(now_playing_p_index).getAudio());
                            }
                        }
                        // Converts seconds to ms, so a start of 2.5 s seeks to 2500.
                        player.mediaPlayer.seekTo(new Double(kewenTexts.get(now_playing_p_index).getSentences().get(now_playing_index).getStartTime() * 1000).intValue());

                    }

                    if (!player.mediaPlayer.isPlaying()) {
                        player.mediaPlayer.start();
                        bt1.setText("暂停播放");
                    }
                    // Redraws the rows so the highlight matches now_playing_index.
                    adapter.notifyDataSetChanged();

                } else {
                    player.mediaPlayer.pause();
                    bt1.setText("开始播放");
                    Log.e("error", "2222222");
                }
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag read by getView and sets the button label to the action that is
                // now available.
                if (if_show_trans) {
                    if_show_trans = false;
                    adapter.notifyDataSetChanged();
                    bt2.setText("显示翻译");
                } else {
                    if_show_trans = true;
                    adapter.notifyDataSetChanged();
                    bt2.setText("关闭翻译");
                }
            }
        });

        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开录音
                bt_rl.setVisibility(View.GONE);
                rd_ll.setVisibility(View.VISIBLE);
                if (player.mediaPlayer.isPlaying()) {
                    player.mediaPlayer.pause();
                    bt1.setText("开始播放");
                    Log.e("error", "333333");
                }
            }
        });
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回
                bt_rl.setVisibility(View.VISIBLE);
                rd_ll.setVisibility(View.GONE);
                // Leaving the panel stops any take without uploading it.
                resetRecording();
            }
        });
        //笔记本
        bj_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lesson audio is paused before the notes request. The list itself appears only
                // when KewenNoteHandler gets data.
                if (player != null && player.mediaPlayer != null) {
                    if (player.mediaPlayer.isPlaying()) {
                        player.mediaPlayer.pause();

                        bt1.setText("开始播放");
                    }
                }
                ApiClient.with(KewenNoteHandler).loadKewenNotes(PrefUtils.getToken(KewenList2Activity.this), book_id, unit_id);
            }
        });
        //返回课文列表
        note_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the notes list back to the sentence list and the main button bar, which
                // reverses what KewenNoteHandler did.
                listview2.setVisibility(View.GONE);
                note_rl.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                bt_rl.setVisibility(View.VISIBLE);
            }
        });
        record_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission request code 1. Each granted tap calls startSttRecord, so the first
                // tap starts a take and the next one stops and submits it.
                requestPermission(1, new PermissionCallback() {
                    @Override
                    public void onResult(int requestCode, int[] grantResults) {
                        if (requestCode == 1) {
                            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                mRecordingTime.setVisibility(View.VISIBLE);
                                startSttRecord();
                            } else {
                                Toast.makeText(KewenList2Activity.this, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, Manifest.permission.RECORD_AUDIO);

            }
        });
        play_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ifhwfail is set or the device check returns false, the AMR take is replayed
                // through mPlayer. Otherwise the PCM file from nowrecordpath is played by
                // `handler`.
                if (ifhwfail || !isHuaweiPhone()) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        play_ib.setImageResource(R.mipmap.role_hf0);
                    } else {
                        // A position of 0 or less is treated as nothing having played yet, so
                        // play() reloads and starts the file instead of resuming.
                        if (mPlayer.getCurrentPosition() <= 0) {
                            play(audio_path);
                            return;
                        }
                        mPlayer.start();
                        play_ib.setImageResource(R.mipmap.icon_play);
                    }
                } else {

                    // The flag guard stops a second PCM thread from starting while one is still
                    // writing to the track.
                    if (!isPlaying) {
                        play_ib.setVisibility(View.VISIBLE);
                        play_ib.setImageResource(R.mipmap.icon_play);
                        playPCMRecord.run();
                    }
                }

            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Canonical paths resolve ".." and links before the prefix test. The trailing separator means
     * the files dir itself and sibling folders such as "files2" fail. For example, an audio name
     * of "../x.mp3" resolves outside the dir and returns false. Any IOException also returns
     * false.
     */
    private boolean isInsideFilesDir(File file) {
        try {
            String base = getApplicationContext().getFilesDir().getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void downloadFile(String url, String savePath) {
        // Each call stores its wait dialog in the shared `dialog` field. Success, error and cancel
        // all dismiss it, and onFinished adds nothing.
        dialog = showWaitDialog("数据加载中...", false, null);

        RequestParams params = new RequestParams(url);
        // 设置断点续传
        params.setSaveFilePath(savePath);
        Log.e("setSaveFilePath", "onSuccess==" + savePath);
        params.setCancelFast(true);
        params.setAutoRename(false);
        params.setAutoResume(true);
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
            public void onCancelled(CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() { //无论成功失败都走finish方法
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

    public class WordViewHolder {
        public TextView text;
        public TextView translation;

        /**
         * Only the sentence and translation views are kept, because getView never sets any other
         * view.
         */
        public WordViewHolder(TextView thetext, TextView phonetic, TextView translation) {
            this.text = thetext;
            this.translation = translation;
        }
    }

    /**
     * 填充ListView数据
     */
    public class WordListAdapter extends BaseListAdapter<KewenParagraph.Sentence> {

        public WordListAdapter(Context context, ArrayList<KewenParagraph.Sentence> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            WordViewHolder holder;
            // A row is inflated only when no recycled view is given. Its holder is stored in the
            // view's tag so later binds skip the view lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.word_list_item, null);
                TextView text = (TextView) convertView.findViewById(R.id.tv);
                TextView phonetic = (TextView) convertView.findViewById(R.id.tv2);
                TextView translation = (TextView) convertView.findViewById(R.id.tv3);
                holder = new WordViewHolder(text, phonetic, translation);
                convertView.setTag(holder);
            } else {
                holder = (WordViewHolder) convertView.getTag();
            }
            KewenParagraph.Sentence w = list.get(position);
            holder.text.setText(w.getText());
            holder.translation.setText(w.getTranslation());

            if (if_show_trans) {
                holder.translation.setVisibility(View.VISIBLE);
            } else {
                holder.translation.setVisibility(View.GONE);
            }
            // Positions are compared inside the current paragraph, so only the row that matches
            // now_playing_index is red. Every other row is reset to black because rows are
            // recycled.
            if (now_playing_index != -1 && now_playing_index == position) {
                holder.text.setTextColor(Color.RED);
            } else {
                holder.text.setTextColor(Color.BLACK);
            }

            // The listener is attached on every bind so it captures this row's position. A tap
            // reloads the source and seeks to that sentence's start. The progress listener then
            // moves now_playing_index there once playback passes that point.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!rd_ll.isShown()) {
                        if (player.mediaPlayer.isPlaying()) {
                            player.mediaPlayer.pause();
                        }
                        File audio_f = new File(getApplicationContext().getFilesDir() + "/" + kewenTexts.get(now_playing_p_index).getAudio());
                        if (audio_f.exists()) {
                            player.setSource(audio_f.getPath());
                        } else {
                            player.setSource("http://reading-server.example/upload/diandu/mp3/" + kewenTexts.get(now_playing_p_index).getAudio());
                        }
                        player.mediaPlayer.seekTo(new Double(kewenTexts.get(now_playing_p_index).getSentences().get(position).getStartTime() * 1000).intValue());
                        if (!player.mediaPlayer.isPlaying()) {
                            player.mediaPlayer.start();
                            bt1.setText("暂停播放");
                        }
                        WordListAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the title and content views of a notes row for reuse.
     */
    public class NoteViewHolder {
        public TextView text;
        public TextView subText;

        public NoteViewHolder(TextView text, TextView subText) {
            this.text = text;
            this.subText = subText;
        }
    }

    public class NoteListAdapter extends BaseListAdapter<KewenNote> {

        public NoteListAdapter(final Context context, final ArrayList<KewenNote> list) {
            super(context, list);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NoteViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.note_list_item, null);
                TextView text = (TextView) convertView.findViewById(R.id.tv);
                TextView subText = (TextView) convertView.findViewById(R.id.tv2);
                holder = new NoteViewHolder(text, subText);
                convertView.setTag(holder);
            } else {
                holder = (NoteViewHolder) convertView.getTag();
            }
            KewenNote wordBook = list.get(position);
            holder.text.setText(wordBook.getTitle());
            // Note content goes through TextHelper.format before display, while the title is shown
            // as given.
            holder.subText.setText(TextHelper.format(wordBook.getContent()));
            return convertView;
        }

    }

    /**
     * Created with the default constructor on the main thread, so replies are handled there. Code
     * 41 carries the paragraph list in msg.obj, and −39 means there is no content.
     */
    public Handler KewenTextHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 41:
                        kewenTexts = (ArrayList<KewenParagraph>) msg.obj;
                        if (kewenTexts != null && kewenTexts.size() > 0) {
                            // Makes sure each paragraph's audio is local. An existing file is used
                            // as is. Otherwise the paragraph's own download task is started, and
                            // if there is none, downloadFile runs only when the target path stays
                            // inside the files dir.
                            for (int i = 0; i < kewenTexts.size(); i++) {
                                File audio_f = new File(getApplicationContext().getFilesDir() + "/" + kewenTexts.get(i).getAudio());
                                if (!audio_f.exists()) {
                                    if (kewenTexts.get(i).getDownloadTask() != null) {
                                        kewenTexts.get(i).getDownloadTask().start();
                                    } else if (isInsideFilesDir(audio_f)) {
                                        downloadFile("http://reading-server.example/upload/diandu/mp3/" + kewenTexts.get(i).getAudio(), getApplicationContext().getFilesDir() + "/" + kewenTexts.get(i).getAudio());
                                    }
                                }
                            }

                            // After loading, the screen selects paragraph 0, sentence 0, binds its
                            // sentences and starts playing from that sentence's start time.
                            now_playing_p_index = 0;
                            now_playing_index = 0;
                            adapter = new WordListAdapter(KewenList2Activity.this, kewenTexts.get(now_playing_p_index).getSentences());
                            listview.setAdapter(adapter);
                            File audio_f = new File(getApplicationContext().getFilesDir() + "/" + kewenTexts.get(now_playing_p_index).getAudio());
                            if (audio_f.exists()) {
                                player.setSource(audio_f.getPath());
                            } else {
                                if (kewenTexts.get(now_playing_p_index).getDownloadTask() != null) {
                                    kewenTexts.get(now_playing_p_index).getDownloadTask().start();
                                    player.setSource("http://reading-server.example/upload/diandu/mp3/" + kewenTexts.get(now_playing_p_index).getAudio());
                                } else {
                                    player.setSource("http://reading-server.example/upload/diandu/mp3/" + kewenTexts.get(now_playing_p_index).getAudio());
                                }
                            }
                            player.mediaPlayer.seekTo(new Double(kewenTexts.get(now_playing_p_index).getSentences().get(now_playing_index).getStartTime() * 1000).intValue());

                            if (!player.mediaPlayer.isPlaying()) {
                                player.mediaPlayer.start();
                                bt1.setText("暂停播放");
                            }
                            adapter.notifyDataSetChanged();
                            bt_rl.setVisibility(View.VISIBLE);
                        }
                        break;
                    // When there is no content, a toast is shown and the button bar is hidden, so
                    // playback and recording cannot be started.
                    case -39:
                        //数据不存在
                        ToastUtils.show("内容整理中");
                        bt_rl.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }

    };

    /**
     * Code 42 carries the notes in msg.obj. An empty or null list leaves the screen as it is, and
     * −42 only shows a toast.
     */
    public Handler KewenNoteHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 42:
                        ArrayList<KewenNote> noteTexts = (ArrayList<KewenNote>) msg.obj;

                        if (noteTexts != null && noteTexts.size() > 0) {
                            // Replaces the sentence list and the button bar with the notes list
                            // scrolled to the top. note_back reverses this.
                            NoteListAdapter noteListViewAdapter = new NoteListAdapter(KewenList2Activity.this, noteTexts);
                            listview2.setAdapter(noteListViewAdapter);
                            listview.setVisibility(View.GONE);
                            listview2.setVisibility(View.VISIBLE);
                            listview2.setSelection(0);
                            bt_rl.setVisibility(View.GONE);
                            note_rl.setVisibility(View.VISIBLE);

                        }
                        break;
                    case -42:
                        //数据不存在
                        ToastUtils.show("暂无数据！");
                        break;
                    default:
                        break;
                }
            }
        }

    };

    /**
     * Sends the reference sentence and the recognised text as a multipart POST. The cancellable
     * wait dialog is shown explicitly, and sttTextHandler dismisses it.
     */
    public void stt_text(String text, String usertext) {
        (dialog = showWaitDialog("评分中...", true, null)).show();
        RequestParams params = new RequestParams();
        params.setUri("http://reading-server.example/index.php/api/stt_text");
        params.setMultipart(true);
        params.addBodyParameter("text", text);
        params.addBodyParameter("usertext", usertext);

        ApiClient.with(sttTextHandler).postSttText(this, params);
    }

    /**
     * Hides all six star views first, then shows a set of three that depends on the result. Every
     * reply, including an unknown code, ends by replaying the recorded PCM take.
     */
    public Handler sttTextHandler = new Handler() {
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
                    //成功
                    SttResult result52 = (SttResult) msg.obj;
                    // The score is floored before banding, so 79.9 becomes 79 and falls in the
                    // 60–79 band (iv_s4, iv_s5, iv_s1). 80 and above shows iv_s4, iv_s5 and iv_s6,
                    // and below 60 shows iv_s4, iv_s1 and iv_s2.
                    int total_score2 = (int) Math.floor(result52.getScore());

                    if (total_score2 >= 80) {
                        iv_s4.setVisibility(View.VISIBLE);
                        iv_s5.setVisibility(View.VISIBLE);
                        iv_s6.setVisibility(View.VISIBLE);
                    }else if (total_score2 >= 60 && total_score2 < 80) {
                        iv_s4.setVisibility(View.VISIBLE);
                        iv_s5.setVisibility(View.VISIBLE);
                        iv_s1.setVisibility(View.VISIBLE);
                    }else {
                        iv_s4.setVisibility(View.VISIBLE);
                        iv_s1.setVisibility(View.VISIBLE);
                        iv_s2.setVisibility(View.VISIBLE);
                    }
                    score_ll.setVisibility(View.VISIBLE);

                    break;
                //录用内容评测未通过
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
     * Uploads the AMR take with its format and the reference sentence as a multipart POST, and
     * routes the reply to sttHandler2.
     */
    public void stt(File file, String text) {
        dialog = showWaitDialog("评分中...", true, null);
        RequestParams params = new RequestParams();
        params.setUri("http://reading-server.example/index.php/api/stt");
        params.setMultipart(true);
        params.addBodyParameter("audio", file);
        params.addBodyParameter("text", text);
        params.addBodyParameter("format", "amr");
        ApiClient.with(sttHandler2).postStt(this, params);
    }

    /**
     * Uses the same flooring and 80/60 bands as sttTextHandler, with codes 48 and −48. It does not
     * hide the stars first, because startSttRecord hid them all when the take began. It also does
     * not replay the take, because the recording stop already did.
     */
    public Handler sttHandler2 = new Handler() {
        public void handleMessage(Message msg) {
            dialog.dismiss();

            switch (msg.what) {

                case 48:
                    //成功
                    SttResult result48 = (SttResult) msg.obj;
                    int total_score = (int) Math.floor(result48.getScore());
                    if (total_score >= 80) {
                        iv_s4.setVisibility(View.VISIBLE);
                        iv_s5.setVisibility(View.VISIBLE);
                        iv_s6.setVisibility(View.VISIBLE);
                    } else if (total_score >= 60 && total_score < 80) {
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
                //录用内容评测未通过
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
}
