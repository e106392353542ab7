/*
 * Holds mipmap ids for the answer slot, the star, the placeholder and the audio button states,
 * each a static final copy of an R.mipmap field.
 */
package common;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class MipmapIds {
    public static final int answer_slot_bg = R.mipmap.answer_slot_bg;
    /**
     * Each audio button has an idle image and a playing image; audio0, audio1 and the example
     * audio are separate pairs.
     */
    public static final int audio0_idle = R.mipmap.audio0_idle;
    public static final int audio0_playing = R.mipmap.audio0_playing;
    public static final int audio1_idle = R.mipmap.audio1_idle;
    public static final int audio1_playing = R.mipmap.audio1_playing;
    public static final int example_audio_idle = R.mipmap.example_audio_idle;
    public static final int example_audio_playing = R.mipmap.example_audio_playing;
    public static final int image_placeholder = R.mipmap.image_placeholder;
    public static final int star_on = R.mipmap.star_on;
}
