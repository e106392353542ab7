/*
 * Holds forty-six distinct integer values in public static fields that other code reads by name;
 * nothing here computes or changes them.
 */
package app.resources;

/**
 * Abstract with no abstract methods, so it cannot be instantiated directly and its fields are
 * reached through the class name.
 */
public abstract class DimenResources {

	/**
	 * The fields are not final, so they are not compile-time constants: each read fetches the
	 * current value, and an assignment anywhere changes it for every later reader.
	 */
	public static int dimenRes01 = 2131165199;
	public static int dimenRes02 = 2131165200;
	public static int dimenRes03 = 2131165245;
	public static int dimenRes04 = 2131165198;
	public static int dimenRes05 = 2131165273;

	public static int dimenRes06 = 2131165266;

	public static int dimenRes07 = 2131165247;
	/**
	 * Name order does not follow value order: dimenRes08 holds the smallest value, 2131165190, and
	 * dimenRes15 the largest, 2131165274.
	 */
	public static int dimenRes08 = 2131165190;

	public static int dimenRes09 = 2131165197;

	public static int dimenRes10 = 2131165263;
	public static int dimenRes11 = 2131165265;
	public static int dimenRes12 = 2131165257;
	public static int dimenRes13 = 2131165244;
	public static int dimenRes14 = 2131165205;
	public static int dimenRes15 = 2131165274;
	public static int dimenRes16 = 2131165217;
	public static int dimenRes17 = 2131165267;
	public static int dimenRes18 = 2131165221;
	public static int dimenRes19 = 2131165209;
	public static int dimenRes20 = 2131165194;
	public static int dimenRes21 = 2131165264;
	public static int dimenRes22 = 2131165255;
	public static int dimenRes23 = 2131165261;
	public static int dimenRes24 = 2131165206;
	public static int dimenRes25 = 2131165216;
	public static int dimenRes26 = 2131165210;
	public static int dimenRes27 = 2131165192;
	public static int dimenRes28 = 2131165220;
	public static int dimenRes29 = 2131165214;
	public static int dimenRes30 = 2131165254;
	public static int dimenRes31 = 2131165193;
	public static int dimenRes32 = 2131165233;
	public static int dimenRes33 = 2131165269;
	public static int dimenRes34 = 2131165258;
	public static int dimenRes35 = 2131165260;
	public static int dimenRes36 = 2131165219;
	public static int dimenRes37 = 2131165207;
	public static int dimenRes38 = 2131165211;
	public static int dimenRes39 = 2131165259;
	public static int dimenRes40 = 2131165248;
	public static int dimenRes41 = 2131165272;
	public static int dimenRes42 = 2131165246;
	public static int dimenRes43 = 2131165268;
	public static int dimenRes44 = 2131165256;
	public static int dimenRes45 = 2131165270;
	public static int dimenRes46 = 2131165271;

}
