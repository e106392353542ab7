/*
 * Keeps six distinct integer values in public static, non-final fields, spanning 2131755013 to
 * 2131755416.
 */
package app.resources;

public abstract class ResGroupC {
	
	public static int groupCItem01 = 2131755416;
	public static int groupCItem02 = 2131755013;
	public static int groupCItem03 = 2131755415;
	public static int groupCItem04 = 2131755403;
	public static int groupCItem05 = 2131755082;
	public static int groupCItem06 = 2131755351;

}
