/*
 * Constants copying the R.id values enText, errorText, rightText and tipText; enText equals
 * res.ViewIds.enText.
 */
package resource;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class ViewIds {
    public static final int enText = R.id.enText;
    public static final int errorText = R.id.errorText;
    public static final int rightText = R.id.rightText;
    public static final int tipText = R.id.tipText;
}
