/*
 * Holds thirteen distinct integer values in public static, non-final fields, with no other
 * members.
 */
package app.resources;

public abstract class ResGroupB {

	public static int groupBItem01 = 2131689484;
	public static int groupBItem02 = 2131689485;
	public static int groupBItem03 = 2131689483;
	/**
	 * groupBItem04 has the lowest value, 2131689473, and groupBItem10 the highest, 2131689493.
	 */
	public static int groupBItem04 = 2131689473;
	public static int groupBItem05 = 2131689482;

	public static int groupBItem06 = 2131689486;
	public static int groupBItem07 = 2131689489;
	public static int groupBItem08 = 2131689481;
	public static int groupBItem09 = 2131689487;
	public static int groupBItem10 = 2131689493;

	public static int groupBItem11 = 2131689476;
	public static int groupBItem12 = 2131689480;
	public static int groupBItem13 = 2131689488;

}
