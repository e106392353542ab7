/*
 * Converts dp to whole pixels with the display density of the given context; four extra names
 * forward to the same conversion.
 */
package com.brineria.xxyydct.util;

import android.content.Context;

/** dp 转 px（按给定上下文的屏幕密度，四舍五入） */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds halves up for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) { return dip2px(context, dp); }

    public static int dpToPx(Context context, float dp) { return dip2px(context, dp); }

    public static int toPixels(Context context, float dp) { return dip2px(context, dp); }

    public static int dp(Context context, float dp) { return dip2px(context, dp); }
}
