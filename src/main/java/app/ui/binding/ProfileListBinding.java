/*
 * Binds the views of a profile-list layout under a FrameLayout root: two ImageViews, an info
 * LinearLayout, a ListView, title and subtitle TextViews, one Button and a footer RelativeLayout.
 * inflate inflates without attaching, optionally adds the root to parent, then calls bind. bind
 * looks up each child by ID in turn and returns only once all eight are found; otherwise it
 * throws, naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import views.ViewFinder;

public final class ProfileListBinding {
  public final FrameLayout rootView;

  public final ImageView messageView;

  public final ImageView iconView;

  public final LinearLayout infoLayout;

  public final ListView listView;

  public final TextView titleView;

  public final TextView subtitleView;

  public final Button actionButton;

  public final RelativeLayout footerLayout;

  public ProfileListBinding(FrameLayout rootView, ImageView messageView, ImageView iconView,
      LinearLayout infoLayout, ListView listView, TextView titleView, TextView subtitleView,
      Button actionButton, RelativeLayout footerLayout) {
    this.rootView = rootView;
    this.messageView = messageView;
    this.iconView = iconView;
    this.infoLayout = infoLayout;
    this.listView = listView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.actionButton = actionButton;
    this.footerLayout = footerLayout;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ProfileListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true, parent cannot be null, because addView is called on it
    // directly.
    View root = inflater.inflate(LayoutRes.profileList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileListBinding bind(View rootView) {
    int id;
    // a missing required view throws NPE
    ImageView messageView;
    // Several IDs differ from the field names: messageView comes from messageHandler, titleView
    // from title, actionButton from cancelButton and footerLayout from bottomBar. A failure
    // message therefore shows those resource names, not the field names.
    id = ResourceIds.messageHandler;
    messageView = ViewFinder.findChildViewById(rootView, id);
    if (messageView != null) {

      ImageView iconView;
      id = ResourceIds.iconView;
      iconView = ViewFinder.findChildViewById(rootView, id);
      if (iconView != null) {

        LinearLayout infoLayout;
        id = ResourceIds.infoLayout;
        infoLayout = ViewFinder.findChildViewById(rootView, id);
        if (infoLayout != null) {

          ListView listView;
          id = ResourceIds.listView;
          listView = ViewFinder.findChildViewById(rootView, id);
          if (listView != null) {

            TextView titleView;
            id = ResourceIds.title;
            titleView = ViewFinder.findChildViewById(rootView, id);
            if (titleView != null) {

              TextView subtitleView;
              id = ResourceIds.subtitleView;
              subtitleView = ViewFinder.findChildViewById(rootView, id);
              if (subtitleView != null) {

                Button actionButton;
                id = ResourceIds.cancelButton;
                actionButton = ViewFinder.findChildViewById(rootView, id);
                if (actionButton != null) {

                  RelativeLayout footerLayout;
                  id = ResourceIds.bottomBar;
                  footerLayout = ViewFinder.findChildViewById(rootView, id);
                  if (footerLayout != null) {

                    // Reached only when all eight lookups succeeded; the root is cast rather than
                    // looked up, so it must be a FrameLayout.
                    return new ProfileListBinding((FrameLayout) rootView, messageView, iconView, infoLayout, listView, titleView, subtitleView, actionButton, footerLayout);
                  }
                }
              }
            }
          }
        }
      }
    }
    // id still holds the ID whose lookup returned null, because the nested checks stop at the
    // first failure and never run the later assignments.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
