package syvalin;

// Resource identifiers, each field named after its hexadecimal value.
public abstract class DimenIds {
	/**
	 * Type byte 0x07 has the base 0x7f070000, which is 2131165184. Entry 0x7f, which is 127, gives
	 * 2131165311.
	 */
	public static int res7f07007f=2131165311;
	public static int res7f070098=2131165336;
	public static int res7f07006a=2131165290;
	public static int res7f070061=2131165281;
	public static int res7f070069=2131165289;
	public static int res7f070099=2131165337;
	public static int res7f0700a6=2131165350;
	public static int res7f07009d=2131165341;
	public static int res7f070068=2131165288;
	public static int res7f07009a=2131165338;
	public static int res7f0700a5=2131165349;
	public static int res7f07009e=2131165342;
	public static int res7f070066=2131165286;
	/**
	 * 0xdd is 221, so this value is 2131165405.
	 */
	public static int res7f0700dd=2131165405;
	public static int res7f0700a0=2131165344;
	public static int res7f070067=2131165287;
	public static int res7f0700d5=2131165397;
    public static int res7f07009b=2131165339;
	public static int res7f07009f=2131165343;

}
