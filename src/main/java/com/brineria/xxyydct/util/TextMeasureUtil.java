/*
 * Static helpers that measure how wide a string renders at a given text size and test character
 * sequences for blankness. measureTextViewWidth takes a TextView's text size, measures with a
 * fresh Paint through measureTextWidth and applies the view's horizontal scale, and isNotBlank is
 * simply the negation of isBlank.
 */
package com.brineria.xxyydct.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

public abstract class TextMeasureUtil {

    /**
     * 判断字符串s是否不为空
     *
     * @param s 字符序列（字符类型）
     * @return 结果
     */
    public static boolean isNotBlank(final CharSequence s) {
        return !isBlank(s);
    }

    /**
     * 测量字符串的长度（float）
     *
     * @param string   字符串
     * @param textSize 字符的大小
     * @return 结果
     */
    public static float measureTextWidth(String string, float textSize) {
        Paint paint = new Paint();//用来测量
        paint.setTextSize(textSize);//设置值与真实值一样
        return paint.measureText(string);//得到总体长度
    }

    /**
     * 测量字符串在文本视图中的宽度
     *
     * @param string   字符串
     * @param textView 文本视图
     * @return 结果
     */
    public static float measureTextViewWidth(String string, TextView textView) {
        if (textView == null || TextUtils.isEmpty(string)) {
            return 0;
        }
        final float textSize = textView.getTextSize();
        final float width = measureTextWidth(string, textSize);
        // Applies the view's horizontal text scale to the unscaled width, e.g. 100 pixels at
        // scaleX 1.5 gives 150.
        return textView.getTextScaleX() * width;
    }

    /**
     * 判断字符串s是否为空白（null、空串、"null" 或只含空白字符）
     *
     * @param s 字符序列（字符类型）
     * @return 结果
     */
    public static boolean isBlank(final CharSequence s) {
        if (s == null) {
            return true;
        }
        final int length = s.length();
        // equals is called on s, so only a String holding "null" matches; a StringBuilder with
        // that content goes on to the whitespace loop and counts as not blank.
        if (length == 0 || s.equals("null")) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

}
