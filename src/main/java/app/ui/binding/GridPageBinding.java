/*
 * Wraps the grid_page layout in a binding whose final fields hold a GridView, an empty-state
 * LinearLayout with an icon and two texts, and the FrameLayout root. inflate creates the layout
 * and delegates to bind, which checks five ids in order and throws naming the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.binding.LayoutIds;
import syvalin.ResourceIds;
import views.ViewFinder;

public final class GridPageBinding {
  public final FrameLayout rootView;

  public final LinearLayout emptyStateLayout;

  public final GridView gridView;

  public final ImageView iconImage;

  public final TextView messageText;

  public final TextView titleText;

  public GridPageBinding(FrameLayout rootView, GridView gridView,
      LinearLayout emptyStateLayout, ImageView iconImage, TextView titleText,
      TextView messageText) {
    this.rootView = rootView;
    this.emptyStateLayout = emptyStateLayout;
    this.gridView = gridView;
    this.iconImage = iconImage;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static GridPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.grid_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GridPageBinding bind(View rootView) {
    int id;

    // Any missing view leaves this block and is reported below.
    missingId: {
      // Each id is assigned before its lookup so that a break leaves the id of the missing view
      // for the exception message after the block.
      id = ResourceIds.grid_view;
      GridView gridView = (GridView) ViewFinder.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = ResourceIds.empty_state_layout;
      LinearLayout emptyStateLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      // The fields are filled from the image_view, description_text and stock_text ids. iconImage,
      // titleText and messageText therefore refer to the views with those ids, not to ids matching
      // the field names.
      id = ResourceIds.image_view;
      ImageView iconImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.description_text;
      TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.stock_text;
      TextView messageText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The constructor takes gridView before emptyStateLayout, unlike the field order. Only the
      // shown argument order keeps each field on its intended view. The cast requires a
      // FrameLayout root.
      return new GridPageBinding((FrameLayout) rootView, gridView, emptyStateLayout, iconImage, titleText, messageText);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
