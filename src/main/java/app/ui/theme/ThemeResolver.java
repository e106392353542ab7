/*
 * Builds a themed Context for a view from its XML attributes. createThemedContext reads the
 * themeOverlay style through resolveStyleId and returns the original context when there is no
 * overlay or the context is already wrapped with that same style. Otherwise it wraps the context
 * in a ThemedContextWrapper with the overlay, then applies any theme that resolveThemeStyle finds
 * on top of it.
 */
package app.ui.theme;

import ui.menu.ThemedContextWrapper;

import app.ui.styles.AttrIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public abstract class ThemeResolver {
    /**
     * Order matters: resolveThemeStyle reads index 0 (the platform theme attribute) and index 1
     * (the app's theme attribute) by position.
     */
    public static final int[] themeAttrs = new int[] {
            16842752, // android.R.attr.theme
            AttrIds.theme
    };

    public static final int[] styleAttrs = new int[] {
            AttrIds.themeOverlay
    };

    public static int resolveThemeStyle(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, themeAttrs);
        int androidThemeId = typedArray.getResourceId(0, 0);
        int appThemeId = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        // The platform theme attribute wins over the app's theme attribute; the result is 0 when
        // neither is set.
        return androidThemeId != 0 ? androidThemeId : appThemeId;
    }

    public static int resolveStyleId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, styleAttrs, defStyleAttr, defStyleRes);
        int styleId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return styleId;
    }

    public static Context createThemedContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int styleId = resolveStyleId(context, attributeSet, defStyleAttr, defStyleRes);
        // Wrapping is skipped when the context already carries this exact style, so repeated calls
        // do not nest identical wrappers.
        boolean alreadyWrapped = context instanceof ThemedContextWrapper
                && ((ThemedContextWrapper) context).getThemeResId() == styleId;
        if (styleId == 0 || alreadyWrapped) {
            return context;
        }
        Context themedContext = new ThemedContextWrapper(context, styleId);
        int themeStyle = resolveThemeStyle(context, attributeSet);
        if (themeStyle != 0) {
            // force=true lets the resolved theme override values that the overlay style already
            // set.
            themedContext.getTheme().applyStyle(themeStyle, true);
        }
        return themedContext;
    }
}
