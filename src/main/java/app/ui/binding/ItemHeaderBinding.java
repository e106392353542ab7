/*
 * Binds a layout that nests a header view. bind finds the header child, delegates that child's own
 * views to HeaderBinding.bind, and then finds the item text. inflate creates LayoutIds.itemHeader
 * detached and attaches it to the parent by hand when requested.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.binding.LayoutIds;
import app.ui.binding.ViewIds;
import viewlookup.ViewFinder;

public final class ItemHeaderBinding {
    public final LinearLayout rootView;

    public final HeaderBinding header;

    public final TextView itemText;

    public ItemHeaderBinding(
            LinearLayout rootView, HeaderBinding header, TextView itemText) {
        this.rootView = rootView;
        this.header = header;
        this.itemText = itemText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemHeaderBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(LayoutIds.itemHeader, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemHeaderBinding bind(View rootView) {
        int id = ViewIds.header;
        // The child is looked up as a plain View because HeaderBinding.bind does its own typing
        // and requires the child to be a Toolbar.
        View headerView = ViewFinder.findView(rootView, id);
        if (headerView != null) {
            // A view missing inside the header is reported by HeaderBinding.bind with that inner
            // ID, before itemText is looked up.
            HeaderBinding header = HeaderBinding.bind(headerView);
            id = ViewIds.itemText;
            TextView itemText = ViewFinder.findView(rootView, id);
            if (itemText != null) {
                return new ItemHeaderBinding((LinearLayout) rootView, header, itemText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
