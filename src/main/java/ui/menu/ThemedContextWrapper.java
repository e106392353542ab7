package ui.menu;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

/** 套上指定主题（样式 id）的 Context；getThemeResId() 来自 ContextThemeWrapper。 */
public class ThemedContextWrapper extends ContextThemeWrapper {

    public ThemedContextWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
