/*
 * Binds a FrameLayout root to a ListViewForScrollView, an empty-state TextView and positive and
 * negative Buttons. inflate inflates the layout unattached, adds it to parent only when asked, and
 * hands the root to bind. bind resolves the four children by ID and either returns a binding with
 * every field set or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brineria.xxyydct.view.ListViewForScrollView;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import views.ViewFinder;

public final class ScrollListBinding {
  public final FrameLayout rootView;

  public final ListViewForScrollView listView;

  public final TextView emptyText;

  public final Button positiveButton;

  public final Button negativeButton;

  public ScrollListBinding(FrameLayout rootView, ListViewForScrollView listView,
      TextView emptyText, Button positiveButton, Button negativeButton) {
    this.rootView = rootView;
    this.listView = listView;
    this.emptyText = emptyText;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ScrollListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false here and calling addView manually means parent only supplies layout params
    // unless attachToParent is true; in that case parent must not be null.
    View root = inflater.inflate(LayoutRes.scrollList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScrollListBinding bind(View rootView) {
    int id;
    // a missing required view throws NPE
    ListViewForScrollView listView;
    // Lookups run in field order and stop at the first absence; for example, if emptyText is
    // missing, id is left at ResourceIds.emptyText and neither button is searched.
    id = ResourceIds.listView;
    listView = ViewFinder.findChildViewById(rootView, id);
    if (listView != null) {

      TextView emptyText;
      id = ResourceIds.emptyText;
      emptyText = ViewFinder.findChildViewById(rootView, id);
      if (emptyText != null) {

        Button positiveButton;
        id = ResourceIds.positiveButton;
        positiveButton = ViewFinder.findChildViewById(rootView, id);
        if (positiveButton != null) {

          Button negativeButton;
          id = ResourceIds.negativeButton;
          negativeButton = ViewFinder.findChildViewById(rootView, id);
          if (negativeButton != null) {
            return new ScrollListBinding((FrameLayout) rootView, listView, emptyText, positiveButton, negativeButton);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
