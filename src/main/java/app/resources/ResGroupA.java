/*
 * Keeps twenty-two distinct integer values in public static, non-final fields read by name
 * elsewhere.
 */
package app.resources;

public abstract class ResGroupA {

	public static int groupAItem01 = 2131427339;
	public static int groupAItem02 = 2131427340;
	public static int groupAItem03 = 2131427335;
	/**
	 * groupAItem04 holds the smallest value, 2131427328; the rest run up to 2131427355 except
	 * groupAItem06.
	 */
	public static int groupAItem04 = 2131427328;
	public static int groupAItem05 = 2131427334;
	/**
	 * 2131427507 is the one value outside the 2131427328 to 2131427355 span that the other
	 * twenty-one fields fall in.
	 */
	public static int groupAItem06 = 2131427507;
	public static int groupAItem07 = 2131427341;
	public static int groupAItem08 = 2131427350;
	public static int groupAItem09 = 2131427353;
	public static int groupAItem10 = 2131427344;

	public static int groupAItem11 = 2131427333;
	public static int groupAItem12 = 2131427342;
	public static int groupAItem13 = 2131427349;
	public static int groupAItem14 = 2131427345;
	public static int groupAItem15 = 2131427330;

	public static int groupAItem16 = 2131427352;
	public static int groupAItem17 = 2131427347;
	public static int groupAItem18 = 2131427331;
	public static int groupAItem19 = 2131427355;
	public static int groupAItem20 = 2131427351;

	public static int groupAItem21 = 2131427343;
	public static int groupAItem22 = 2131427346;

}
