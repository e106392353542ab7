/*
 * Thin subclass; the flag only passes through to decide whether progress ticks are scheduled.
 */
package common.core.support;

/** 课文音频播放，见 common.util.base.AudioPlayer。 */
public class AudioPlayer extends common.util.base.AudioPlayer {

    public AudioPlayer(boolean reportProgress) {
        super(reportProgress);
    }
}
