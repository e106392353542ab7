/*
 * Constants copying the four R.raw sound ids click, error, start and success.
 */
package res;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class Sounds {
    public static final int click = R.raw.click;
    public static final int error = R.raw.error;
    public static final int start = R.raw.start;
    public static final int success = R.raw.success;
}
