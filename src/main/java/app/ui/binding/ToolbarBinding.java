/*
 * Wraps a Toolbar root with its title and subtitle TextViews; there is no inflate here, so bind
 * needs an already inflated toolbar.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import syvalin.ResourceIds;
import views.ViewFinder;

public final class ToolbarBinding {
  public final Toolbar rootView;

  public final Toolbar toolbar;

  public final TextView titleView;

  public final TextView subtitleView;

  /**
   * The toolbar parameter comes last, after the text views, unlike the field order, so callers
   * must follow this parameter order.
   */
  public ToolbarBinding(Toolbar rootView, TextView titleView, TextView subtitleView,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  public static ToolbarBinding bind(View rootView) {
    int id;
    // a missing required view throws NPE
    TextView titleView;
    id = ResourceIds.toolbarTitle;
    titleView = ViewFinder.findChildViewById(rootView, id);
    if (titleView != null) {

      TextView subtitleView;
      id = ResourceIds.toolbarSubtitle;
      subtitleView = ViewFinder.findChildViewById(rootView, id);
      if (subtitleView != null) {
        // The one cast root fills both rootView and toolbar, so the two fields refer to the same
        // object; a root that is not a Toolbar throws ClassCastException.
        Toolbar toolbar = (Toolbar) rootView;
        return new ToolbarBinding(toolbar, titleView, subtitleView, toolbar);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
