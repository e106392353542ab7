/*
 * Records microphone audio into one fixed file path, creating a new MediaRecorder on each start
 * and releasing it on stop. The recording flag guards both calls, so repeated starts or stops do
 * nothing. A setup failure releases the recorder and leaves the flag false, so a later start can
 * try again.
 */
package common.recorder.base;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 麦克风录音，存成 AMR 文件 dir/name（调用方给 .amr 名）。
 * 另外三个名字 common.recorder.impl.AmrRecorder、common.recorder.base.AudioRecorder、
 * core.recorder.audio.AudioRecorder 都是本类。
 * （util.AudioRecorder 是另一种：单例、PCM 分段录再合并成 WAV，供评分页用。）
 */
public class AmrRecorder {
    public final String filePath;
    public MediaRecorder recorder;
    public boolean recording;

    public AmrRecorder(String dir, String name) {
        // The path is fixed at construction, so every start writes over the same file.
        this.filePath = new File(dir, name).getAbsolutePath();
    }

    public void start() {
        if (recording) return;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // Set only after start succeeds, so a failed setup never lets stop reach a null
            // recorder.
            recording = true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (!recording) return;
        // Cleared before stop so the recorder counts as idle even if stop throws.
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录得太短时 stop 会抛错，文件不可用
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
    }

    public boolean isRecording() {
        return recording;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPath() {
        return filePath;
    }
}
