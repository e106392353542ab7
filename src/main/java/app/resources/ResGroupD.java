/*
 * Holds twelve distinct integer values in public static, non-final fields, read by name elsewhere.
 */
package app.resources;

public abstract class ResGroupD {

	public static int groupDItem01 = 2131099702;
	public static int groupDItem02 = 2131099703;
	public static int groupDItem03 = 2131099690;
	/**
	 * groupDItem04 holds the lowest value, 2131099657, and groupDItem07 the highest, 2131099999.
	 */
	public static int groupDItem04 = 2131099657;
	public static int groupDItem05 = 2131099689;

	public static int groupDItem06 = 2131099995;
	public static int groupDItem07 = 2131099999;

	public static int groupDItem08 = 2131099671;

	public static int groupDItem09 = 2131099996;
	public static int groupDItem10 = 2131099658;

	public static int groupDItem11 = 2131099670;
	public static int groupDItem12 = 2131099998;

}
