/*
 * Player lifecycle states; all() returns a fresh array of them in declaration order.
 */
package app.player;

public enum PlayerState {

    INVALID,
    ERROR,
    PREPARING,
    PREPARED,
    PLAYING,
    SEEK_TO_ING,
    PAUSE;

    public static PlayerState[] all() {
        return new PlayerState[]{INVALID, ERROR, PREPARING, PREPARED, PLAYING, SEEK_TO_ING, PAUSE};
    }
}
