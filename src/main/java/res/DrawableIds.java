/*
 * Constants copying R.drawable ids for bg_letter_slot and the idle and playing sound icons.
 */
package res;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class DrawableIds {
    public static final int bg_letter_slot = R.drawable.bg_letter_slot;
    public static final int ic_sound_idle = R.drawable.ic_sound_idle;
    public static final int ic_sound_playing = R.drawable.ic_sound_playing;
}
