/*
 * Binds a LinearLayout whose children are a nested header view and a GridView. The header is
 * wrapped in its own HeaderBinding, so its views are reached through panel. Both inflate overloads
 * end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import views.ViewFinder;

public final class GridPanelBinding2 {
    public final LinearLayout rootView;

    public final HeaderBinding panel;

    public final GridView gridView;

    public GridPanelBinding2(LinearLayout rootView, HeaderBinding panel, GridView gridView) {
        this.rootView = rootView;
        this.panel = panel;
        this.gridView = gridView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static GridPanelBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.LayoutIds.gridPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GridPanelBinding2 inflate(LayoutInflater inflater) {
        // Uses no parent and never attaches, so the root gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    public static GridPanelBinding2 bind(View rootView) {
        int id;
        // Leaving this block means the view with the current id was not found.
        missingId: {
            id = R.ViewIds.panel;
            View _panel = ViewFinder.findView(rootView, id);
            if (_panel == null) {
                break missingId;
            }
            // The nested view is first checked for presence, then handed to HeaderBinding.bind.
            // Whatever that call does with the header's own children happens before gridView is
            // looked up.
            HeaderBinding panel = HeaderBinding.bind(_panel);

            id = R.ViewIds.gridView;
            GridView gridView = (GridView) ViewFinder.findView(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            return new GridPanelBinding2((LinearLayout) rootView, panel, gridView);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
