/*
 * Plain holder for one video track's properties, filled entirely by the constructor and exposed as
 * public mutable fields, with an equality check based on two of them.
 */
package app.player;

public class VideoInfo {
    public int width;
    public int height;
    public int frameRate;
    public int bitRate;
    public int duration;
    public int trackIndex;
    public String codecName;
    public String language;
    public String label;
    public boolean isDefault;

    public VideoInfo(int width, int height, int frameRate, int bitRate, int duration, int trackIndex, String codecName, String language, String label, boolean isDefault) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
        this.duration = duration;
        this.trackIndex = trackIndex;
        this.codecName = codecName;
        this.language = language;
        this.label = label;
        this.isDefault = isDefault;
    }

    /**
     * Two instances are equal when width and trackIndex match, even if every other field differs;
     * for example, a 1920-wide track 0 at 30 fps equals a 1920-wide track 0 at 60 fps.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VideoInfo) {
            VideoInfo other = (VideoInfo) obj;
            if (this.width == other.width && this.trackIndex == other.trackIndex) {
                return true;
            }
        }
        return false;
    }
}
