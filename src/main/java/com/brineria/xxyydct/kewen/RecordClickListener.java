/*
 * Handles taps on the record control of a KewenList4Activity. Once RECORD_AUDIO is granted, a tap
 * either stops a running recording or starts one for the selected sentence. All state sits on the
 * activity behind static getters and setters, so the tap, the merge callback and the
 * RepeatingTimer share one recorder, countdown and view set. Starting pauses both players, swaps
 * views, sets a countdown from the category length, initialises the recorder with a merge listener
 * and starts a one-second timer. After the merge, the PCM output becomes WAV and is scored or
 * marked unscored on the UI thread.
 */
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
public class RecordClickListener  implements View.OnClickListener {
    /**
     * Every callback, timer tick and merge result acts on this one activity.
     */
    public final KewenList4Activity kewenActivity;

    public RecordClickListener(final KewenList4Activity kewenaty) {
        kewenActivity = kewenaty;
    }

        @Override
        public void onClick(View v) {
            // All work runs inside the permission callback, not directly in onClick.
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
                            if( KewenList4Activity.getGroupPosition(kewenActivity) <= -1 || KewenList4Activity.getChildPosition(kewenActivity) <= -1)
                            {
                                // Returns before touching players or the recorder, so nothing
                                // changes while no sentence is chosen.
                                ToastUtils.showShortToast("请选择要发音评测的句子！");
                                return;
                            }
                            //录音前先暂停正在播放的音频
                            if (KewenList4Activity.getPlayer(kewenActivity).isPlaying() ) {
                                // The button label and playing flag are reset along with the
                                // pause, so the play control matches the paused player.
                                KewenList4Activity.getPlayer(kewenActivity).pause();
                                KewenList4Activity.getPlayButton(kewenActivity).setText("开始播放");
                                KewenList4Activity.setPlaying(kewenActivity, false);
                            }
                            // The record player may not exist yet, so check it for null before
                            // asking isPlaying.
                            if (KewenList4Activity.getRecordPlayer(kewenActivity) != null && KewenList4Activity.getRecordPlayer(kewenActivity).isPlaying()){
                                // A playing recorded clip is paused and its icon set back to the
                                // play image.
                                KewenList4Activity.getRecordPlayer(kewenActivity).pause();
                                KewenList4Activity.getRecordIcon(kewenActivity).setImageResource(LayoutIds.ic_play);
                            }


                            // The list is raw, so a cast is needed. Only the sentence index
                            // chooses the element; the group index is checked but not used here.
                            KewenSentenceList.KewenSentenceGroup.KewenSentence sentence = (KewenSentenceList.KewenSentenceGroup.KewenSentence) KewenList4Activity.getCurrentSentences(kewenActivity).get(KewenList4Activity.getChildPosition(kewenActivity));

                            // A second tap while recording stops it. The timer is stopped first so
                            // its countdown cannot trigger a second stop.
                            if( KewenList4Activity.getAudioScore(kewenActivity) != null && KewenList4Activity.getAudioScore(kewenActivity).getStatus() == AudioRecorder.RecordStatus.STATUS_START )
                            {
                                //正在录音时再次点击则停止录音
                                KewenList4Activity.getPlayButtonText(kewenActivity).setText("Stop");

                                KewenList4Activity.getPlayButtonText(kewenActivity).setVisibility(View.GONE);
                                KewenList4Activity.getTimeText(kewenActivity).setVisibility(View.GONE);
                                KewenList4Activity.getWordLookup(kewenActivity).stop();
                                KewenList4Activity.getAudioScore(kewenActivity).stopRecord();
                                // Returning here keeps the start steps below from running on a
                                // stopping tap.
                                return;
                            }
                            else{
                                // releaseResourcesOf runs both here, before a new recording, and
                                // at the end of every merge callback.
                                KewenList4Activity.releaseResourcesOf(kewenActivity);
                                // The record icon, status label and countdown text become visible
                                // for the new recording.
                                KewenList4Activity.getRecordIcon(kewenActivity).setVisibility(View.VISIBLE);
                                KewenList4Activity.getPlayButtonText(kewenActivity).setVisibility(View.VISIBLE);
                                KewenList4Activity.getPlayButtonText(kewenActivity).setText("Recording");
                                KewenList4Activity.getTimeText(kewenActivity).setVisibility(View.VISIBLE);
                                // Hide the previous result so an old score does not show during
                                // the new recording.
                                KewenList4Activity.getSentenceItems(kewenActivity).setVisibility(View.GONE);
                                // These controls stay hidden while recording; nothing in this
                                // listener shows them again.
                                KewenList4Activity.getAutoAdvance(kewenActivity).setVisibility(View.GONE);
                                KewenList4Activity.getProgressIcon(kewenActivity).setVisibility(View.GONE);
                                KewenList4Activity.getReadingModeIcon(kewenActivity).setVisibility(View.GONE);
                                KewenList4Activity.getScoreIcon(kewenActivity).setVisibility(View.GONE);
                                KewenList4Activity.getExpandIcon(kewenActivity).setVisibility(View.GONE);
                                KewenList4Activity.getLockIcon(kewenActivity).setVisibility(View.GONE);

                                // 按文本长度估算录音秒数
                                KewenList4Activity.setPageIndex(kewenActivity, sentence.getCategory().length()/5+1);
                                // The limit set above is category length / 5 + 1, so 23 characters
                                // give 5 seconds and an empty category gives 1. The new recorder
                                // is stored on the activity so the next tap and the timer see its
                                // status.
                                KewenList4Activity.setAudioScore(kewenActivity, AudioRecorder.getInstance() );
                                // The file is named after the answer text and placed in kewen_stt
                                // under the app files dir; mkdirs creates that folder if it is
                                // missing.
                                String fileName = "textrecord_" + sentence.getAnswerText();
                                String folder = MyApplication.getInstance().getFilesDir().getAbsolutePath() +"/kewen_stt/";
                                File file = new File(folder);
                                if(!file.exists()){
                                    file.mkdirs();
                                }	
                                // path has no extension; the merge callback appends to it, so
                                // answer text "abc" gives textrecord_abc, then
                                // textrecord_abc_out.pcm and textrecord_abc.wav in the same
                                // folder.
                                String path = file.getAbsolutePath()+"/"+fileName;
                                // The listener captures path and sentence, so each recording is
                                // scored against the sentence selected when it started, even if
                                // the selection changes meanwhile.
                                KewenList4Activity.getAudioScore(kewenActivity).init(kewenActivity, path, new AudioRecorder.OnMergeListener() {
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
                                        // The conversion runs in this callback before the UI step;
                                        // its result is judged only by whether the WAV file exists
                                        // afterwards.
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
                                                        // The WAV File itself is passed, not the stored path
                                                        // string.
                                                        kewenActivity.scoreAudio(file,sentence.getCategory());

                                                    } else {
                                                        // The status label, hidden by the stop steps, is
                                                        // shown again to carry the no-score note.
                                                        KewenList4Activity.getPlayButtonText(kewenActivity).setVisibility(View.VISIBLE);
                                                        KewenList4Activity.getPlayButtonText(kewenActivity).setText("本句不评分。");
                                                    }
                                                }
                                                // Views refresh whether or not a wav file was
                                                // produced.
                                                KewenList4Activity.releaseResourcesOf(kewenActivity);
                                            }
                                        });
                                    }
                                });
                                // Called on the instance just stored and initialised; the next tap
                                // and the timer read it back through getAudioScore.
                                KewenList4Activity.getAudioScore(kewenActivity).startRecord(null);
                                // The play icon shows the recording image while recording runs.
                                KewenList4Activity.getPlayIcon(kewenActivity).setImageResource(LayoutIds.ic_recording);
                                // Ticks every 1000 ms, showing the remaining time and counting it
                                // down by one.
                                KewenList4Activity.setWordLookup(kewenActivity, new RepeatingTimer(1000L, new RepeatingTimer.TickListener() {
                                    @Override
                                    public void onTick() {
                                        // Ticks that arrive after the activity is gone do nothing,
                                        // not even the decrement.
                                        if (!MarketDeviceUtils.isActivityAlive(kewenActivity)) {
                                            return;
                                        }
                                        // Read before the decrement below. With a start value of
                                        // 5, the ticks show 00:05 down to 00:00, and the seventh
                                        // tick sees -1 and stops recording.
                                        int seconds = KewenList4Activity.getPageIndex(kewenActivity);
                                        // Shown as mm:ss, so 75 becomes "01:15".
                                        int minutes = seconds / 60;
                                        int second  = seconds % 60;
                                        // Single digits get a leading zero, so 7 minutes and 5
                                        // seconds read 07:05.
                                        String m = minutes < 10 ? "0" + minutes : "" + minutes;
                                        String s = second < 10 ? "0" + second : "" + second;
                                        KewenList4Activity.getTimeText(kewenActivity).setText(m + ":" + s);
                                        //剩余秒数减一
                                        KewenList4Activity.setPageIndex(kewenActivity, KewenList4Activity.getPageIndex(kewenActivity)-1);
                                        // seconds holds the value from before the decrement, so
                                        // this branch runs on the tick after "00:00" has been
                                        // shown.
                                        if (seconds == -1) {
                                            // With no recorder stored there is nothing to stop.
                                            if (KewenList4Activity.getAudioScore(kewenActivity) == null) {
                                                return;
                                            }
                                            try {
                                                // Stop only if still recording, since a manual tap
                                                // may already have stopped it. An
                                                // IllegalStateException from the recorder is printed
                                                // and ignored.
                                                if (KewenList4Activity.getAudioScore(kewenActivity).getStatus() == AudioRecorder.RecordStatus.STATUS_START) {
                                                    // Runs the same steps as a manual stop: hide the
                                                    // label and time text, stop the timer, then stop the
                                                    // recorder.
                                                    KewenList4Activity.getPlayButtonText(kewenActivity).setText("Stop");

                                                    KewenList4Activity.getPlayButtonText(kewenActivity).setVisibility(View.GONE);
                                                    KewenList4Activity.getTimeText(kewenActivity).setVisibility(View.GONE);
                                                    KewenList4Activity.getWordLookup(kewenActivity).stop();
                                                    KewenList4Activity.getAudioScore(kewenActivity).stopRecord();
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
