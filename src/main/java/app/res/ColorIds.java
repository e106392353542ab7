/*
 * Holds two color resource ids as mutable public static fields.
 */
package app.res;

public abstract class ColorIds {
    public static int colorRes1 = 2131034160;
    public static int colorRes2 = 2131034161;
}
