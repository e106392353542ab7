/*
 * Binds the list_panel3 layout: a LinearLayout root with a toolbar wrapped in a nested
 * HeaderBinding and a list found under the list_view id. inflate builds the tree and passes its
 * root to bind. bind stops at the first missing id and throws with that id's resource name.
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

public final class ListPanelBinding3
{
    public final HeaderBinding headerBinding;

    public final ListViewForScrollView listView;
    public final LinearLayout rootView;

    public ListPanelBinding3(LinearLayout rootView, HeaderBinding headerBinding, ListViewForScrollView listView)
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
      * Inflates with no parent and no attaching, so the root has no parent layout params and the
      * caller adds getRoot to a container.
      */
     public static ListPanelBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
     }
 
     public static ListPanelBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.list_panel3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
     }
 
     public static ListPanelBinding3 bind(View rootView) {
        int id;
        // Any missing view breaks out to the exception below.
        missingId: {
            id = ResourceIds.toolbar;
            View headerView = ViewFinder.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            // Built right after the toolbar check and not caught, so an exception from
            // HeaderBinding.bind reaches the caller before the list lookup runs.
            HeaderBinding binding_headerView = HeaderBinding.bind(headerView);

            id = ResourceIds.list_view;
            ListViewForScrollView listView = (ListViewForScrollView) ViewFinder.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The root is cast only after both children are found; a root of another type throws
            // ClassCastException here.
            return new ListPanelBinding3((LinearLayout) rootView, binding_headerView, listView);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
     }
 
}
