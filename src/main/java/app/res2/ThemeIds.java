/*
 * Holds one static integer resource id, exposed under the name themeId.
 */
package app.res2;

public abstract class ThemeIds {

    public static int themeId = 2130903669;

}
