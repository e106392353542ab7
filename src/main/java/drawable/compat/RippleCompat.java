/*
 * Helpers for ripple and tint drawables whose behavior differs by Android version: setting a
 * ripple's radius, and turning a tint list and mode into a color filter.
 */
package drawable.compat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Ripple兼容工具类
 * 处理不同Android版本的Ripple兼容
 */
public abstract class RippleCompat {

    /**
     * 设置Ripple半径
     */
    public static void setRippleRadius(RippleDrawable rippleDrawable, int radius) {
        // API 23 and later expose setRadius. Earlier versions go through the declared setMaxRadius
        // method by reflection, and any reflection failure becomes an IllegalStateException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rippleDrawable.setRadius(radius);
        } else {
            try {
                Method method = RippleDrawable.class.getDeclaredMethod("setMaxRadius", int.class);
                method.invoke(rippleDrawable, radius);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                throw new IllegalStateException("Couldn't set RippleDrawable radius", e);
            }
        }
    }

    /**
     * 创建色调滤镜
     */
    public static PorterDuffColorFilter createTintFilter(Drawable tintDrawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint != null && tintMode != null) {
            // The color is picked for the drawable's current state and falls back to 0 when the
            // list has no match; with no tint or no mode the result is null.
            int color = tint.getColorForState(tintDrawable.getState(), 0);
            return new PorterDuffColorFilter(color, tintMode);
        }
        return null;
    }
}
