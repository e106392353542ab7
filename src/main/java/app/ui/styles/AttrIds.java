/*
 * Copies the theme and themeOverlay attribute ids from the generated R under the same names.
 */
package app.ui.styles;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class AttrIds {
    public static final int theme = R.attr.theme;
    public static final int themeOverlay = R.attr.themeOverlay;
}
