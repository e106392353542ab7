/*
 * Makes StatusBarUtil available under this name, forwarding the Activity to its constructor.
 */
package helper;

/** 沉浸式状态栏：即 statusbar.StatusBarUtil */
public class HeaderHelper extends statusbar.StatusBarUtil {
    public HeaderHelper(android.app.Activity activity) {
        super(activity);
    }
}
