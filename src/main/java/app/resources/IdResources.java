/*
 * Supplies forty-eight integer values as public static fields, read by name from elsewhere; the
 * class has no behaviour of its own.
 */
package app.resources;

public abstract class IdResources {

	/**
	 * Non-final, so each read returns whatever was last assigned rather than a value inlined at
	 * compile time.
	 */
	public static int idRes01 = 2131230780;
	public static int idRes02 = 2131230782;
	public static int idRes03 = 2131230975;
	public static int idRes04 = 2131230776;
	public static int idRes05 = 2131231283;

	public static int idRes06 = 2131231213;
	public static int idRes07 = 2131231080;
	/**
	 * idRes08 holds the smallest value, 2131230768, and idRes13 the largest, 2131231293; the
	 * forty-eight values are all distinct, so each name maps to a different number.
	 */
	public static int idRes08 = 2131230768;
	public static int idRes09 = 2131230774;
	public static int idRes10 = 2131231204;

	public static int idRes11 = 2131231206;
	public static int idRes12 = 2131231199;
	public static int idRes13 = 2131231293;
	public static int idRes14 = 2131230967;
	public static int idRes15 = 2131230783;

	public static int idRes16 = 2131231284;
	public static int idRes17 = 2131230885;
	public static int idRes18 = 2131231225;
	public static int idRes19 = 2131230930;
	public static int idRes20 = 2131230834;

	public static int idRes21 = 2131230773;
	public static int idRes22 = 2131231205;
	public static int idRes23 = 2131231194;
	public static int idRes24 = 2131231203;
	public static int idRes25 = 2131230786;

	public static int idRes26 = 2131230880;
	public static int idRes27 = 2131230868;
	public static int idRes28 = 2131230769;
	public static int idRes29 = 2131230923;
	public static int idRes30 = 2131230879;

	/**
	 * Adjacent values can sit far apart in the list: 2131231193 is here in idRes31, 2131231194 in
	 * idRes23 and 2131231195 in idRes46, so search by value rather than by position.
	 */
	public static int idRes31 = 2131231193;
	public static int idRes32 = 2131230770;
	public static int idRes33 = 2131230958;
	public static int idRes34 = 2131231245;
	public static int idRes35 = 2131231200;

	public static int idRes36 = 2131231286;
	public static int idRes37 = 2131231202;
	public static int idRes38 = 2131230886;
	public static int idRes39 = 2131230791;

	public static int idRes40 = 2131230869;
	public static int idRes41 = 2131231201;
	public static int idRes42 = 2131231137;

	public static int idRes43 = 2131231266;
	public static int idRes44 = 2131231050;
	public static int idRes45 = 2131231227;
	public static int idRes46 = 2131231195;
	public static int idRes47 = 2131231246;

	public static int idRes48 = 2131231265;

}
