/*
 * Builds a holder for the list layout from its root, a nested card header binding and the list
 * view. The only inflate overload takes a parent and an attach flag and hands the inflated root to
 * bind, which checks both children in order before creating the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import views.ViewFinder;

/**
 * Binds the views of the {@code LayoutRes.list} layout.
 */
public final class ListBinding {
    public final LinearLayout root;

    public final CardHeaderBinding header;
    public final ListView listView;

    public ListBinding(
            LinearLayout root,
            CardHeaderBinding header,
            ListView listView) {
        this.root = root;
        this.header = header;
        this.listView = listView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ListBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated without attaching, so parent only lends layout params. A null parent with
        // attachToParent true fails at addView.
        final View root = inflater.inflate(LayoutRes.list, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ListBinding bind(View rootView) {
        int id;

        // The header is looked up under the currentSentences id and is passed to
        // CardHeaderBinding.bind only after the null check.
        id = ResourceIds.currentSentences;
        var headerView = ViewFinder.findView(rootView, id);
        if (headerView == null) {
            throw missingView(rootView, id);
        }
        CardHeaderBinding cardHeaderBinding = CardHeaderBinding.bind(headerView);

        id = ResourceIds.listView;
        var listView = (android.widget.ListView) ViewFinder.findView(rootView, id);
        if (listView == null) {
            throw missingView(rootView, id);
        }

        return new ListBinding((LinearLayout) rootView, cardHeaderBinding, listView);
    }

    /**
     * The exception is returned, not thrown; bind throws it, and its message holds the resource
     * name looked up for the missing id.
     */
    private static NullPointerException missingView(View view, int id) {
        final String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
