/*
 * Holds the views of the lt_launcher_grid_list layout in final fields, so callers can reach them
 * without looking each one up again. inflate creates the layout and hands its root to bind. bind
 * looks up the header, the grid and the list in that order. It either returns a filled binding or
 * throws an exception naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.R;
import views.ViewFinder;

public final class GridListBinding {
  public final LinearLayout rootView;

  /**
   * Holds the binding made for the child with id grid_header_view, not the raw header view.
   */
  public final HeaderBinding toolbarBinding;

  public final GridView gridView;

  public final ListView listView;

  public GridListBinding(LinearLayout rootView,
      HeaderBinding gridHeaderView, GridView gridView,
      ListView listView) {
    this.rootView = rootView;
    this.toolbarBinding = gridHeaderView;
    this.gridView = gridView;
    this.listView = listView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static GridListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent for layout params while
    // still returning the inflated root, which is what bind must receive; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.lt_launcher_grid_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GridListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.grid_header_view;
      // The header is fetched as a plain View and bound by HeaderBinding. Any failure there
      // surfaces before grid_view and list_view are checked.
      View gridHeaderView = ViewFinder.findChildViewById(rootView, id);
      if (gridHeaderView == null) {
        break missingId;
      }
      // The included header layout is bound through its own binding class.
      HeaderBinding gridHeaderBinding = HeaderBinding.bind(gridHeaderView);

      id = R.id.grid_view;
      GridView gridView = (GridView) ViewFinder.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = (ListView) ViewFinder.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      return new GridListBinding((LinearLayout) rootView, gridHeaderBinding, gridView,
          listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
