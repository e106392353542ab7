/*
 * Copies three generated drawable ids into camel-case constants: the idle and playing audio states
 * and a blank background.
 */
package app.res;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class DrawableIds {
    public static final int audioIdle = R.drawable.audio_idle;
    public static final int audioPlaying = R.drawable.audio_playing;
    public static final int blankBackground = R.drawable.blank_background;
}
