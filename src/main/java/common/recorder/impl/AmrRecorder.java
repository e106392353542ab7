/*
 * Subclass with only a constructor that forwards dir and name to the base AmrRecorder; it adds no
 * behavior.
 */
package common.recorder.impl;

/** AMR 录音，见 common.recorder.base.AmrRecorder。 */
public class AmrRecorder extends common.recorder.base.AmrRecorder {

    public AmrRecorder(String dir, String name) {
        super(dir, name);
    }
}
