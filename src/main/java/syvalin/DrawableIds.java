package syvalin;

import com.brineria.xxyydct.R;

// Resource identifiers, each field named after its hexadecimal value.
public abstract class DrawableIds {
	/**
	 * 0x7f020000 is 2130837504, and adding entry 0xf, which is 15, gives 2130837519.
	 */
	public static int res7f02000f=2130837519;

    // 代码按名字读取的资源 id（值取自生成的 R）
    public static final int fadeInAnimator = R.animator.fade_in_animator;
}
