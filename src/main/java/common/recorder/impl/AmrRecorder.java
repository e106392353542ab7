package common.recorder.impl;

public class AmrRecorder {
}
