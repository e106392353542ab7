/*
 * Constants copying the R.drawable ids arrow_right and arrow_up.
 */
package res;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class DrawableRes {
    public static final int arrow_right = R.drawable.arrow_right;
    public static final int arrow_up = R.drawable.arrow_up;
}
