/*
 * Binds the linear_content layout, a LinearLayout root holding a header and a content container.
 * bind resolves the header through HeaderBinding and the container by id, returning the binding or
 * throwing on the first missing view; both inflate overloads end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import viewutils.ViewFinder;

public final class LinearContentBinding {
    public final LinearLayout rootLayout;
    public final HeaderBinding toolbar;
    public final LinearLayout contentLayout;

    public LinearContentBinding(final LinearLayout rootLayout, final HeaderBinding toolbar, final LinearLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.contentLayout = contentLayout;
    }

    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static LinearContentBinding inflate(final LayoutInflater inflater, final ViewGroup root,
            final boolean attachToRoot) {
        final View rootView = inflater.inflate(LayoutRes.linear_content, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Forwards with a null parent and no attaching, so the view gets no layout parameters from a
     * container.
     */
    public static LinearContentBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LinearContentBinding bind(final View rootView) {
        int id;
        id = ResourceIds.header;
        final View toolbarView = ViewFinder.findChildViewById(rootView, id);
        if (toolbarView != null) {
            final HeaderBinding toolbar = HeaderBinding.bind(toolbarView);
            // The container is looked up under content_container, not content_layout, and exposed
            // as contentLayout.
            id = ResourceIds.content_container;
            final LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (contentLayout != null) {
                // The root cast requires the layout's root element to be a LinearLayout.
                return new LinearContentBinding((LinearLayout) rootView, toolbar, contentLayout);
            }
        }
        // id holds header or content_container, whichever lookup failed first.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
