/*
 * Constants copying the R.color ids clr_75, clr_correct and clr_wrong.
 */
package res;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class ColorIds {
    public static final int clr_75 = R.color.clr_75;
    public static final int clr_correct = R.color.clr_correct;
    public static final int clr_wrong = R.color.clr_wrong;
}
