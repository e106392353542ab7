/*
 * Constants copying R.color ids for two button text colors and login_btn_bg_color1.
 */
package res;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class ColorRes {
    public static final int btn_text_primary = R.color.btn_text_primary;
    public static final int btn_text_secondary = R.color.btn_text_secondary;
    public static final int login_btn_bg_color1 = R.color.login_btn_bg_color1;
}
