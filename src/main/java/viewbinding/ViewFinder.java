/*
 * Adds findChild as one more alias for views.ViewFinder's lookup.
 */
package viewbinding;

import android.view.View;

/** Same finder as views.ViewFinder. */
public class ViewFinder extends views.ViewFinder {
    public static <T extends View> T findChild(View rootView, int id) {
        return findChildViewById(rootView, id);
    }
}
