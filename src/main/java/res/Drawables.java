/*
 * Constants copying the R.drawable ids placeholder and qr_logo.
 */
package res;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class Drawables {
    public static final int placeholder = R.drawable.placeholder;
    public static final int qr_logo = R.drawable.qr_logo;
}
