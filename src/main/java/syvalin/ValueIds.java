package syvalin;

// Resource identifiers, each field named after its hexadecimal value.
public abstract class ValueIds {
	/**
	 * Type byte 0x05 has the base 0x7f050000, which is 2131034112. Entry 0x71, which is 113, gives
	 * 2131034225, and entry 0xf0 likewise gives 2131034352.
	 */
	public static int res7f050071=2131034225;
	public static int res7f050075=2131034229;
	public static int res7f050044=2131034180;
	public static int res7f050023=2131034147;
	public static int res7f050042=2131034178;
	public static int res7f05007a=2131034234;
	public static int res7f0500f0=2131034352;
	public static int res7f050040=2131034176;
	public static int res7f05007b=2131034235;
	public static int res7f0500f1=2131034353;
	public static int res7f050039=2131034169;
	public static int res7f05003a=2131034170;
	public static int res7f05007d=2131034237;
	public static int res7f0500f2=2131034354;
}
