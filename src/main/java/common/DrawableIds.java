/*
 * Holds drawable ids for the right and wrong icons, the image placeholder and the word choice
 * background, each copied from R.drawable.
 */
package common;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class DrawableIds {
    public static final int icon_right = R.drawable.icon_right;
    public static final int icon_wrong = R.drawable.icon_wrong;
    public static final int image_placeholder = R.drawable.image_placeholder;
    public static final int word_choice_bg = R.drawable.word_choice_bg;
}
