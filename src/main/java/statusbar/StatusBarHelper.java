/*
 * Another name for StatusBarUtil, built only from an Activity.
 */
package statusbar;

/** 沉浸式状态栏：即 statusbar.StatusBarUtil */
public class StatusBarHelper extends statusbar.StatusBarUtil {
    public StatusBarHelper(android.app.Activity activity) {
        super(activity);
    }
}
