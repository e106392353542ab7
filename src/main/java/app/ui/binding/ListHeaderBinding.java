/*
 * Binds a list header layout made of a LinearLayout root, a toolbar wrapped in its own nested
 * HeaderBinding, and a list view. Both inflate overloads end in bind, which throws with the
 * resource name of the first required id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brineria.xxyydct.view.ListViewForScrollView;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import views.ViewFinder;

public final class ListHeaderBinding
{
    public final HeaderBinding headerBinding;

    public final ListViewForScrollView listView;
    public final LinearLayout rootView;

    public ListHeaderBinding(LinearLayout rootView, HeaderBinding headerBinding, ListViewForScrollView listView)
    {
        this.rootView = rootView;
        this.headerBinding = headerBinding;
        this.listView = listView;
    }

    public LinearLayout getRoot()
    {
        return rootView;
    }

     /**
      * Uses a null parent and no attaching, so the root gets no parent layout params and is
      * returned detached for the caller to place.
      */
     public static ListHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
     }
 
     public static ListHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.list_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
     }
 
     public static ListHeaderBinding bind(View rootView) {
        // Holds the id of the current lookup, so the exception after a break names the view that
        // was not found.
        int id;
        // Any missing view breaks out to the exception below.
        missingId: {
            id = ResourceIds.toolbar;
            View headerBinding = ViewFinder.findChildViewById(rootView, id);
            if (headerBinding == null) {
                break missingId;
            }
            // The nested binding is built before the list lookup, and nothing catches its
            // exceptions. Any exception from HeaderBinding.bind therefore reaches the caller
            // before a missing list view can be reported.
            HeaderBinding binding_headerBinding = HeaderBinding.bind(headerBinding);

            id = ResourceIds.header_list_view;
            ListViewForScrollView listView = (ListViewForScrollView) ViewFinder.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails here with ClassCastException, after both
            // children have been resolved.
            return new ListHeaderBinding((LinearLayout) rootView, binding_headerBinding, listView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
     }
 
}
