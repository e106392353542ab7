/*
 * A single static step that turns a note's marked-up text into a Spanned by delegating to
 * HtmlText.
 */
package common.core.support;

import android.text.Spanned;

import syvalin.HtmlText;

public class TextHelper {

    /** 课文注释内容带 HTML 标记，转成可显示的文字。 */
    public static Spanned format(String text) {
        return HtmlText.toSpanned(text);
    }
}
