/*
 * Holds the ten child views of the lt_launcher_media_item layout (four ImageViews and six
 * TextViews) as final fields of one object. inflate builds the layout and passes its root to bind.
 * bind looks up each id in a fixed order and stops at the first one that is absent. Callers get
 * either a binding whose every field is non-null or a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import views.ViewFinder;

public final class MediaItemBinding {
  public final FrameLayout rootView;

  public final ImageView albumView;

  public final ImageView artistView;

  public final ImageView badge;

  public final ImageView bottomLeftIcon;

  public final TextView bottomRightTextView;

  public final TextView coverTextView;

  public final TextView labelTextView;

  public final TextView subtitleTextView;

  public final TextView topLeftTextView;

  public final TextView topRightTextView;

  /**
   * Only stores references and does no lookup or null check, so a caller that builds the binding
   * directly must pass the views itself.
   */
  public MediaItemBinding(FrameLayout rootView, ImageView albumView,
      ImageView artistView, ImageView badge,
      ImageView bottomLeftIcon, TextView bottomRightTextView,
      TextView coverTextView, TextView labelTextView, TextView subtitleTextView,
      TextView topLeftTextView, TextView topRightTextView) {
    this.rootView = rootView;
    this.albumView = albumView;
    this.artistView = artistView;
    this.badge = badge;
    this.bottomLeftIcon = bottomLeftIcon;
    this.bottomRightTextView = bottomRightTextView;
    this.coverTextView = coverTextView;
    this.labelTextView = labelTextView;
    this.subtitleTextView = subtitleTextView;
    this.topLeftTextView = topLeftTextView;
    this.topRightTextView = topRightTextView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static MediaItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the inflated view rather than parent, and
    // that view is what bind receives; attaching it by hand afterwards keeps it that way. If
    // attachToParent is true and parent is null, the addView call throws.
    View root = inflater.inflate(R.layout.lt_launcher_media_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MediaItemBinding bind(View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id holding the id that failed. For
    // example, if coverTextView is absent, the four image views and bottomRightTextView are found,
    // the sixth lookup returns null, and the message uses R.id.coverTextView.
    missingId: {
      id = R.id.albumView;
      ImageView albumView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (albumView == null) {
        break missingId;
      }

      id = R.id.artistView;
      ImageView artistView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (artistView == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.bottomLeftIcon;
      ImageView bottomLeftIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (bottomLeftIcon == null) {
        break missingId;
      }

      id = R.id.bottomRightTextView;
      TextView bottomRightTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (bottomRightTextView == null) {
        break missingId;
      }

      id = R.id.coverTextView;
      TextView coverTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (coverTextView == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      TextView labelTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.topLeftTextView;
      TextView topLeftTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (topLeftTextView == null) {
        break missingId;
      }

      id = R.id.topRightTextView;
      TextView topRightTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (topRightTextView == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so a root that is not a FrameLayout
      // throws ClassCastException instead of the missing-view error.
      return new MediaItemBinding((FrameLayout) rootView, albumView, artistView, badge,
          bottomLeftIcon, bottomRightTextView, coverTextView, labelTextView, subtitleTextView,
          topLeftTextView, topRightTextView);
    }
    // getResourceName gives a package-qualified name, for example one ending in id/coverTextView,
    // so the exception shows which layout entry was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
