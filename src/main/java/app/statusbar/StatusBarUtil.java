/*
 * Passes the activity straight to statusbar.StatusBarUtil, adding nothing but this package's name.
 */
package app.statusbar;

/** 沉浸式状态栏：即 statusbar.StatusBarUtil */
public class StatusBarUtil extends statusbar.StatusBarUtil {
    public StatusBarUtil(android.app.Activity activity) {
        super(activity);
    }
}
