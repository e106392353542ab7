/*
 * Holds one theme attribute resource id in a mutable static field.
 */
package app.res;

public abstract class ThemeIds {

    public static int themeAttrId = 2130903165;

}
