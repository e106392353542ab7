package com.brineria.xxyydct.kewen;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.util.AudioRecorder;
import com.brineria.xxyydct.util.MarketDeviceUtils;
import com.brineria.xxyydct.word.RepeatingTimer;

import syvalin.LayoutIds;
import app.toast.ToastUtils;

import java.io.File;

/**
 * Click listener bound to one activity. Each tap asks for RECORD_AUDIO, then either starts or
 * stops recording the selected sentence.
 */
public class KewenList4Activity$9  implements View.OnClickListener {
    public final KewenList4Activity kewenActivity;

    public KewenList4Activity$9(final KewenList4Activity kewenaty) {
        kewenActivity = kewenaty;
    }

        @Override
        public void onClick(View v) {
            kewenActivity.requestPermissions(1, new BaseActivity.PermissionCallback() {
                @Override
                public void onPermissionResult(int requestCode, int[] grantResults) {
                    // Code 1 must match the code passed to requestPermissions; results for any
                    // other code are ignored.
                    if (requestCode == 1) {
                        //权限同意
                        if (grantResults.length > 0
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            // A group and a sentence must both be selected; -1 means nothing is
                            // selected.
                            if( KewenList4Activity.getSelectedGroupIndex(kewenActivity) <= -1 || KewenList4Activity.getSelectedSentenceIndex(kewenActivity) <= -1)
                            {
                                ToastUtils.showShortToast("请选择要发音评测的句子！");
                                return;
                            }
                            //录音前先暂停正在播放的音频
                            if (KewenList4Activity.getMediaPlayer(kewenActivity).isPlaying() ) {
                                KewenList4Activity.getMediaPlayer(kewenActivity).pause();
                                KewenList4Activity.getPlayButton(kewenActivity).setText("开始播放");
                                KewenList4Activity.setPlaying(kewenActivity, false);
                            }
                            // The record player may not exist yet, so check it for null before
                            // asking isPlaying.
                            if (KewenList4Activity.getRecordPlayer(kewenActivity) != null && KewenList4Activity.getRecordPlayer(kewenActivity).isPlaying()){
                                KewenList4Activity.getRecordPlayer(kewenActivity).pause();
                                KewenList4Activity.getRecordPlayButton(kewenActivity).setImageResource(LayoutIds.ic_play);
                            }


                            // The list is raw, so a cast is needed. Only the sentence index
                            // chooses the element; the group index is checked but not used here.
                            KewenSentenceList.KewenSentenceGroup.KewenSentence sentence = (KewenSentenceList.KewenSentenceGroup.KewenSentence) KewenList4Activity.getSentences(kewenActivity).get(KewenList4Activity.getSelectedSentenceIndex(kewenActivity));

                            // A second tap while recording stops it. The timer is stopped first so
                            // its countdown cannot trigger a second stop.
                            if( KewenList4Activity.getAudioRecorder(kewenActivity) != null && KewenList4Activity.getAudioRecorder(kewenActivity).getStatus() == AudioRecorder.RecordStatus.STATUS_START )
                            {
                                //正在录音时再次点击则停止录音
                                KewenList4Activity.getRecordStatusText(kewenActivity).setText("Stop");

                                KewenList4Activity.getRecordStatusText(kewenActivity).setVisibility(View.GONE);
                                KewenList4Activity.getRecordTimeText(kewenActivity).setVisibility(View.GONE);
                                KewenList4Activity.getRecordTimer(kewenActivity).stop();
                                KewenList4Activity.getAudioRecorder(kewenActivity).stopRecord();
                                return;
                            }
                            else{
                                KewenList4Activity.updateRecordViews(kewenActivity);
                                KewenList4Activity.getRecordPlayButton(kewenActivity).setVisibility(View.VISIBLE);
                                KewenList4Activity.getRecordStatusText(kewenActivity).setVisibility(View.VISIBLE);
                                KewenList4Activity.getRecordStatusText(kewenActivity).setText("Recording");
                                KewenList4Activity.getRecordTimeText(kewenActivity).setVisibility(View.VISIBLE);
                                // Hide the previous result so an old score does not show during
                                // the new recording.
                                KewenList4Activity.getScoreView(kewenActivity).setVisibility(View.GONE);
                                KewenList4Activity.getScoreDetailView(kewenActivity).setVisibility(View.GONE);
                                KewenList4Activity.getAccuracyView(kewenActivity).setVisibility(View.GONE);
                                KewenList4Activity.getFluencyView(kewenActivity).setVisibility(View.GONE);
                                KewenList4Activity.getIntegrityView(kewenActivity).setVisibility(View.GONE);
                                KewenList4Activity.getWordResultView(kewenActivity).setVisibility(View.GONE);
                                KewenList4Activity.getResultHintView(kewenActivity).setVisibility(View.GONE);

                                // 按文本长度估算录音秒数
                                KewenList4Activity.setRemainingSeconds(kewenActivity, sentence.getCategory().length()/5+1);
                                // The limit set above is category length / 5 + 1, so 23 characters
                                // give 5 seconds and an empty category gives 1. The new recorder
                                // is stored on the activity so the next tap and the timer see its
                                // status.
                                KewenList4Activity.setAudioRecorder(kewenActivity, AudioRecorder.getInstance() );
                                // The file is named after the answer text and placed in kewen_stt
                                // under the app files dir; mkdirs creates that folder if it is
                                // missing.
                                String fileName = "textrecord_" + sentence.getAnswerText();
                                String folder = MyApplication.getInstance().getFilesDir().getAbsolutePath() +"/kewen_stt/";
                                File file = new File(folder);
                                if(!file.exists()){
                                    file.mkdirs();
                                }	
                                String path = file.getAbsolutePath()+"/"+fileName;
                                KewenList4Activity.getAudioRecorder(kewenActivity).init(kewenActivity, path, new AudioRecorder.OnMergeListener() {
                                    @Override
                                    public void onMergeFinished() {
                                        // The merge can finish after the activity has closed; in
                                        // that case nothing is converted or shown.
                                        boolean alived = MarketDeviceUtils.isActivityAlive(kewenActivity);
                                        if (!alived) {
                                            return;
                                        }
                                        // 1. 转码 pcm --> wav
                                        String path2 = path + "_out.pcm";
                                        // Reads path + "_out.pcm" and writes path + ".wav". The
                                        // record path is stored only if the wav file exists.
                                        String pathTo = path + ".wav";
                                        MarketDeviceUtils.convertPcmToWav(path2, pathTo, true);

                                        // 2. 刷新 UI 必须回到主线程
                                        kewenActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                File file = new File(pathTo);
                                                if (file.exists()) {
                                                    KewenList4Activity.setRecordFilePath(kewenActivity, pathTo);
                                                    // Only completed sentences are evaluated, with
                                                    // category as the reference text. Other sentences
                                                    // just show a no-score note.
                                                    if (sentence.isCompleted()){
                                                        kewenActivity.evaluatePronunciation(file,sentence.getCategory());

                                                    } else {
                                                        KewenList4Activity.getRecordStatusText(kewenActivity).setVisibility(View.VISIBLE);
                                                        KewenList4Activity.getRecordStatusText(kewenActivity).setText("本句不评分。");
                                                    }
                                                }
                                                // Views refresh whether or not a wav file was
                                                // produced.
                                                KewenList4Activity.updateRecordViews(kewenActivity);
                                            }
                                        });
                                    }
                                });
                                KewenList4Activity.getAudioRecorder(kewenActivity).startRecord(null);
                                KewenList4Activity.getRecordButton(kewenActivity).setImageResource(LayoutIds.ic_recording);
                                // Ticks every 1000 ms, showing the remaining time and counting it
                                // down by one.
                                KewenList4Activity.setRecordTimer(kewenActivity, new RepeatingTimer(1000L, new RepeatingTimer.TickListener() {
                                    @Override
                                    public void onTick() {
                                        if (!MarketDeviceUtils.isActivityAlive(kewenActivity)) {
                                            return;
                                        }
                                        int seconds = KewenList4Activity.getRemainingSeconds(kewenActivity);
                                        // Shown as mm:ss, so 75 becomes "01:15".
                                        int minutes = seconds / 60;
                                        int second  = seconds % 60;
                                        String m = minutes < 10 ? "0" + minutes : "" + minutes;
                                        String s = second < 10 ? "0" + second : "" + second;
                                        KewenList4Activity.getRecordTimeText(kewenActivity).setText(m + ":" + s);
                                        //剩余秒数减一
                                        KewenList4Activity.setRemainingSeconds(kewenActivity, KewenList4Activity.getRemainingSeconds(kewenActivity)-1);
                                        // seconds holds the value from before the decrement, so
                                        // this branch runs on the tick after "00:00" has been
                                        // shown.
                                        if (seconds == -1) {
                                            if (KewenList4Activity.getAudioRecorder(kewenActivity) == null) {
                                                return;
                                            }
                                            try {
                                                // Stop only if still recording, since a manual tap
                                                // may already have stopped it. An
                                                // IllegalStateException from the recorder is printed
                                                // and ignored.
                                                if (KewenList4Activity.getAudioRecorder(kewenActivity).getStatus() == AudioRecorder.RecordStatus.STATUS_START) {
                                                    KewenList4Activity.getRecordStatusText(kewenActivity).setText("Stop");

                                                    KewenList4Activity.getRecordStatusText(kewenActivity).setVisibility(View.GONE);
                                                    KewenList4Activity.getRecordTimeText(kewenActivity).setVisibility(View.GONE);
                                                    KewenList4Activity.getRecordTimer(kewenActivity).stop();
                                                    KewenList4Activity.getAudioRecorder(kewenActivity).stopRecord();
                                                }
                                            } catch (final IllegalStateException e2) {
                                                e2.printStackTrace();
                                            }
                                        }
                                    }
                                }));
                            }
                        } else {
                            // Permission denied: show a toast and do not start recording.
                            Toast.makeText(kewenActivity, "没有录音权限，无法录音。", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
            },
                    Manifest.permission.RECORD_AUDIO
            );
        }
}
