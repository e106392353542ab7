/*
 * Searches each direct child's subtree in turn and returns the first match. The root itself is
 * never matched, even when it carries the id, and a root that is not a ViewGroup always gives
 * null.
 */
package views;

import android.view.View;
import android.view.ViewGroup;

/** 绑定类查找子视图：在 rootView 的子树里按 id 找，找不到返回 null（与 androidx ViewBindings.findChildViewById 相同）。 */
public class ViewFinder {
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        // Children are tried in index order, and each subtree depth-first. When ids are
        // duplicated, the match in the lowest-indexed child wins.
        for (int i = 0; i < group.getChildCount(); i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static <T extends View> T findView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T findChildView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    /**
     * Returns null like the other aliases; it never throws when the view is absent.
     */
    public static <T extends View> T findRequiredView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }
}
