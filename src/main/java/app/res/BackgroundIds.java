/*
 * Copies the generated option_key drawable id into the constant optionKey.
 */
package app.res;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class BackgroundIds {
    public static final int optionKey = R.drawable.option_key;
}
