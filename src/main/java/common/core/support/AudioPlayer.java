package common.core.support;

public class AudioPlayer {
}
