package common.util.base;

public class AudioPlayer {
}
