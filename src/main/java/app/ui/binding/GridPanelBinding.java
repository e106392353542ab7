/*
 * Binds the grid-panel layout: a LinearLayout root with a button, a nested header binding, a
 * GridView and a footer LinearLayout. inflate loads LayoutIds.gridPanel and hands the tree to
 * bind. bind returns a binding or throws, naming the first view it did not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.ui.binding.LayoutIds;
import app.ui.binding.ViewIds;
import views.ViewFinder;

public final class GridPanelBinding {
    public final Button firstButton;
    public final LinearLayout footerLayout;
    public final HeaderBinding header;
    public final GridView gridView;
    public final LinearLayout rootView;

    public GridPanelBinding(LinearLayout rootView, Button firstButton, HeaderBinding header, GridView gridView, LinearLayout footerLayout) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.header = header;
        this.gridView = gridView;
        this.footerLayout = footerLayout;
    }

    /**
     * Checks run button, header, grid, footer. If the grid is missing, the footer is never looked
     * up, though the header binding has already been built by then.
     */
    public static GridPanelBinding bind(View rootView) {
        int firstButtonId = ViewIds.firstButtonId;
        Button firstButton = (Button) ViewFinder.findChildView(rootView, firstButtonId);
        if (firstButton != null) {
            int headerId = ViewIds.headerId;
            View headerView = ViewFinder.findChildView(rootView, headerId);
            if (headerView != null) {
                // The header is kept as a nested HeaderBinding built from the found view, not
                // as the raw view.
                HeaderBinding header = HeaderBinding.bind(headerView);
                int gridViewId = ViewIds.gridViewId;
                GridView gridView = (GridView) ViewFinder.findChildView(rootView, gridViewId);
                if (gridView != null) {
                    int footerId = ViewIds.footerId;
                    LinearLayout footerLayout = (LinearLayout) ViewFinder.findChildView(rootView, footerId);
                    if (footerLayout != null) {
                        // The cast of the root to LinearLayout happens only after every child was
                        // found.
                        return new GridPanelBinding((LinearLayout) rootView, firstButton, header, gridView, footerLayout);
                    }
                    // Each failure message uses the resource name of the id that was searched for.
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(footerId)));
                }
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(gridViewId)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(headerId)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(firstButtonId)));
    }

    /**
     * Inflates detached, then adds the view to parent only when attachToParent is true, which
     * needs a non-null parent.
     */
    public static GridPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.gridPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With no parent, the XML root's layout parameters are not applied until the caller places the
     * view.
     */
    public static GridPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }
}
