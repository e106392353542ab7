/*
 * Binds a LinearLayout root to a card header, wrapped in its own CardHeaderBinding, and a
 * GridView; inflate delegates to bind, which finds both by ID and throws if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import views.ViewFinder;

public final class LinearGridBinding {
  public final LinearLayout rootView;

  public final CardHeaderBinding header;

  public final GridView gridView;

  public LinearGridBinding(LinearLayout rootView, CardHeaderBinding header, GridView gridView) {
    this.rootView = rootView;
    this.header = header;
    this.gridView = gridView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LinearGridBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.linearGrid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LinearGridBinding bind(View rootView) {
    int id;
    // a missing required view throws NPE
    View header;
    // The header is found under ResourceIds.currentSentences and bound before the grid is
    // searched, so its nested binding runs even when the grid lookup then fails.
    id = ResourceIds.currentSentences;
    header = ViewFinder.findChildViewById(rootView, id);
    if (header != null) {
      CardHeaderBinding headerBinding = CardHeaderBinding.bind(header);

      id = ResourceIds.gridView;
      GridView gridView = ViewFinder.findChildViewById(rootView, id);
      if (gridView != null) {
        // The root must be a LinearLayout or this cast throws.
        return new LinearGridBinding((LinearLayout) rootView, headerBinding, gridView);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
