/*
 * Wraps one MediaPlayer for its whole life: setSource resets the player and prepares it
 * synchronously, callers then seek and start, and release frees it. When progress reporting is on,
 * a task on the main looper reschedules itself to poll the player every 200 ms and calls the
 * listener only while audio is playing.
 */
package common.util.base;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * 课文音频播放：setSource 同步准备好音源（调用方随后 seekTo/start），
 * reportProgress 为 true 时播放中每 200 毫秒在主线程回报一次进度（毫秒）和总时长（毫秒）。
 * common.core.support.AudioPlayer、common.core.base.AudioPlayer 都是本类。
 */
public class AudioPlayer {

    public interface OnProgressListener {
        void onProgress(int currentPosition, int duration);
    }

    /** KewenList3Activity 的叫法。 */
    public interface ProgressListener extends OnProgressListener {
    }

    public MediaPlayer mediaPlayer;
    public OnProgressListener progressListener;
    public final boolean reportProgress;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself on every run, whether or not audio plays, so ticks go on until release
     * removes the task.
     */
    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Without a listener nothing is reported but polling continues; an
                // IllegalStateException from the player is swallowed so the loop survives.
                if (progressListener != null && mediaPlayer.isPlaying()) {
                    progressListener.onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
            } catch (IllegalStateException ignored) {
            }
            handler.postDelayed(this, 200);
        }
    };

    public AudioPlayer(boolean reportProgress) {
        this.reportProgress = reportProgress;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        if (reportProgress) {
            // The first tick is queued at construction, before any source exists; isPlaying is
            // false at that point, so nothing is reported.
            handler.postDelayed(progressTask, 200);
        }
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /** 换音源（本地路径或网址）并准备好；失败时播放器保持空闲。 */
    public void setSource(String path) {
        try {
            // reset drops any earlier source; if a later step fails, the player is left without a
            // prepared source.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // The callbacks are removed first so that a pending tick cannot poll the released player.
        handler.removeCallbacks(progressTask);
        mediaPlayer.release();
    }
}
