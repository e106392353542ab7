/*
 * Holds the views of the grid panel layout, including a nested toolbar binding. inflate always
 * inflates detached, attaches only on request, then binds. bind checks children in nested order
 * and, on the first one missing, throws with the name of its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyydct.view.MyGridView;

import app.R;
import viewutil.ViewFinder;

/** 网格面板节点（工具栏 + 文字标题 + MyGridView + ViewPager）。root 根节点为 LinearLayout。 */
public final class PagerGridBinding {
  @NonNull public final LinearLayout root;

  /**
   * Sub-binding for the included toolbar. It is bound before the grid, title and pager lookups.
   */
  @NonNull public final ToolbarFormBinding toolbarBinding;

  @NonNull public final MyGridView gridView;

  /**
   * Found by id grid_title, not title_text.
   */
  @NonNull public final TextView titleText;

  /**
   * Uses id pager like PagerPanelBinding, but here it is cast to ViewPager rather than
   * CustomViewPager.
   */
  @NonNull public final ViewPager pager;

  public PagerGridBinding(@NonNull LinearLayout root, @NonNull ToolbarFormBinding toolbar,
      @NonNull MyGridView gridView, @NonNull TextView titleText, @NonNull ViewPager pager) {
    this.root = root;
    this.toolbarBinding = toolbar;
    this.gridView = gridView;
    this.titleText = titleText;
    this.pager = pager;
  }

  public @NonNull LinearLayout getRoot() { return root; }

  @NonNull
  public static PagerGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Reads app.R.layout.grid_panel, not the grid_panel_b or grid_panel_br ids held in this
    // package's own constant classes.
    View root = inflater.inflate(R.layout.grid_panel, parent, false);
    // attachToParent true with a null parent throws NullPointerException here.
    if (attachToParent) { parent.addView(root); }
    // When attaching, the view is already in the parent even if bind then throws.
    return bind(root);
  }

  @NonNull
  public static PagerGridBinding bind(@NonNull View rootView) {
    // The id of the current lookup. When a view is missing, the thrown message carries its
    // resource name.
    int id;
    id = R.id.toolbar;
    View toolbar_ = ViewFinder.findChildViewById(rootView, id);
    if (toolbar_ != null) {
      // The nested bind runs before the remaining lookups, so any exception it raises comes before
      // a missing grid, title or pager could be reported.
      ToolbarFormBinding toolbar_binding = ToolbarFormBinding.bind(toolbar_);
      id = R.id.grid_view;
      // The cast runs before the null check; a view with this id of another class throws
      // ClassCastException rather than the missing-view exception.
      MyGridView grid_view = (MyGridView) ViewFinder.findChildViewById(rootView, id);
      if (grid_view != null) {
        id = R.id.grid_title;
        TextView title_text = (TextView) ViewFinder.findChildViewById(rootView, id);
        if (title_text != null) {
          id = R.id.pager;
          ViewPager pager = (ViewPager) ViewFinder.findChildViewById(rootView, id);
          if (pager != null) {

            // The root cast runs only after every child is found; a root that is not a
            // LinearLayout throws ClassCastException here.
            return new PagerGridBinding((LinearLayout) rootView,
                toolbar_binding,
                grid_view, title_text, pager);
          }
        }
      }
    }
    // Reached by falling out of any nested if; id then holds the lookup that returned null, for
    // example R.id.grid_title when only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + missingId);
  }
}
