/*
 * Records microphone audio as raw PCM into one or more segment files and, when recording ends,
 * joins them into a single file on a background thread. A caller prepares the shared instance with
 * init or setup, then calls startRecord, which runs recordLoop on a worker thread. Later it calls
 * stopRecord, which ends that loop and calls release to hand the segment list to
 * mergeInBackground. The status field is shared across these threads: it drives the checks that
 * throw IllegalStateException and decides when the read loop ends.
 */
package com.brineria.xxyydct.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import permission.PermissionUtil;

/**
 * 录音
 */
public class AudioRecorder {
    /**
     * Set by setup to the rounded size; it stays 0 until an AudioRecord initializes, and
     * recordLoop sizes its read buffer from it.
     */
    public int bufferSize = 0;    //音频录制缓冲区大小

    public String filePathPrefix;    //音频录制文件路径前缀
    public AudioRecord audioRecord;

    public RecordStatus status = RecordStatus.STATUS_NO_READY;    //录音状态
    /**
     * Wall-clock milliseconds at startRecord; progress is reported as time elapsed since this
     * value.
     */
    public long startTime;

    /**
     * Segment paths in the order they were opened; mergePcmFiles joins them in this same order.
     */
    public final List<String> pcmFiles = new ArrayList<>();    //已录制的音频临时文件

    /**
     * 静态内部类实现的懒加载单例
     */
    public abstract static class InstanceHolder {
        /**
         * Built when the holder class is first used, which the JVM does once and with thread-safe
         * class initialization.
         */
        public static final AudioRecorder INSTANCE = new AudioRecorder();

        public static AudioRecorder getInstance() {
            return INSTANCE;
        }
    }

    public static AudioRecorder getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Uses 16000 Hz mono 16-bit PCM from the default source; the listener is stored for the merge
     * step.
     */
    public void init(final Context context, final String fPathPrefix, final OnMergeListener l) {
        int sampleRateInHz = 16000;
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        setup(context, fPathPrefix, MediaRecorder.AudioSource.DEFAULT, sampleRateInHz, channelConfig, audioFormat, l);
    }

    /**
     * 录制前,重新设置
     */
    public void setup(final Context context, final String fPathPrefix, final int audioSource, final int sampleRate, final int channelConfig, final int audioFormat, final OnMergeListener l) {
        mergeListener = l;
        filePathPrefix = fPathPrefix;

        int minBufferSize;

        try {
            // Negative error codes and sizes above 16384 match no branch below and keep their
            // value; for example, 1280 is raised to 2048.
            minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            // 缓冲区大小向上取到256~16384之间的2的幂
            if (minBufferSize > 0 && minBufferSize <= 256) {
                minBufferSize = 256;
            } else if (minBufferSize > 256 && minBufferSize <= 512) {
                minBufferSize = 512;
            } else if (minBufferSize > 512 && minBufferSize <= 1024) {
                minBufferSize = 1024;
            } else if (minBufferSize > 1024 && minBufferSize <= 2048) {
                minBufferSize = 2048;
            } else if (minBufferSize > 2048 && minBufferSize <= 4096) {
                minBufferSize = 4096;
            } else if (minBufferSize > 4096 && minBufferSize <= 8192) {
                minBufferSize = 8192;
            } else if (minBufferSize > 8192 && minBufferSize <= 16384) {
                minBufferSize = 16384;
            }

            // Only ERROR_BAD_VALUE is filtered here; a constructor failure below lands in the
            // catch, which logs it and leaves status and audioRecord unchanged.
            if (minBufferSize != AudioRecord.ERROR_BAD_VALUE) {
                // 检查录音权限
                boolean permissionOk = PermissionUtil.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                if (permissionOk) {
                    AudioRecord rec = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, minBufferSize);
                    if (rec.getState() == AudioRecord.STATE_INITIALIZED) {// 状态不为初始化完成即为不可用
                        // These fields change only after the new recorder reports
                        // STATE_INITIALIZED, so a failed setup does not mark the recorder READY.
                        bufferSize = minBufferSize;
                        audioRecord = rec;
                        status = RecordStatus.STATUS_READY;
                    }
                }
            }
        } catch (Exception e) {
            Log.d("audioSetup", "16000Exception, keep trying.", e);
            e.printStackTrace();
        }
    }

    public RecordStatus getStatus() {
        return status;
    }

    /**
     * 释放、销毁录音资源
     */
    public void release() {
        Log.d("uyuAudioRecorder", "===release===");
        try {
            if (pcmFiles.size() > 0) {
                // The copy goes to the merge thread while the shared list is cleared, so a new
                // session can add segments without touching the list being merged.
                final List<String> files = new ArrayList<>(pcmFiles);
                pcmFiles.clear();
                mergeInBackground(files);
            }
        } catch (IllegalStateException e) {
            throw new IllegalStateException(e.getMessage());
        }

        // Afterwards status is STATUS_NO_READY and audioRecord is null, so setup must run again
        // before startRecord is accepted; a running recordLoop also exits when it sees the null.
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        status = RecordStatus.STATUS_NO_READY;
    }

    /**
     * 开始录音
     */
    public void startRecord(final RecordProgressListener l) {
        if (status == RecordStatus.STATUS_NO_READY || TextUtils.isEmpty(filePathPrefix)) {
            throw new IllegalStateException("录音尚未初始化,请检查是否禁止了录音权限~");
        }
        if (status == RecordStatus.STATUS_START) {
            throw new IllegalStateException("正在录音");
        }
        Log.d("uyuAudioRecorder", "===startRecord===" + audioRecord.getState());
        // Taken before the worker starts, so progress times count from this call.
        startTime = System.currentTimeMillis();
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Reading runs on a new thread, and status becomes STATUS_START only after that thread has
        // opened its segment file.
        new Thread(() -> recordLoop(null)).start();
    }

    public final void recordLoop(final RecordProgressListener l) {
        byte[] tempBuffer = new byte[bufferSize];
        FileOutputStream fos = null;
        try {
            String filePath = filePathPrefix;
            // After a pause, the segment number is the current list size: with prefix /x/rec the
            // first file is /x/rec.pcm and the next is /x/rec1.pcm.
            if (status == RecordStatus.STATUS_PAUSE) {
                filePath += pcmFiles.size();
            }
            filePath += ".pcm";

            // The path is listed before the file is opened, so the FileNotFoundException branch
            // removes this last entry again; fos then stays null and the loop still reads audio
            // but writes none of it.
            pcmFiles.add(filePath);
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file, false);
        } catch (IllegalStateException e) {
            String msg = e.getMessage();
            if (msg != null) {
                Log.e("uyuAudioRecorder", msg);
            } else {
                Log.e("uyuAudioRecorder", "NULL MESSAGE");
            }
            throw new IllegalStateException(e.getMessage());
        } catch (FileNotFoundException e) {
            pcmFiles.remove(pcmFiles.size() - 1);
            String msg = e.getMessage();
            if (msg != null) {
                Log.e("uyuAudioRecorder", msg);
            } else {
                Log.e("uyuAudioRecorder", "NULL MESSAGE");
            }
        }
        status = RecordStatus.STATUS_START;
        // Runs until another thread changes status, as stopRecord does by setting STATUS_STOP.
        while (status == RecordStatus.STATUS_START) {
            // A local copy keeps the null check and the read on the same object while release may
            // null the field from another thread.
            AudioRecord record = audioRecord;
            if (record == null) {
                break;
            }
            int readSize = record.read(tempBuffer, 0, bufferSize);
            // Only the bytes actually read are written; error codes are not written.
            if (readSize > 0 && fos != null) {
                try {
                    fos.write(tempBuffer, 0, readSize);
                    if (l != null) {
                        // Reports elapsed milliseconds once for each buffer written.
                        l.onRecordProgress(System.currentTimeMillis() - startTime);
                    }
                } catch (IOException e) {
                    String msg = e.getMessage();
                    if (msg != null) {
                        Log.e("uyuAudioRecorder", msg);
                    } else {
                        Log.e("uyuAudioRecorder", "NULL MESSAGE");
                    }
                }
            }
        }

        if (fos != null) {
            try {
                fos.close();// 关闭写入流
            } catch (IOException e) {
                String msg = e.getMessage();
                if (msg != null) {
                    Log.e("uyuAudioRecorder", msg);
                } else {
                    Log.e("uyuAudioRecorder", "NULL MESSAGE");
                }
            }
        }
    }

    /**
     * 将多个PCM文件合并为一个PCM文件
     */
    public static boolean mergePcmFiles(List<String> sourceFiles, String destFile) {
        // Raw PCM has no header, so copying the bytes of each file in list order yields one
        // continuous stream.
        File[] files = new File[sourceFiles.size()];
        for (int i = 0, size = sourceFiles.size(); i < size; i++) {
            File file = new File(sourceFiles.get(i));
            files[i] = file;
        }

        File outFile = new File(destFile);
        if (outFile.exists()) {
            if (!outFile.delete()) {
                // An existing destination that cannot be deleted ends the merge before any source
                // file is read.
                return false;
            }
        }

        try {
            // 实际的合并
            byte[] buffer = new byte[1024 * 4];
            OutputStream os = new BufferedOutputStream(new FileOutputStream(destFile));
            for (File file : files) {
                InputStream is = new BufferedInputStream(new FileInputStream(file));
                int len = is.read(buffer);
                while (len != -1) {
                    os.write(buffer, 0, len);
                    len = is.read(buffer);
                }
                is.close();
            }
            os.close();
        } catch (IOException e2) {
            String msg = e2.getMessage();
            if (msg != null) {
                Log.e("PcmToWav", msg);
            } else {
                Log.e("PcmToWav", "NULL MESSAGE");
            }
            // After a copy error the source segments are kept, because deleteFiles below is
            // reached only on success.
            return false;
        }

        deleteFiles(sourceFiles);

        String time = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault()).format(new Date());
        Log.i("PcmToWav", "mergePCMFiles success!" + time);
        return true;
    }

    public static void deleteFiles(List<String> files) {
        // 删除临时的录音文件（可能有多个）
        for (int i = 0; i < files.size(); i++) {
            File file = new File(files.get(i));
            // Missing paths are skipped, and the result of delete is not checked.
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Writes to prefix + "_out.pcm", which is read before the prefix is cleared. The listener is
     * called on this worker thread, and a failure is only logged there, not told to the caller.
     */
    public final void mergeInBackground(final List<String> files) {
        new Thread(() -> {
            boolean ok = AudioRecorder.mergePcmFiles(files, filePathPrefix + "_out.pcm");
            if (ok) {
                // Clearing the prefix makes startRecord throw until setup supplies a new one.
                filePathPrefix = null;
                if (mergeListener != null) {
                    mergeListener.onMergeFinished();
                }
            } else {
                Log.e("uyuAudioRecorder", "mergePCMFiles fail");
            }
        }).start();
    }

    public interface RecordProgressListener {
        void onRecordProgress(long time);
    }

    public interface OnMergeListener {
        void onMergeFinished();
    }

    /**
     * Replaced on every setup call; when it is null, a successful merge finishes without any
     * callback.
     */
    public OnMergeListener mergeListener;

    /**
     * 结束录音
     */
    public void stopRecord() {
        Log.d("uyuAudioRecorder", "===stopRecord===");
        // A second call throws here, because release has already reset status to STATUS_NO_READY.
        if (status == RecordStatus.STATUS_NO_READY || status == RecordStatus.STATUS_READY) {
            throw new IllegalStateException("录音尚未开始");
        } else {
            // Setting STATUS_STOP first lets the worker loop end on its next check, after which
            // the worker closes its file.
            status = RecordStatus.STATUS_STOP;
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            release();
        }
    }

    public enum RecordStatus {
        //未开始  //初始化  //录音中  //暂停  //停止
        STATUS_NO_READY, STATUS_READY, STATUS_START, STATUS_PAUSE, STATUS_STOP
    }
}
