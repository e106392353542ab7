/*
 * Wraps a MediaPlayer that plays one audio source against a table of TimeRange lines, and keeps
 * its own PlayerState beside the player's. Preparation is asynchronous: loadSource sets PREPARING,
 * onPrepared sets PREPARED, and isPlayable gates the line methods on that state. Seeks go through
 * seekTo, which pauses and marks SEEK_TO_ING, and onSeekComplete then resumes playback. While
 * playing, playingFlag picks one 33 ms timer: ProgressTask reports the position to the
 * PositionListener, and LineTask tracks line starts and ends and pauses at the end of currentLine.
 * Both timer tasks post to the main thread before touching shared fields.
 */
package app.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import java.util.Timer;
import java.util.TimerTask;

public class TimedTextPlayer
        implements MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    public MediaPlayer mediaPlayer;
    public PlayerState state;
    public Timer lineTimer;
    public Timer progressTimer;
    public Boolean playingFlag = false;//true: 进度条播放状态  false: 每句单独播放状态
    public PreparedListener preparedListener;
    public PositionListener positionListener;

    /**
     * Line TimeRanges looked up by key with get; checkLine walks keys upward from lineIndex + 1
     * while they stay at or below lines.size().
     */
    public SparseArray lines;
    public TimerTask lineTask;
    public TimerTask progressTask;
    public boolean lineTaskRunning = false;
    public boolean progressRunning = false;
    /**
     * Line picked by playLine, selectLine or seekToLine; LineTask pauses only when the line that
     * ends is this one, then clears it.
     */
    public TimeRange currentLine;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Key of the line LineTask last saw start; lineActive stays true until that line's end has
     * been passed.
     */
    public int lineIndex = 0;
    public boolean lineActive;

    /**
     * lines is assigned only after player setup, so if initPlayer throws, lines stays null.
     */
    public TimedTextPlayer(String sourcePath, SparseArray lines) {
        try {
            initPlayer();
            loadSource(sourcePath);
            this.lines = lines;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化播放器
     */
    public void initPlayer() {
        if (mediaPlayer == null) {
            // Init player
            mediaPlayer = new MediaPlayer();
            // Set audio stream type
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setVolume(10, 10);
            //注册拖动完成的回调
            mediaPlayer.setOnSeekCompleteListener(this);
            // 注册播放完成的回调
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Reports the full duration as a last position, but only when the player reads
                    // back position 0 and a progress task exists.
                    if (mp.getCurrentPosition() == 0 && positionListener != null && progressTask != null) {
                        positionListener.onPosition(mp.getDuration());
                    }
                }
            });

            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            // Stays INVALID until loadSource gets as far as prepareAsync, so isPlayable is false
            // for a fresh player.
            state = PlayerState.INVALID;
        }
    }

    /**
     * 加载播放源
     *
     * @param sourcePath
     */
    public void loadSource(String sourcePath) {
        try {
            // reset returns the player to idle so a new data source can be set even after an
            // earlier load.
            mediaPlayer.reset();
            // Set data source
            mediaPlayer.setDataSource(sourcePath);
            // prepareAsync returns at once; onPrepared or onError later moves state on.
            mediaPlayer.prepareAsync();
            state = PlayerState.PREPARING;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = PlayerState.ERROR;
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call the
        // completion listener.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        state = PlayerState.PREPARED;
        if (preparedListener != null) {
            preparedListener.onReady(mp);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Every finished seek restarts playback, including seeks begun while paused, in the mode
        // given by playingFlag.
        resumePlayback();
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setPreparedListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public boolean isPlayable() {
        return state != null && state != PlayerState.INVALID && state != PlayerState.ERROR && state != PlayerState.PREPARING;
    }

    /**
     * 单击文本 需要每句逐个播放
     *
     * @param line 句子的索引
     */
    public void playLine(int line) {
        try {
            if (this.isPlayable()) {//只有当播放器已准备好的时候才允许播放
                this.currentLine = (TimeRange) lines.get(line);
                playingFlag = true;
                this.seekTo(currentLine.start);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点选文本 只允许设定播放起点，播放由播放进度控制
     *
     * @param line
     */
    public void selectLine(int line) {
        int position = currentPosition();
        TimeRange next = (TimeRange) lines.get(line);
        // Jumps more than 600 ms away need a real seek; for example, at position 10000 a line
        // starting at 10400 just keeps playing, while one at 11000 pauses and goes through
        // playLine.
        if (Math.abs(next.start - position) > 600) {
            this.pausePlayback();
            playLine(line);
            return;
        }
        try {
            if (this.isPlayable()) {//只有当播放器已准备好的时候才允许播放
                // stopProgressTask clears playingFlag, so the flag must be set again after this
                // call.
                this.stopProgressTask();
                this.currentLine = (TimeRange) lines.get(line);
                this.playingFlag = true;
                // Start playback
                if (mediaPlayer != null && state != PlayerState.PLAYING && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                // state is forced to PLAYING even when the player was already playing, so
                // resumePlayback will not start it twice.
                state = PlayerState.PLAYING;//Resume播放
                this.startProgressTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seekToLine(int next) {
        try {
            if (this.isPlayable()) {
                this.currentLine = (TimeRange) lines.get(next);
                // Setting the index one below the target with lineActive false lets checkLine mark
                // the target as started once the position reaches its start.
                this.lineIndex = next - 1;
                this.lineActive = false;
                this.seekTo(currentLine.start);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拖动控制播放进度
     *
     * @param progress 进度
     */
    public void seekTo(int progress) {
        if (mediaPlayer != null) {
            // The running timer task is stopped before the jump; onSeekComplete starts it again.
            if (mediaPlayer.isPlaying()) {
                pausePlayback();
            }
            mediaPlayer.seekTo(progress);
            // SEEK_TO_ING still counts as playable, and because it is not PLAYING, resumePlayback
            // will start the player once the seek completes.
            state = PlayerState.SEEK_TO_ING;
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        // Only the task for the current mode is stopped; the PAUSE check makes repeated calls do
        // nothing.
        if (mediaPlayer != null && state != PlayerState.PAUSE) {
            if (playingFlag) {
                stopProgressTask();
            } else {
                stopLineTask();
            }
            mediaPlayer.pause();
            state = PlayerState.PAUSE;
        }
    }

    public void resumePlayback() {
        // Requires both our state and the player to be not playing, so a double call starts
        // neither the player nor a second task.
        if (mediaPlayer != null && state != PlayerState.PLAYING && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            state = PlayerState.PLAYING;
            if (playingFlag) {
                startProgressTask();
            } else {
                startLineTask();
            }
        }
    }

    public void startProgressTask() {
        if (progressRunning) {
            return;
        }
        if (progressTimer == null) progressTimer = new Timer();
        progressTask = new ProgressTask();
        // First run after 33 ms, then every 33 ms, about 30 updates a second.
        progressTimer.schedule(progressTask, 33, 33);
        progressRunning = true;
    }

    public void stopProgressTask() {
        if (progressRunning) {
            progressRunning = false;
            // Leaving progress mode always drops back to line mode.
            playingFlag = false;
            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
                // A cancelled Timer cannot schedule again, so it is dropped and the next start
                // builds a new one.
                if (progressTimer != null) progressTimer.cancel();
                progressTimer = null;
            }
        }
    }

    public void startLineTask() {
        if (lineTaskRunning) {
            return;
        }
        if (lineTimer == null) lineTimer = new Timer();
        lineTask = new LineTask();
        lineTimer.schedule(lineTask, 33, 33);
        lineTaskRunning = true;
    }

    public void stopLineTask() {
        if (lineTaskRunning) {
            lineTaskRunning = false;
            if (lineTask != null) {
                lineTask.cancel();
                lineTask = null;
                if (lineTimer != null) lineTimer.cancel();
                lineTimer = null;
            }
        }
    }

    /**
     * 获得当前播放的位置
     *
     * @return
     */
    public final int currentPosition() {
        // Returns 0 when there is no player.
        int position = 0;
        if (mediaPlayer != null) {
            position = mediaPlayer.getCurrentPosition();
        }
        return position;
    }

    public interface PreparedListener {
        void onReady(MediaPlayer mp);
    }

    public interface PositionListener {
        void onPosition(int position);
    }

    public class ProgressTask extends TimerTask {
        @Override
        public synchronized void run() {
            // 计时线程只负责定时；位置在主线程读取并回报，听者可直接更新视图
            mainHandler.post(() -> {
                // Runnables already queued when the task was cancelled or replaced see a different
                // progressTask and report nothing.
                if (positionListener != null && progressTask == this) {
                    positionListener.onPosition(currentPosition());
                }
            });
        }
    }

    public class LineTask extends TimerTask {//checks the start and end positions of lines
        @Override
        public synchronized void run() {
            mainHandler.post(() -> {
                // Drops ticks from a cancelled or replaced LineTask.
                if (lineTask == this) {
                    checkLine();
                }
            });
        }

        private void checkLine() {
            if (lines != null && lines.size() > 0) {
                int position = currentPosition();
                TimeRange line;
                // End is checked before the next start, and returning after an end means a new
                // line can only start on a later tick.
                if (lineActive && lineIndex <= lines.size()) {//判断当前段的结束
                    line = (TimeRange) lines.get(lineIndex);
                    // Ends at or below 100 ms are ignored; for example, a line ending at 5000 ends
                    // on the first tick with position 5000 or more.
                    if (line != null && line.end > 100 && line.end <= position) {
                        lineActive = false;
                        Log.e("Kkkkk", "Para(" + lineIndex + ") End ...");
                        // Lines passed through in order end quietly; only the line the user picked
                        // pauses playback.
                        if (line.equals(currentLine)) {
                            pausePlayback();
                            currentLine = null;
                        }
                        return;
                    }
                }
                // Advances at most one line per tick, so a seek far ahead takes several 33 ms
                // ticks to catch up the index.
                int nextLine = lineIndex + 1;
                if (nextLine <= lines.size()) {//判断下一段的开始， 必须判断否则当为最后一段同样返回起始状态
                    TimeRange next = (TimeRange) lines.get(nextLine);
                    if (next != null && next.start <= position) {
                        lineIndex = nextLine;
                        lineActive = true;
                        Log.e("Kkkkk", "Para(" + lineIndex + ") Start ...");
                    }
                }
            }
        }
    }
}
