/*
 * Holds one mutable static integer field, dimenPrimary, with a fixed starting value.
 */
package app.res3;

public abstract class ResDimen {
	public static int dimenPrimary = 2131755709;
}
