/*
 * Enum with two constants, CLICK and MARK, declared in that order.
 */
package player;

/**
 * Kinds of action applied to a line of text.
 */
public enum ClickMode {
    CLICK,
    MARK,
}
