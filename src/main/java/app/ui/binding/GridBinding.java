/*
 * Builds a holder for the grid layout from its root, a nested header binding and the grid view.
 * Both inflate overloads end in bind, which looks up each required child by id in order and throws
 * at the first lookup that yields null, so the holder is created only after every lookup has
 * succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import views.ViewFinder;

/**
 * Binds the views of the {@code LayoutRes.grid} layout.
 */
public final class GridBinding {
    public final LinearLayout root;

    public final HeaderBinding header;
    public final GridView gridView;

    public GridBinding(
            LinearLayout root,
            HeaderBinding header,
            GridView gridView) {
        this.root = root;
        this.header = header;
        this.gridView = gridView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static GridBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GridBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Parent only supplies layout params here, and attaching is a separate step, so bind
        // always gets the inflated root itself. When attachToParent is true, parent must not be
        // null.
        final View root = inflater.inflate(LayoutRes.grid, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static GridBinding bind(View rootView) {
        int id;

        id = ResourceIds.header;
        var headerView = ViewFinder.findView(rootView, id);
        if (headerView == null) {
            throw missingView(rootView, id);
        }
        HeaderBinding header = HeaderBinding.bind(headerView);

        id = ResourceIds.gridView;
        // A view with this id that is not a GridView fails this cast with ClassCastException
        // before the null check runs.
        var gridView = (GridView) ViewFinder.findView(rootView, id);
        if (gridView == null) {
            throw missingView(rootView, id);
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new GridBinding((LinearLayout) rootView, header, gridView);
    }

    private static NullPointerException missingView(View view, int id) {
        final String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
