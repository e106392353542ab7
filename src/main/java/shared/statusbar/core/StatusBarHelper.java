/*
 * StatusBarUtil subclass that passes the Activity to its constructor; with(activity) is a static
 * shortcut that returns a new instance on each call.
 */
package shared.statusbar.core;

import android.app.Activity;

/** 沉浸式状态栏：即 statusbar.StatusBarUtil */
public class StatusBarHelper extends statusbar.StatusBarUtil {
    public StatusBarHelper(Activity activity) {
        super(activity);
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }
}
