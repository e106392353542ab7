/*
 * Binds the list_panel2 layout, whose root is a FrameLayout and whose list uses the
 * panel_list_view id. It holds the same toolbar-and-list pair as the header binding. bind turns
 * the toolbar into a nested HeaderBinding, then finds the list. It throws with the resource name
 * of the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brineria.xxyydct.view.ListViewForScrollView;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import views.ViewFinder;

public final class ListPanelBinding2
{
    public final HeaderBinding headerBinding;

    public final ListViewForScrollView listView;
    public final FrameLayout rootView;

    public ListPanelBinding2(FrameLayout rootView, HeaderBinding headerBinding, ListViewForScrollView listView)
    {
        this.rootView = rootView;
        this.headerBinding = headerBinding;
        this.listView = listView;
    }

    public FrameLayout getRoot()
    {
        return rootView;
    }

     public static ListPanelBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
     }
 
     /**
      * Passes the parent to the inflater only for layout params and attaches later with addView.
      * inflate with attaching on would return the parent, not the inflated root that bind needs.
      */
     public static ListPanelBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.list_panel2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
     }
 
     public static ListPanelBinding2 bind(View rootView) {
        // Updated just before each lookup, so the message after a break names that lookup's id,
        // for example panel_list_view when only the list is absent.
        int id;
        // Any missing view breaks out to the exception below.
        missingId: {
            id = ResourceIds.toolbar;
            View headerView = ViewFinder.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            // Here the toolbar is only checked for presence. HeaderBinding.bind checks its
            // inner views and may throw first.
            HeaderBinding binding_headerView = HeaderBinding.bind(headerView);

            id = ResourceIds.panel_list_view;
            ListViewForScrollView listView = (ListViewForScrollView) ViewFinder.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The root is cast to FrameLayout last, after both children are resolved; any other
            // root type throws ClassCastException.
            return new ListPanelBinding2((FrameLayout) rootView, binding_headerView, listView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
     }
 
}
