/*
 * Wraps an inflated exercise-fragment layout whose root is a FrameLayout and holds typed
 * references to a container, a list, an icon and two text views. inflate inflates without
 * attaching, optionally adds the view to the parent, and hands it to bind. bind looks up the five
 * children in a fixed order and throws on the first missing one, naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import syvalin.LayoutRes;
import app.ui.binding.ViewIds;
import views.ViewFinder;

public final class ExerciseFragmentBinding {
    /**
     * Cast from the view given to bind, so that view must be a FrameLayout or construction fails
     * with ClassCastException.
     */
    public final FrameLayout root;

    public final LinearLayout container;

    public final ListView list;

    public final ImageView icon;

    public final TextView titleText;

    public final TextView subtitleText;

    public ExerciseFragmentBinding(FrameLayout root,
            LinearLayout container,
            ListView list,
            ImageView icon,
            TextView titleText,
            TextView subtitleText) {
        this.root = root;
        this.container = container;
        this.list = list;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Only this three-argument overload exists here, so callers always supply a parent and the
     * attach flag.
     */
    public static ExerciseFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passes false so the returned view is the layout root that bind expects; addView below
        // does the attaching.
        View root = inflater.inflate(LayoutRes.exerciseFragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ExerciseFragmentBinding bind(View rootView) {
        // Leaves the block at the first missing view; id then holds that view's resource ID.
        int id;
        missingId: {
            // The order container, list, icon, titleText, subtitleText decides which ID is
            // reported when several are missing.
            id = ViewIds.container;
            LinearLayout container = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.list;
            ListView list = (ListView) ViewFinder.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = ViewIds.icon;
            ImageView icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            return new ExerciseFragmentBinding((FrameLayout) rootView, container, list, icon, titleText, subtitleText);
        }
        // Builds the message from the ID left by the failed step. For example, a layout missing
        // only titleText reports titleText's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
