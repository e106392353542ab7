/*
 * Holds one shared integer attribute id as a mutable static field.
 */
package app.resources2;

public abstract class ThemeRes {
	public static int themeAttr = 2130903080;
}
