/*
 * Binds the R.layout.list_panel tree to a header binding, a ListView and a footer LinearLayout.
 * inflate builds the tree and passes it to bind, which checks the three children in order and
 * throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import viewutil.ViewFinder;

/** 列表面板节点（header + ListView + footer）。root 根节点为 LinearLayout。 */
public final class ListPanelBinding {
  @NonNull public final LinearLayout root;

  @NonNull public final HeaderBinding header;

  @NonNull public final ListView list;

  @NonNull public final LinearLayout footer;

  public ListPanelBinding(@NonNull LinearLayout root, @NonNull HeaderBinding header,
      @NonNull ListView list, @NonNull LinearLayout footer) {
    this.root = root;
    this.header = header;
    this.list = list;
    this.footer = footer;
  }

  public @NonNull LinearLayout getRoot() { return root; }

  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the tree is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_panel, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) { parent.addView(root); }
    return bind(root);
  }

  @NonNull
  public static ListPanelBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.header;
    View header_ = ViewFinder.findChildViewById(rootView, id);
    if (header_ != null) {
      // The header is bound before the list and footer are looked up, so a header failure comes
      // out first.
      HeaderBinding header_binding = HeaderBinding.bind(header_);
      id = R.id.list;
      ListView list = (ListView) ViewFinder.findChildViewById(rootView, id);
      if (list != null) {
        id = R.id.footer;
        LinearLayout footer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
        if (footer != null) {

          return new ListPanelBinding((LinearLayout) rootView,
              header_binding,
              list, footer);
        }
      }
    }
    // Example: with the header and list present but the footer missing, id is R.id.footer here, so
    // the message names the footer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + missingId);
  }
}
