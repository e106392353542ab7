/*
 * Collects the view ids of example sentence rows (audio, practice, text, translation) and of
 * option rows (mark, text) as static final copies of R.id fields.
 */
package common;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class ViewIds {
    public static final int example_audio = R.id.example_audio;
    public static final int example_practice = R.id.example_practice;
    public static final int example_text = R.id.example_text;
    public static final int example_translation = R.id.example_translation;
    public static final int option_mark = R.id.option_mark;
    public static final int option_text = R.id.option_text;
}
