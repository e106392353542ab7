/*
 * Constants copying the R.drawable ids streaming1, streaming2 and tile_background, following the
 * same pattern as the res classes.
 */
package resource;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class DrawableIds {
    public static final int streaming1 = R.drawable.streaming1;
    public static final int streaming2 = R.drawable.streaming2;
    public static final int tile_background = R.drawable.tile_background;
}
