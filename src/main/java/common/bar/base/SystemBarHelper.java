/*
 * Status bar helper whose static with() builds a new instance around the given Activity on every
 * call; it adds nothing else.
 */
package common.bar.base;

import android.app.Activity;

/** 沉浸式状态栏：即 statusbar.StatusBarUtil */
public class SystemBarHelper extends statusbar.StatusBarUtil {
    public SystemBarHelper(Activity activity) {
        super(activity);
    }

    public static SystemBarHelper with(Activity activity) {
        return new SystemBarHelper(activity);
    }
}
