/*
 * Binds the scroll_content layout, a LinearLayout root with a header, a content layout and a
 * scroll view. bind wraps the header child in a HeaderBinding and then finds the other two by id,
 * returning a binding or throwing on the first missing view; inflate feeds a freshly inflated tree
 * into bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import viewutils.ViewFinder;

public final class ScrollContentBinding {
    public final LinearLayout rootLayout;
    /**
     * Named toolbarBinding here, while the constructor parameter and the other bindings use
     * toolbar.
     */
    public final HeaderBinding toolbarBinding;
    public final LinearLayout contentLayout;
    public final ScrollView scrollView;

    public ScrollContentBinding(final LinearLayout rootLayout, final HeaderBinding toolbar, final LinearLayout contentLayout, final ScrollView scrollView) {
        this.rootLayout = rootLayout;
        this.toolbarBinding = toolbar;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
    }

    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static ScrollContentBinding inflate(final LayoutInflater inflater, final ViewGroup root,
            final boolean attachToRoot) {
        final View rootView = inflater.inflate(LayoutRes.scroll_content, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    public static ScrollContentBinding bind(final View rootView) {
        int id;
        // The header is found under card_header, not header, so this layout's top bar carries a
        // different id from the other header-based layouts.
        id = ResourceIds.card_header;
        final View toolbarView = ViewFinder.findChildViewById(rootView, id);
        if (toolbarView != null) {
            final HeaderBinding toolbar = HeaderBinding.bind(toolbarView);
            id = ResourceIds.scroll_content_layout;
            final LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ResourceIds.scroll_view;
                final ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(rootView, id);
                if (scrollView != null) {
                    return new ScrollContentBinding((LinearLayout) rootView, toolbar, contentLayout, scrollView);
                }
            }
        }
        // id holds card_header, scroll_content_layout or scroll_view, whichever lookup came back
        // null first.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
