package common.recorder.base;

public class AudioRecorder {
}
