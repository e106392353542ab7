package common.recorder.base;

public class AmrRecorder {
}
