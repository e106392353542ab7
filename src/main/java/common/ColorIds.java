/*
 * Holds the color ids for right answers, wrong answers and slot text, each a static final copy of
 * its R.color field.
 */
package common;

import com.brineria.xxyydct.R;

/** 资源 id：代码按名字读取的字段，值取自生成的 R。 */
public final class ColorIds {
    public static final int answer_right = R.color.answer_right;
    public static final int answer_wrong = R.color.answer_wrong;
    public static final int slot_text = R.color.slot_text;
}
