/*
 * Holds one style resource id in a mutable public static field.
 */
package app.res;

public abstract class StyleIds {

    public static int styleId = 2131755233;

}
