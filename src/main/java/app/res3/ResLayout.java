/*
 * Holds one mutable static integer field, layoutMain, with a fixed starting value.
 */
package app.res3;

public abstract class ResLayout {
	public static int layoutMain = 2130903253;
}
