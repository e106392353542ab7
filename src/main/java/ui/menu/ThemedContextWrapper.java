/*
 * Wraps a base Context so that inflation and style lookups use the given theme resource instead of
 * the base context's theme.
 */
package ui.menu;

import android.content.Context;

// 即 androidx 的 ContextThemeWrapper
public class ThemedContextWrapper extends androidx.appcompat.view.ContextThemeWrapper {
    public ThemedContextWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
