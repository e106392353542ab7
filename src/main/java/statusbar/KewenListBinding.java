/*
 * Subclass of StatusBarUtil that adds nothing but an Activity constructor.
 */
package statusbar;

/** 沉浸式状态栏：即 statusbar.StatusBarUtil */
public class KewenListBinding extends statusbar.StatusBarUtil {
    public KewenListBinding(android.app.Activity activity) {
        super(activity);
    }
}
