package core.recorder.audio;

public class AudioRecorder {
}
