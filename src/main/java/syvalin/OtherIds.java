package syvalin;

import com.brineria.xxyydct.R;

// Resource identifiers, each field named after its hexadecimal value.
public abstract class OtherIds {
    /**
     * 0x7f100000 is 2131755008, and adding entry 0xe4, which is 228, gives 2131755236.
     */
    public static int res7f1000e4=2131755236;
    public static int res7f1002be=2131755710;
    public static int res7f1000ed=2131755237;
    public static int res7f1000ee=2131755238;

    // 代码按名字读取的资源 id（值取自生成的 R）
    public static final int buttons_dialog = R.style.buttons_dialog;
    public static final int dialogStyle = R.style.dialogStyle;
    public static final int message_dialog = R.style.message_dialog;
}
