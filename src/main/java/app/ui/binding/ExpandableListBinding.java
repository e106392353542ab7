/*
 * Binds the expandable_list layout: bind finds a toolbar child, wraps it in a ToolbarBinding, then
 * finds the list view, and returns all three together or throws naming the first missing id.
 * inflate produces the tree from the layout and routes it through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brineria.xxyydct.view.ExpandableListViewForScrollView;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import viewutils.ViewFinder;

public final class ExpandableListBinding {
    public final FrameLayout rootLayout;
    public final ToolbarBinding toolbar;
    public final ExpandableListViewForScrollView listView;

    public ExpandableListBinding(final FrameLayout rootLayout, final ToolbarBinding toolbar, final ExpandableListViewForScrollView listView) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.listView = listView;
    }

    public FrameLayout getRoot() {
        return rootLayout;
    }

    public static ExpandableListBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        // Inflating detached and adding afterwards keeps the inflated view, not the parent, as the
        // root handed to bind; attachToRoot true with a null root fails at addView.
        final View rootView = inflater.inflate(LayoutRes.expandable_list, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Only two ids are required; if toolbar is absent, id still holds toolbar at the throw,
     * otherwise it holds list_view.
     */
    public static ExpandableListBinding bind(final View rootView) {
        int id;
        id = ResourceIds.toolbar;
        final View toolbarView = ViewFinder.findChildViewById(rootView, id);
        if (toolbarView != null) {
            final ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
            id = ResourceIds.list_view;
            final ExpandableListViewForScrollView listView = (ExpandableListViewForScrollView) ViewFinder.findChildViewById(rootView, id);
            if (listView != null) {
                return new ExpandableListBinding((FrameLayout) rootView, toolbar, listView);
            }
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
