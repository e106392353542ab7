package app.player;

/**
 * Kinds of action applied to a line of text.
 */
public enum LineAction {
    CLICK,
    MARK,
}
