/*
 * Shows a lesson's paragraphs as expandable groups with their sentences as children, plays each
 * paragraph's mp3, and scores the user's recording of one sentence. onCreate asks ApiClient for
 * the texts, and the result arrives in KewenTextHandler, which installs ListAdapter and the click
 * listeners and downloads any missing mp3 files. now_playing_p_index and now_playing_index are
 * shared by all parts: the progress listener moves them with playback, clicks set them, the
 * adapter paints that sentence red, and recording reads them for the reference text and the length
 * of the take. A recording runs record_ib, then startSttRecord and a countdown timer, then play()
 * and stt(), and sttHandler2 turns the returned score into star images. The handler dispatches
 * HANDLE_CODE* messages so that PCM playback, saving the recording file and scoring happen on the
 * main thread.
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

import common.bar.base.SystemBarHelper;
import common.recorder.base.AmrRecorder;
import common.util.base.AudioPlayer;
import common.util.base.helper.Libs;
import common.util.base.model.Kewen_text;
import common.util.base.net.ApiClient;
import common.util.base.speech.SpeechResultEntity;
import common.util.base.speech.TimeLabelUpdater;
import common.util.base.tools.ContextUtil;
import common.util.base.tools.FileUtil;

/**
 * 课文朗读界面
 */
@ContentView(R.layout.activity_kewen_list)
public class KewenListActivity extends BaseActivity {

    /**
     * Each group is a Kewen_text paragraph, and each child is one of its Sentence entries.
     */
    @ViewInject(R.id.expandablelist)
    public ExpandableListView myExpandableListView;

    //课文字符串
    public ArrayList<Kewen_text> kewenTexts;

    public Kewen_text kewenText;

    //底部命令条
    @ViewInject(R.id.bt_rl)
    public RelativeLayout bt_rl;

    //底部命令播放按钮
    @ViewInject(R.id.bt1)
    private Button bt1;

    //底部命令翻译按钮
    @ViewInject(R.id.bt2)
    private Button bt2;

    //底部命令发音按钮
    @ViewInject(R.id.bt3)
    private Button bt3;

    //底部命令结束按钮
    @ViewInject(R.id.bt4)
    private Button bt4;

    /**
     * The recording panel. bt3 shows it and bt4 hides it, and while it is shown the group and
     * child click listeners ignore clicks.
     */
    @ViewInject(R.id.rd_ll)
    public LinearLayout rd_ll;

    //返回按钮
    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;

    //顶部标题
    @ViewInject(R.id.title_tv)
    public TextView title_tv;

    private String unit_name;
    private String unit_id;
    private String book_id;

    @ViewInject(R.id.play_ib)
    private ImageView play_ib;

    private int play_index = 0;//播放下标
    /**
     * The sentence index inside paragraph now_playing_p_index, or -1 when nothing is selected. The
     * adapter highlights this child, and the recording code uses it to pick the reference text and
     * the recording length.
     */
    private int now_playing_index = -1;//正在播放的句子
    /**
     * The paragraph (group) index whose mp3 is loaded in player, or -1 before anything is chosen.
     * The progress listener does nothing while it is -1.
     */
    private int now_playing_p_index = -1;//正在播放的段落
    /**
     * getChildView reads this on every bind, so after bt2 toggles it, calling updateGroups shows
     * or hides all translations.
     */
    private boolean if_show_trans = true;//是否显示翻译文字
    private TimeLabelUpdater mAudioTimeLabelUpdater;
    private AmrRecorder mRecorder;
    private AudioPlayer player;
    private AudioTrack audioTrack;
    private MediaPlayer mPlayer;
    /**
     * The countdown, in whole seconds, that the recording timer shows. onTick decrements it once
     * per tick.
     */
    private int mRecordTimeInterval;
    /**
     * The AMR file of the last finished recording. When the MediaPlayer branch of play_ib finds
     * nothing loaded, it replays this file through play().
     */
    private String audio_path;
    private String record_path;
    private int duation = 0;
    /**
     * True only while the HANDLE_CODE4 thread is streaming PCM data. play_ib refuses to start a
     * second stream while it is set, and HANDLE_CODE2 and the thread's finally block clear it.
     */
    private boolean isPlaying = false;
    /**
     * When true, play_ib uses the MediaPlayer branch whatever the device check returns.
     */
    private boolean ifhwfail = false;
    private boolean if_hw_recording = false;
    private String nowname;
    /**
     * The PCM file that HANDLE_CODE5 writes and that the HANDLE_CODE4 thread streams into the
     * AudioTrack.
     */
    private String nowrecordpath;

    private ListAdapter adapter;

    /**
     * The message codes handled by handler. HANDLE_CODE carries recognized text to score,
     * HANDLE_CODE2 marks the end of PCM playback, HANDLE_CODE3 requests the permission and
     * records, HANDLE_CODE4 starts PCM playback, and HANDLE_CODE5 saves raw bytes. HANDLE_KEY and
     * HANDLE_KEY2 are the Bundle keys for the text and the bytes.
     */
    private static final int HANDLE_CODE = 0;
    private static final int HANDLE_CODE2 = 2;
    private static final int HANDLE_CODE3 = 3;
    private static final int HANDLE_CODE4 = 4;
    private static final int HANDLE_CODE5 = 5;
    private static final String HANDLE_KEY = "text";
    private static final String HANDLE_KEY2 = "byte";

    /**
     * The exit flag of the PCM read loop. The loop sets it when the file ends, and the finally
     * block resets it to false so the next playback thread enters its loop again.
     */
    private boolean isStop;// 当前是否停止播放

    @ViewInject(R.id.recordingTime)
    private TextView mRecordingTime;

    /**
     * The container for the six star images. Which of iv_s1..iv_s6 are visible encodes the score
     * band set by the scoring handlers.
     */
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
    @ViewInject(R.id.texttv)
    private TextView texttv;
    @ViewInject(R.id.record_ib)
    private ImageView record_ib;
    @ViewInject(R.id.textView)
    private TextView textView;

    private File sttfile;
    private String sttword;

    /**
     * Binds the system bar helper to the toolbar as the title bar, asks for dark status-bar icons,
     * then applies the settings.
     */
    @Override
    public void initImmersionBar() {
        SystemBarHelper mImmersionBar = SystemBarHelper.with(this);
        mImmersionBar.titleBar(R.id.toolbar);
        Boolean statusBarDarkFont=Boolean.valueOf(true);
        mImmersionBar.statusBarDarkFont(statusBarDarkFont.booleanValue());
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * Reads the book, unit and title extras, starts the asynchronous text load, and wires the
     * shared player. kewenTexts stays null until KewenTextHandler receives code 39, so nothing may
     * index it before then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("课文朗读");

        Intent intent=this.getIntent();
        book_id=intent.getStringExtra("book_id");
        unit_id=intent.getStringExtra("unit_id");
        unit_name=intent.getStringExtra("unit_name");
        // The default title stays unless the caller passed a non-empty unit name.
        if(unit_name!=null&&!unit_name.equals(""))
            title_tv.setText(unit_name);

        // The load is asynchronous. KewenTextHandler gets what 39 with the list in obj, or -39
        // when there is no content.
        ApiClient.with(KewenTextHandler).loadKewenTexts(ContextUtil.of(this),book_id,unit_id);

        // One AudioPlayer serves all paragraphs. Changing paragraph calls setSource on it instead
        // of creating a new player.
        player=new AudioPlayer(true);
        player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        // Only the button label is reset, and both indices keep their values. The next bt1 press
        // therefore skips the seek and calls start(), which MediaPlayer restarts from the
        // beginning after completion.
        player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                 bt1.setText("开始播放");
            }
        });
        // Maps the playback position in ms to the current sentence. Sentence i matches when
        // start_i*1000 <= pos < start_(i+1)*1000, and the last sentence matches when pos is
        // strictly past its start. For example, with starts 0.0, 2.5 and 5.0 s, pos 3000 selects
        // i=1 and pos 6000 selects i=2. On a match it shows the sentence text, hides the score
        // stars and the replay button, and redraws the list so the red highlight moves.
        player.setOnProgressListener(new AudioPlayer.OnProgressListener() {
            @Override
            public void onProgress(int currentPosition, int durationInSecond) {
                if(now_playing_p_index>-1){
                    if(now_playing_index>-1){
                        for(int i=0;i<kewenTexts.get(now_playing_p_index).getSentences().size();i++){
                            // The break exits on the first interval that matches. The
                            // last-sentence branch is only reached after every earlier interval
                            // has failed.
                            if(i<kewenTexts.get(now_playing_p_index).getSentences().size()-1){
                                 if((double) currentPosition>=((Kewen_text.Sentence) kewenTexts.get(now_playing_p_index).getSentences().get(i)).getStartTime()*1000
                                        && (double) currentPosition < ((Kewen_text.Sentence) kewenTexts.get(now_playing_p_index).getSentences().get(i + 1)).getStartTime() * 1000) {
                                    now_playing_index=i;
                                    texttv.setText(((Kewen_text.Sentence) kewenTexts.get(now_playing_p_index).getSentences().get(i)).getText());
                                    score_ll.setVisibility(View.GONE);
                                     iv_s4.setVisibility(View.GONE);
                                    iv_s5.setVisibility(View.GONE);
                                    iv_s6.setVisibility(View.GONE);
                                    iv_s1.setVisibility(View.GONE);
                                    iv_s2.setVisibility(View.GONE);
                                    play_ib.setVisibility(View.GONE);
                                    adapter.updateGroups(kewenTexts);
                                    break;
                                }
                            }else if(i==kewenTexts.get(now_playing_p_index).getSentences().size()-1){
                                 if((double) currentPosition>((Kewen_text.Sentence) kewenTexts.get(now_playing_p_index).getSentences().get(i)).getStartTime()*1000) {
                                    now_playing_index=i;
                                    texttv.setText(((Kewen_text.Sentence) kewenTexts.get(now_playing_p_index).getSentences().get(i)).getText());
                                    score_ll.setVisibility(View.GONE);
                                    iv_s4.setVisibility(View.GONE);
                                    iv_s5.setVisibility(View.GONE);
                                    iv_s6.setVisibility(View.GONE);
                                    iv_s1.setVisibility(View.GONE);
                                    iv_s2.setVisibility(View.GONE);
                                    play_ib.setVisibility(View.GONE);
                                    adapter.updateGroups(kewenTexts);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Pauses the shared player and, through resetRecording, stops any running recorder and
     * countdown timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(player.mediaPlayer.isPlaying()){
            player.mediaPlayer.pause();
        }

        resetRecording();
    }

    @Override
    public void setListener() {
        super.setListener();

        // Toggles play and pause. On the first press, when either index is still -1, it selects
        // paragraph 0 and sentence 0, expands that group, loads its audio and seeks to the
        // sentence start before starting.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(player.mediaPlayer.isPlaying()){
                    player.mediaPlayer.pause();
                    bt1.setText("开始播放");
                    Log.e("error","2222222");
                }else{
                    if(now_playing_p_index<=-1||now_playing_index<=-1){
                         now_playing_p_index=0;
                        now_playing_index=0;
                        myExpandableListView.expandGroup(now_playing_p_index);
                        // The local copy lives at filesDir/<mp3 name>, the same path that
                        // KewenTextHandler downloads to, so a finished download is played from
                        // disk.
                        File file1=new File(getApplicationContext().getFilesDir()+"/"+kewenTexts.get(now_playing_p_index).getMp3());
                        if(file1.exists()){//文件存在，直接播放
                            player.setSource(file1.getPath());
                        }else{//文件不存在
                             // When a cached-audio object exists, open() is called on it, but the
                             // player source is still the remote URL in both branches.
                             if(kewenTexts.get(now_playing_p_index).getCachedAudio()!=null){
                                kewenTexts.get(now_playing_p_index).getCachedAudio().open();
                                player.setSource("http://api.example/upload/diandu/mp3/"+kewenTexts.get(now_playing_p_index).getMp3());
                            }else{
                                player.setSource("http://api.example/upload/diandu/mp3/"+kewenTexts.get(now_playing_p_index).getMp3());
                            }
                        }
                        // getStartTime is in seconds as a double, and seekTo takes whole
                        // milliseconds. For example, 2.345 s times 1000 gives 2345 ms after
                        // intValue truncation.
                        player.mediaPlayer.seekTo(new Double(((Kewen_text.Sentence) kewenTexts.get(now_playing_p_index).getSentences().get(now_playing_index)).getStartTime() * 1000).intValue());
                    }
                    // Only starts and relabels the button when playback is not already running.
                    if(!player.mediaPlayer.isPlaying()){
                        player.mediaPlayer.start();
                        bt1.setText("暂停播放");
                    }
                     // Redraws the list so the newly selected sentence is highlighted.
                     adapter.updateGroups(kewenTexts);
                }
            }
        });

        // Flips if_show_trans and redraws. The button label always names the action the next press
        // will take.
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(if_show_trans){
                    if_show_trans=false;//关闭
                  adapter.updateGroups(kewenTexts);
                    bt2.setText("显示翻译");
                }else{
                    if_show_trans=true;//开启
                    adapter.updateGroups(kewenTexts);
                    bt2.setText("关闭翻译");
                }
            }
        });

        // Swaps the command bar for the recording panel and pauses lesson playback before any
        // recording begins.
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_rl.setVisibility(View.GONE);
                rd_ll.setVisibility(View.VISIBLE);

                if(player.mediaPlayer.isPlaying()){
                    player.mediaPlayer.pause();
                    bt1.setText("开始播放");
                    Log.e("error","333333");
                }
            }
        });

        // Returns to the command bar. resetRecording stops a recording in progress without scoring
        // it, so no result is shown.
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_rl.setVisibility(View.VISIBLE);
                rd_ll.setVisibility(View.GONE);

                resetRecording();
            }
        });

        // Asks for RECORD_AUDIO with request code 1. On grant it calls startSttRecord, which
        // starts a recording the first time and stops and scores it when pressed again.
        record_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(1, new PermissionCallback() {
                    @Override
                    public void onResult(int mRequestCode, int[] grantResults) {
                        switch (mRequestCode) {
                            case 1:
                                // If request is cancelled, the result arrays are empty.
                                if (grantResults.length > 0
                                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                                    mRecordingTime.setVisibility(View.VISIBLE);
                                    startSttRecord();
                                } else {

                                    Toast.makeText(KewenListActivity.this, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                                }
                                return;

                        }
                    }
                }, Manifest.permission.RECORD_AUDIO);
            }
        });

        // Replays the user's take in one of two ways. The MediaPlayer branch uses the AMR file in
        // audio_path, and the other branch streams the PCM file nowrecordpath through AudioTrack.
        // In the PCM branch the isPlaying guard keeps a second stream from starting.
        play_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ifhwfail||!isHuaweiPhone()){
                         if(mPlayer.isPlaying()){
                            mPlayer.pause();
                            play_ib.setImageResource(R.mipmap.role_hf0);
                        }else{
                            // A position above 0 means the clip was paused partway, so it resumes
                            // instead of loading the file again through play().
                            if(mPlayer.getCurrentPosition()>0){
                                mPlayer.start();
                                play_ib.setImageResource(R.mipmap.icon_play);
                            }else{
                                play(audio_path);
                            }
                        }
                }else{
                      if(!isPlaying){
                        play_ib.setVisibility(View.VISIBLE);
                        play_ib.setImageResource(R.mipmap.icon_play);
                        // run() is called directly rather than start(), so it runs on the UI
                        // thread and only posts HANDLE_CODE4. That handler case creates the actual
                        // playback thread.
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
     * Adapts kewenTexts to the list: groups are Kewen_text items and children are their Sentence
     * objects. The child views read the activity's if_show_trans and playing indices at bind time,
     * so changing those fields needs an updateGroups call to show up.
     */
    public class ListAdapter extends BaseExpandableListAdapter {
        public LayoutInflater inflater;

        public ArrayList<Kewen_text> groups=new ArrayList<Kewen_text>();

        public ListAdapter(Context context,ArrayList<Kewen_text> groups) {
            super();
            inflater = LayoutInflater.from(context);

            this.groups=groups;
        }

        /**
         * Callers pass the same kewenTexts list, so the useful effect is notifyDataSetChanged,
         * which re-binds every visible row.
         */
        public void updateGroups(ArrayList<Kewen_text> groups){
            this.groups=groups;

            notifyDataSetChanged();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getSentences().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are simply positions, which hasStableIds declares stable because the list is
            // only ever replaced as a whole.
            return childPosition;
        }

        /**
         * Inflates a row once and keeps its views in a ChildHolder tag for recycling. It then
         * fills in the sentence text and translation and colours the text.
         */
        @Override
        public View getChildView(final int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildHolder childHolder;
            if (convertView == null) {
                childHolder = new ChildHolder();
                convertView = inflater.inflate(R.layout.word_list_item, parent,
                        false);

                childHolder.text = (TextView) convertView
                        .findViewById(R.id.tv);
                TextView fromTextView = (TextView) convertView
                        .findViewById(R.id.tv2);
                childHolder.translation = (TextView) convertView
                        .findViewById(R.id.tv3);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            childHolder.text.setText(((Kewen_text.Sentence) groups.get(groupPosition).getSentences()
                    .get(childPosition)).getText());
           childHolder.translation.setText(((Kewen_text.Sentence) groups.get(groupPosition).getSentences()
                    .get(childPosition)).getTranslation());

            // The same flag governs every child, so toggling it changes all rows on the next
            // redraw.
            if(if_show_trans){
                childHolder.translation.setVisibility(View.VISIBLE);
            }else{
                childHolder.translation.setVisibility(View.GONE);
            }
            // Black is set explicitly in both else branches, because a recycled view may still be
            // red from the sentence that used it before.
            if(now_playing_index!=-1){
                if(now_playing_index==childPosition&&now_playing_p_index==groupPosition){
                    childHolder.text.setTextColor(Color.RED);
                }else{
                    childHolder.text.setTextColor(Color.BLACK);
                }
            }else{
                childHolder.text.setTextColor(Color.BLACK);
            }

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).getSentences().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Recycles group rows through GroupHolder, shows group_down when the group is expanded and
         * group_up when it is collapsed, and sets the paragraph title.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupHolder holder = null;

            if (convertView == null) {
                holder = new GroupHolder();
                convertView = inflater.inflate(R.layout.activity_main_father,
                        parent, false);
                holder.title = (TextView) convertView
                        .findViewById(R.id.alarm_clock_father_tv);
                holder.indicator = (ImageView) convertView
                        .findViewById(R.id.group_state);

                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            if (isExpanded) {
                holder.indicator.setImageResource(R.drawable.group_down);
            } else {
                holder.indicator.setImageResource(R.drawable.group_up);
            }

           holder.title.setText(groups.get(groupPosition).getTitle());

            return convertView;
        }

        /**
         * Combined with the position-based ids above.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /*
         * ChildHolder
         */
        public class ChildHolder {

            public TextView text;
            public TextView translation;
        }

        public class GroupHolder {
            public TextView title;
            public ImageView indicator;
        }
    }

    /**
     * Runs the HANDLE_CODE* messages on the thread that built this Handler. Returning false lets
     * the Handler's own handleMessage run as well.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_CODE:
                    // Empty or missing recognized text is ignored. Otherwise the text is scored
                    // against the currently selected sentence.
                    String text = msg.getData().getString(HANDLE_KEY);
                    if (text != null && text.length() > 0) {
                        if_hw_recording=false;
                        stt_text(((Kewen_text.Sentence) kewenTexts.get(now_playing_p_index).getSentences().get(now_playing_index)).getText(),text);
                    }
                    break;
                // Uses the same permission flow as record_ib, but does not make the countdown
                // label visible first.
                case HANDLE_CODE3:

                    requestPermission(1, new PermissionCallback() {
                        @Override
                        public void onResult(int mRequestCode, int[] grantResults) {
                            switch (mRequestCode) {
                                case 1:
                                    // If request is cancelled, the result arrays are empty.
                                    if (grantResults.length > 0
                                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                                        startSttRecord();
                                    } else {

                                        Toast.makeText(KewenListActivity.this, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                                    }
                                    return;

                            }
                        }
                    }, Manifest.permission.RECORD_AUDIO);

                // Streams nowrecordpath on a new thread as 16 kHz mono 16-bit PCM. The AudioTrack
                // runs in stream mode, and the loop reads a buffer and writes it until the file
                // ends.
                case HANDLE_CODE4:
                    new Thread(new Runnable() {
                    @Override
                    public void run() {
                    // The minimum buffer for this format is used both as the AudioTrack buffer and
                    // as the read buffer, so each write is at most one buffer.
                    int bufferSizeInBytes = AudioTrack.getMinBufferSize(
                            16000, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);

                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                            16000, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes,
                            AudioTrack.MODE_STREAM);
                    FileInputStream fiss = null;
                    try {
                        audioTrack.play();
                        fiss = new FileInputStream(nowrecordpath);
                        byte[] buffer = new byte[bufferSizeInBytes];
                        // Set on the worker thread. play_ib reads it to avoid starting a parallel
                        // stream.
                        isPlaying = true;
                        while (!isStop) {
                            int playSize = -1;
                            playSize = fiss.read(buffer);
                            // read returns -1 at end of file. Setting isStop ends the loop, and
                            // HANDLE_CODE2 tells the UI that playback has finished.
                            if (playSize == -1) {
                                // 如果播放结束，跳出循环
                                isStop = true;
                                // 停止播放录音
                                Message sttmsg=new Message();
                                sttmsg.what=HANDLE_CODE2;
                                handler.sendMessage(sttmsg);
                            } else {
                                isStop = false;
                                audioTrack.write(buffer, 0, playSize);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Application", "playPCMRecord: e : " + e);
                    } finally {
                        // This runs on success and on exception alike. It resets both flags for
                        // the next run, posts HANDLE_CODE2 so the icon is restored, stops the
                        // track, and closes the stream.
                        isPlaying = false;
                        isStop = false;
                        // 发送handler信息
                        Message sttmsg=new Message();
                        sttmsg.what=HANDLE_CODE2;
                        handler.sendMessage(sttmsg);

                        if (audioTrack != null) {
                            audioTrack.stop();
                            audioTrack = null;
                        }

                        try {
                            if (fiss != null) {
                                fiss.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    }
                    }).start();
                    break;
                // The end-of-playback message restores the replay icon and clears isPlaying on the
                // handler thread.
                case HANDLE_CODE2:
                    play_ib.setImageResource(R.mipmap.role_hf0);
                    isPlaying=false;//停止播放
                    break;
                case HANDLE_CODE5:
                    // The bytes are written under the external "stt_record" directory with the
                    // name nowname, and the resulting path becomes the source for the next PCM
                    // playback.
                    byte[] aa=msg.getData().getByteArray(HANDLE_KEY2);

                    nowrecordpath= FileUtil.writeBytes(aa,getApplicationContext().getExternalFilesDir("stt_record").getAbsolutePath(),nowname).getAbsolutePath();
                     break;
            }
            return false;
        }
    });


    /**
     * The Thread object is never started. Callers invoke run(), which only posts HANDLE_CODE4 on
     * the caller's thread.
     */
    public Thread playPCMRecord = new Thread(new Runnable() {
        @Override
        public void run() {
            Message msg=new Message();
            msg.what=HANDLE_CODE4;
            handler.sendMessage(msg);
        }
    });

    /**
     * Handles the text-load result. Code 39 installs the list, ensures each paragraph's audio is
     * present and wires the clicks, while -39 reports that content is not ready and hides the
     * command bar.
     */
    public Handler KewenTextHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg!=null){
                switch (msg.what) {
                    case 39:
                        // obj holds the list of paragraphs. A null or empty list leaves the screen
                        // without an adapter or listeners.
                        kewenTexts= (ArrayList<Kewen_text>) msg.obj;
                        if(kewenTexts!=null&&kewenTexts.size()>0){
                              for(int i=0;i<kewenTexts.size();i++){
                                File file1=new File(getApplicationContext().getFilesDir()+"/"+kewenTexts.get(i).getMp3());

                                if(file1.exists()){//文件存在

                                }else{
                                    // A paragraph with cached audio gets open() and skips the
                                    // download, and its playback still uses the remote URL.
                                    if(kewenTexts.get(i).getCachedAudio()!=null){
                                        kewenTexts.get(i).getCachedAudio().open();
                                        continue;
                                    }
                                    // Downloads only when the target's canonical path stays inside
                                    // the files directory. A name that resolves elsewhere, such as
                                    // one with "..", is not fetched.
                                    if(isInFilesDir(file1)){
                                        downloadFile("http://api.example/upload/diandu/mp3/"+kewenTexts.get(i).getMp3(),
                                                getApplicationContext().getFilesDir()+"/"+kewenTexts.get(i).getMp3());
                                    }

                                }
                            }

                            // The adapter is created once. Later loads just rebind it to the new
                            // list.
                            if(adapter==null){
                                   adapter = new ListAdapter(KewenListActivity.this,kewenTexts);
                                   myExpandableListView.setAdapter(adapter);
                            }else{
                                adapter.updateGroups(kewenTexts);
                            }

                            //子列表单击事件代码。
                             myExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                    // Clicks do nothing while the recording panel is shown.
                                    // Collapsing the group that is playing pauses it. Expanding a
                                    // group makes it current at sentence 0, loads its audio, seeks
                                    // to that sentence and starts playback.
                                    if(!rd_ll.isShown()){
                                         if(parent.isGroupExpanded(groupPosition)){//已展开，收起

                                            if(player.mediaPlayer.isPlaying()){
                                                if(groupPosition==now_playing_p_index){
                                                    player.mediaPlayer.pause();
                                                    bt1.setText("开始播放");
                                                    Log.e("error","555555555");
                                                }
                                            }

                                        }else{//未展开，展开。
                                            now_playing_p_index=groupPosition;
                                            now_playing_index=0;
                                            File file1=new File(getApplicationContext().getFilesDir()+"/"+kewenTexts.get(now_playing_p_index).getMp3());
                                            if(file1.exists()){//文件存在，直接播放
                                                player.setSource(file1.getPath());
                                            }else{//文件不存在
                                                if(kewenTexts.get(now_playing_p_index).getCachedAudio()!=null){
                                                    kewenTexts.get(now_playing_p_index).getCachedAudio().open();
                                                    player.setSource("http://api.example/upload/diandu/mp3/"+kewenTexts.get(now_playing_p_index).getMp3());
                                                }else{
                                                    player.setSource("http://api.example/upload/diandu/mp3/"+kewenTexts.get(now_playing_p_index).getMp3());
                                                }
                                            }
                                            // Sentence 0's start time is used as the seek target,
                                            // so playback begins at that paragraph's first
                                            // sentence rather than at 0 ms.
                                            player.mediaPlayer.seekTo(new Double(((Kewen_text.Sentence) kewenTexts.get(groupPosition).getSentences().get(now_playing_index)).getStartTime() * 1000).intValue());
                                            if(!player.mediaPlayer.isPlaying()){
                                                player.mediaPlayer.start();
                                                bt1.setText("暂停播放");
                                            }
                                            adapter.updateGroups(kewenTexts);
                                        }
                                    }

                                    // Returning false lets ExpandableListView carry out its own
                                    // expand or collapse after this handler.
                                    return false;
                                }
                            });

                             myExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                    // Clicks on a sentence are ignored while recording. A sentence
                                    // in another paragraph first reloads that paragraph's audio,
                                    // while one in the current paragraph only seeks within the
                                    // loaded source.
                                    if(!rd_ll.isShown()){
                                         if(now_playing_p_index!=groupPosition){
                                            now_playing_p_index=groupPosition;
                                            now_playing_index=childPosition;
                                            File file1=new File(getApplicationContext().getFilesDir()+"/"+kewenTexts.get(now_playing_p_index).getMp3());
                                            if(file1.exists()){//文件存在，直接播放
                                                player.setSource(file1.getPath());
                                            }else{//文件不存在
                                                if(kewenTexts.get(now_playing_p_index).getCachedAudio()!=null){
                                                    kewenTexts.get(now_playing_p_index).getCachedAudio().open();
                                                    player.setSource("http://api.example/upload/diandu/mp3/"+kewenTexts.get(now_playing_p_index).getMp3());
                                                }else{
                                                    player.setSource("http://api.example/upload/diandu/mp3/"+kewenTexts.get(now_playing_p_index).getMp3());
                                                }
                                            }

                                            // Seeks to the clicked sentence's start in ms. The
                                            // progress listener then confirms the highlight as the
                                            // position passes that start.
                                            player.mediaPlayer.seekTo(new Double(
                                                    ((Kewen_text.Sentence) kewenTexts.get(groupPosition).getSentences().get(childPosition)).getStartTime() * 1000).intValue());
                                            if(!player.mediaPlayer.isPlaying()){
                                                player.mediaPlayer.start();
                                                bt1.setText("暂停播放");
                                            }
                                        }else{//点同一组
                                            now_playing_index=childPosition;
                                            player.mediaPlayer.seekTo(new Double(((Kewen_text.Sentence) kewenTexts.get(groupPosition).getSentences().get(childPosition)).getStartTime() * 1000).intValue());
                                            if(!player.mediaPlayer.isPlaying()){
                                                player.mediaPlayer.start();
                                                bt1.setText("暂停播放");
                                            }
                                        }
                                        // Redraws so the clicked sentence turns red at once.
                                        adapter.updateGroups(kewenTexts);
                                    }
                                    return false;
                                }
                            });

                             // Removes the built-in arrow because getGroupView draws its own
                             // group_up and group_down indicator.
                             myExpandableListView.setGroupIndicator(null);
                            // The command bar appears only after a non-empty list has loaded.
                            bt_rl.setVisibility(View.VISIBLE);
                        }
                        break;
                    case -39:
                        Libs.showToast("内容整理中");
                        bt_rl.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };


    /**
     * Compares canonical paths, so links and ".." are resolved first. The trailing separator on
     * the base stops a sibling such as "files2/..." from passing as "files/". It returns false
     * when either path cannot be resolved.
     */
    private boolean isInFilesDir(File file) {
        try {
            String base = getApplicationContext().getFilesDir().getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Fetches url into SavePath with the xUtils HTTP client behind a wait dialog, which is
     * dismissed on success, error or cancel. Each call replaces the shared dialog field.
     */
    private void downloadFile(String url,String SavePath) {
        dialog = showWaitDialog("数据加载中...", false, null);
        RequestParams params = new RequestParams(url);
        // 设置断点续传
        params.setSaveFilePath(SavePath);
        Log.e("setSaveFilePath","onSuccess=="+SavePath);
        params.setCancelFast(true);
        // Without auto-rename the file keeps exactly the name that playback builds from getMp3.
        // Auto-resume lets a partial file continue from where it stopped.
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

    //暂时用不到
    private void displayResult(String text) {
        // Wraps recognized text in a HANDLE_CODE message under HANDLE_KEY, so that the handler
        // scores it on the main thread.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString(HANDLE_KEY, text);
        msg.setData(data);
        msg.what = HANDLE_CODE;
        handler.sendMessage(msg);
    }

    /**
     * Each call builds a new MediaPlayer for path, prepares it synchronously, starts it, and sets
     * the icon back to the replay image on completion. On an exception only a stack trace is
     * printed, and mPlayer is left holding the new instance.
     */
    private void play(final String path) {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    play_ib.setVisibility(View.VISIBLE);
                    play_ib.setImageResource(R.mipmap.icon_play);
                }
            });
            mPlayer.start();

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
     * Stops and drops the countdown timer and the recorder. Nulling mRecorder is what makes the
     * next startSttRecord begin a new recording. It is harmless when nothing is running, since
     * each step is null-checked.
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
        mRecordingTime.setText("00:00");
        record_ib.setImageResource(R.mipmap.role_record0);
    }

    /**
     * Acts as a toggle on the selected sentence. With no recorder it pauses all playback, clears
     * the stars, sizes the take and starts recording with a countdown. While recording, it stops
     * early and scores. Without a selected sentence it shows a prompt and does nothing.
     */
    private void startSttRecord() {
        if(now_playing_p_index>-1&&now_playing_index>-1){
            if(player.mediaPlayer.isPlaying()){
                player.mediaPlayer.pause();
                bt1.setText("开始播放");
                Log.e("error","44444444");
            }
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    play_ib.setImageResource(R.mipmap.role_hf0);
                }

            }

            if (mRecorder == null) {
                play_ib.setVisibility(View.GONE);//录音时隐藏播放按钮
                textView.setVisibility(View.VISIBLE);//录音时显示Recording
                textView.setText("Recording");
                mRecordingTime.setVisibility(View.VISIBLE);

                score_ll.setVisibility(View.GONE);
                iv_s1.setVisibility(View.GONE);
                iv_s2.setVisibility(View.GONE);
                iv_s3.setVisibility(View.GONE);
                iv_s4.setVisibility(View.GONE);
                iv_s5.setVisibility(View.GONE);
                iv_s6.setVisibility(View.GONE);
                Date date = new Date();
                // The file name is the current epoch time in ms plus ".amr", so each take gets a
                // new name.
                record_path=date.getTime()+".amr";

                // Called before creating the recorder so that any leftover timer or recorder is
                // stopped first.
                resetRecording();
                mRecordTimeInterval = (int)duation/1000;
                // 录音时长：到下一句开始为止（最后一句到音频结束），再多留2秒
                int recordDuaion=0;
                // The length is computed in ms and cut to whole seconds by integer division. For
                // example, starts at 2.5 s and 5.0 s give 2500 ms, then 2500/1000=2, plus 2 makes
                // 4 s. For the last sentence, a 30000 ms file and a 27.3 s start give 2700 ms,
                // which also yields 4 s.
                recordDuaion=now_playing_index<kewenTexts.get(now_playing_p_index).getSentences().size()-1?
                        new Double(((Kewen_text.Sentence) kewenTexts.get(now_playing_p_index).getSentences().get(now_playing_index+1)).getStartTime()*1000 - ((Kewen_text.Sentence) kewenTexts.get(now_playing_p_index).getSentences().get(now_playing_index)).getStartTime()*1000).intValue()
                        :new Double(player.mediaPlayer.getDuration()-((Kewen_text.Sentence) kewenTexts.get(now_playing_p_index).getSentences().get(now_playing_index)).getStartTime()*1000).intValue();
                recordDuaion=recordDuaion/1000+2;
                mRecordTimeInterval =recordDuaion;
                String path= getApplicationContext().getFilesDir().getAbsolutePath()+"/kewen_stt/";
                File file=new File(path);
                if(!file.exists()){
                    file.mkdirs();
                }
                // The directory is created first because the recorder is given the directory and
                // file name separately.
                mRecorder = new AmrRecorder(path, record_path);
                mRecorder.start();

                record_ib.setImageResource(R.mipmap.icon_play);
                // Each tick, every 1000 ms, shows the remaining mm:ss and then decrements. The
                // stop check uses the value captured before the decrement, so an interval of 4
                // shows 00:04 down to 00:00 and stops on the tick after that.
                mAudioTimeLabelUpdater = new TimeLabelUpdater(1000, new TimeLabelUpdater.OnTickListener() {
                    @Override
                    public void onTick() {
                        int total = mRecordTimeInterval;
                        int minute = total / 60;
                        int second = total % 60;

                        String secondStr = "";
                        String minuteStr = "";
                        if (minute < 10) {
                            minuteStr = "0" + minute;
                        } else {
                            minuteStr = "" + minute;
                        }
                        if (second < 10) {
                            secondStr = "0" + second;
                        } else {
                            secondStr = "" + second;
                        }
                        mRecordingTime.setText(minuteStr + ":" + secondStr);

                        mRecordTimeInterval--;//减1秒


                        if(total==-1&&mRecorder.isRecording()){
                              textView.setText("Stop");
                            textView.setVisibility(View.GONE);//录音时隐藏Recording
                            mRecordingTime.setVisibility(View.GONE);
                            record_ib.setImageResource(R.mipmap.role_record0);
                            mAudioTimeLabelUpdater.stop();
                            mRecorder.stop();
                            //以下为停止 录音
                            audio_path=mRecorder.getFilePath();

                            // The take is replayed and uploaded for scoring together with the
                            // reference sentence. resetRecording then nulls the recorder so the
                            // next press records again.
                            play(audio_path);
                             stt(new File(audio_path),((Kewen_text.Sentence) kewenTexts.get(now_playing_p_index).getSentences().get(now_playing_index)).getText());

                            resetRecording();
                        }
                    }
                });
            } else if(mRecorder.isRecording()){
                textView.setText("Stop");
                textView.setVisibility(View.GONE);//录音时隐藏Recording
                mRecordingTime.setVisibility(View.GONE);
                record_ib.setImageResource(R.mipmap.role_record0);
                mAudioTimeLabelUpdater.stop();
                mRecorder.stop();
                //以下为停止 录音
                audio_path = mRecorder.getFilePath();

                play(audio_path);
                stt(new File(audio_path),((Kewen_text.Sentence) kewenTexts.get(now_playing_p_index).getSentences().get(now_playing_index)).getText());

                resetRecording();
            }
        }else{
            // This prompt appears until bt1 or a list click has selected a sentence.
            Libs.showToast("请选择要发音评测的句子！");
        }
    }

    /**
     * Sends a multipart POST with the recorded file, the reference sentence and format "amr". The
     * reply goes to sttHandler2 with code 48 and a SpeechResultEntity, or -48.
     */
    public void stt(File file,String word){
        dialog = showWaitDialog("评分中...", true, null);
        RequestParams params = new RequestParams();
        params.setUri("http://api.example/index.php/api/stt");
        params.setMultipart(true);
        params.addBodyParameter("audio", file);
        params.addBodyParameter("text",word);
        params.addBodyParameter("format","amr");

        ApiClient.with(sttHandler2).postStt(this,params);
    }

    /**
     * Sends the reference text and the user's recognized text for scoring. The reply reaches
     * sttTextHandler with code 59 or -59.
     */
    public void stt_text(String text,String usertext){
        dialog = showWaitDialog("评分中...", true, null);
        dialog.show();
        RequestParams params = new RequestParams();
        params.setUri("http://api.example/index.php/api/stt_text");
        params.setMultipart(true);
        params.addBodyParameter("text", text);
        params.addBodyParameter("usertext", usertext);

        ApiClient.with(sttTextHandler).postSttText(this, params);
    }

    /**
     * Dismisses the scoring dialog and sets stars from the audio score. It does not hide stars
     * first, and relies on startSttRecord having hidden all six before the take. A -48 failure
     * shows the same set as the lowest band.
     */
    public Handler sttHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialog.dismiss();
            switch (msg.what) {
                case -48:
                      iv_s4.setVisibility(View.VISIBLE);
                     iv_s1.setVisibility(View.VISIBLE);
                    iv_s2.setVisibility(View.VISIBLE);
                    score_ll.setVisibility(View.VISIBLE);
                    break;
                case 48:
                    SpeechResultEntity sre= (SpeechResultEntity) msg.obj;
                    // The score is floored before banding. For example, 79.9 becomes 79 and falls
                    // in the 60-79 band, while 80.0 reaches the top band.
                    int fen=(int)Math.floor(sre.getScore());
                    if (fen>=80)
                    {
                         iv_s4.setVisibility(View.VISIBLE);
                        iv_s5.setVisibility(View.VISIBLE);
                        iv_s6.setVisibility(View.VISIBLE);
                    } else if (fen >= 60 && fen < 80) {
                        iv_s4.setVisibility(View.VISIBLE);
                        iv_s5.setVisibility(View.VISIBLE);
                        iv_s1.setVisibility(View.VISIBLE);
                    } else
                    {
                        iv_s4.setVisibility(View.VISIBLE);
                        iv_s1.setVisibility(View.VISIBLE);
                        iv_s2.setVisibility(View.VISIBLE);
                    }

                    score_ll.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;

            }

        }
    };

    public Handler sttTextHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Unlike sttHandler2, this handler hides all six stars first, so the bands from an
            // earlier result never mix with these.
            dialog.dismiss();


            iv_s1.setVisibility(View.GONE);
            iv_s2.setVisibility(View.GONE);
            iv_s3.setVisibility(View.GONE);
            iv_s4.setVisibility(View.GONE);
            iv_s5.setVisibility(View.GONE);
            iv_s6.setVisibility(View.GONE);

            switch (msg.what) {
                // A failure shows the same three images as a score below 60.
                case -59:

                    iv_s4.setVisibility(View.VISIBLE);
                    iv_s1.setVisibility(View.VISIBLE);
                    iv_s2.setVisibility(View.VISIBLE);
                    score_ll.setVisibility(View.VISIBLE);
                    break;
                case 59:
                    SpeechResultEntity sre= (SpeechResultEntity) msg.obj;
                    int fen=(int)Math.floor(sre.getScore());
                    if (fen>=80)
                    {
                         iv_s4.setVisibility(View.VISIBLE);
                        iv_s5.setVisibility(View.VISIBLE);
                        iv_s6.setVisibility(View.VISIBLE);
                    } else if (fen >= 60 && fen < 80) {
                        iv_s4.setVisibility(View.VISIBLE);
                        iv_s5.setVisibility(View.VISIBLE);
                        iv_s1.setVisibility(View.VISIBLE);
                    } else
                    {
                        iv_s4.setVisibility(View.VISIBLE);
                        iv_s1.setVisibility(View.VISIBLE);
                        iv_s2.setVisibility(View.VISIBLE);
                    }

                    score_ll.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;

            }


            // After any reply the replay button is shown, and the saved PCM take starts playing
            // through playPCMRecord.
            play_ib.setVisibility(View.VISIBLE);
            play_ib.setImageResource(R.mipmap.icon_play);
            playPCMRecord.run();
        }
    };
}
