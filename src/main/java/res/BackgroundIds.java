/*
 * Static constants copying R.drawable ids for bg_letter_option and gamebg1 to gamebg10. Each field
 * reads the R field of the same name, so renaming or removing that drawable breaks compilation
 * here.
 */
package res;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class BackgroundIds {
    public static final int bg_letter_option = R.drawable.bg_letter_option;
    public static final int gamebg1 = R.drawable.gamebg1;
    public static final int gamebg10 = R.drawable.gamebg10;
    public static final int gamebg2 = R.drawable.gamebg2;
    public static final int gamebg3 = R.drawable.gamebg3;
    public static final int gamebg4 = R.drawable.gamebg4;
    public static final int gamebg5 = R.drawable.gamebg5;
    public static final int gamebg6 = R.drawable.gamebg6;
    public static final int gamebg7 = R.drawable.gamebg7;
    public static final int gamebg8 = R.drawable.gamebg8;
    public static final int gamebg9 = R.drawable.gamebg9;
}
