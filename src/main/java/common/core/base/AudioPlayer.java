package common.core.base;

public class AudioPlayer {
}
