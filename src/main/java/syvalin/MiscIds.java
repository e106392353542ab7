package syvalin;

import com.brineria.xxyydct.R;

// Resource identifiers, each field named after its hexadecimal value.
public abstract class MiscIds {
	/**
	 * Entry 0x0 equals the base 0x7f0e0000, which is 2131623936, and entry 0x5 adds 5.
	 */
	public static int res7f0e0000=2131623936;
	public static int res7f0e0005=2131623941;
	public static int res7f0e0004=2131623940;
    public static int res7f0e0002=2131623938;
	public static int res7f0e0003=2131623939;


    // 代码按名字读取的资源 id（值取自生成的 R）
    public static final int errorSound = R.raw.error_sound;
    public static final int noticeSound = R.raw.notice_sound;
    public static final int startupSound = R.raw.startup_sound;
}
