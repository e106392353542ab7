/*
 * Exposes the AMR recorder's (dir, name) constructor in this package, passing both arguments
 * unchanged.
 */
package core.recorder.audio;

/** AMR 录音，见 common.recorder.base.AmrRecorder。 */
public class AudioRecorder extends common.recorder.base.AmrRecorder {

    public AudioRecorder(String dir, String name) {
        super(dir, name);
    }
}
