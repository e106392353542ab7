/*
 * Binds the R.layout.pager_panel tree to a header binding and a CustomViewPager. inflate builds
 * the tree and passes it to bind. bind looks up the header and then the pager, and throws naming
 * the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brineria.xxyydct.view.CustomViewPager;

import app.R;
import viewutil.ViewFinder;

/** 分页面板节点（header + ViewPager 容器）。root 根节点为 LinearLayout。 */
public final class PagerPanelBinding {
  @NonNull public final LinearLayout root;

  @NonNull public final HeaderBinding header;

  /**
   * bind casts the view with R.id.pager to CustomViewPager, so a different view type under that ID
   * throws ClassCastException.
   */
  @NonNull public final CustomViewPager pager;

  public PagerPanelBinding(@NonNull LinearLayout root, @NonNull HeaderBinding header,
      @NonNull CustomViewPager pager) {
    this.root = root;
    this.header = header;
    this.pager = pager;
  }

  public @NonNull LinearLayout getRoot() { return root; }

  @NonNull
  public static PagerPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pager_panel, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) { parent.addView(root); }
    return bind(root);
  }

  @NonNull
  public static PagerPanelBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.header;
    View header_ = ViewFinder.findChildViewById(rootView, id);
    if (header_ != null) {
      HeaderBinding header_binding = HeaderBinding.bind(header_);
      id = R.id.pager;
      CustomViewPager pager = (CustomViewPager) ViewFinder.findChildViewById(rootView, id);
      if (pager != null) {

        return new PagerPanelBinding((LinearLayout) rootView,
            header_binding,
            pager);
      }
    }
    // Example: if the header is missing, id is still R.id.header and the pager is never looked up;
    // only a missing pager leaves id as R.id.pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + missingId);
  }
}
