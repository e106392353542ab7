/*
 * Gathers the twenty child views of the lt_player_controls layout into final fields of one object:
 * playback buttons, status icons, text views and nested LinearLayouts. inflate builds the layout
 * and passes the inflated root to bind. bind casts the root to RelativeLayout, looks up twenty ids
 * in a fixed order and builds the binding once all of them are found. The first absent id ends the
 * labeled block and becomes the NullPointerException message. The root appears twice in the
 * result, once as rootView and once as container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyydct.anchorimageview.widget.AnchorImageView;

import app.R;
import views.ViewFinder;

public final class PlayerControlsBinding {
  public final RelativeLayout rootView;

  public final ImageView albumIcon;

  /**
   * This is the only field whose type comes from outside the Android framework; bind casts the
   * view found at R.id.anchorImage to that type.
   */
  public final AnchorImageView anchorImage;

  public final ImageView badge;

  public final ImageView bottomLeftIcon;

  public final TextView bottomRightTextView;

  /**
   * When the binding is built through bind, this is the same object as rootView; it holds a
   * different value only if the constructor is called directly.
   */
  public final RelativeLayout container;

  public final LinearLayout controlsLayout;

  public final ImageView elapsedIcon;

  public final LinearLayout infoLayout;

  public final TextView labelTextView;

  public final ImageView lyricsIcon;

  public final Button nextButton;

  public final Button playButton;

  public final Button previousButton;

  public final ImageView progressIcon;

  public final LinearLayout progressLayout;

  public final Button queueButton;

  public final ImageView repeatIcon;

  public final ImageView shuffleIcon;

  public final TextView timeTextView;

  public final LinearLayout volumeLayout;

  /**
   * The parameter order differs from the order in which the fields are declared, so arguments must
   * follow this signature, not the field list; each argument is stored as given.
   */
  public PlayerControlsBinding(RelativeLayout rootView, RelativeLayout container,
      AnchorImageView anchorImage, Button previousButton,
      Button playButton, Button nextButton,
      Button queueButton, LinearLayout infoLayout,
      ImageView elapsedIcon, ImageView progressIcon,
      ImageView shuffleIcon, ImageView repeatIcon,
      ImageView lyricsIcon, ImageView albumIcon,
      LinearLayout controlsLayout, ImageView badge,
      LinearLayout progressLayout, ImageView bottomLeftIcon,
      TextView bottomRightTextView, LinearLayout volumeLayout,
      TextView labelTextView, TextView timeTextView) {
    this.rootView = rootView;
    this.albumIcon = albumIcon;
    this.anchorImage = anchorImage;
    this.badge = badge;
    this.bottomLeftIcon = bottomLeftIcon;
    this.bottomRightTextView = bottomRightTextView;
    this.container = container;
    this.controlsLayout = controlsLayout;
    this.elapsedIcon = elapsedIcon;
    this.infoLayout = infoLayout;
    this.labelTextView = labelTextView;
    this.lyricsIcon = lyricsIcon;
    this.nextButton = nextButton;
    this.playButton = playButton;
    this.previousButton = previousButton;
    this.progressIcon = progressIcon;
    this.progressLayout = progressLayout;
    this.queueButton = queueButton;
    this.repeatIcon = repeatIcon;
    this.shuffleIcon = shuffleIcon;
    this.timeTextView = timeTextView;
    this.volumeLayout = volumeLayout;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PlayerControlsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the inflated RelativeLayout rather than
    // parent, and bind needs that view. If attachToParent is true, parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.lt_player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlayerControlsBinding bind(View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails with
      // ClassCastException before any id is checked. The result of this one cast is reused for
      // both rootView and container.
      final RelativeLayout rootView_ = (RelativeLayout) rootView;
      // Every step writes id before it searches, so a break leaves the failing id in place for the
      // message built after the block.
      id = R.id.anchorImage;
      // Each cast assumes the layout declares that widget type for the id: a type mismatch throws
      // ClassCastException, while a missing view gives null and takes the break.
      AnchorImageView anchorImage = (AnchorImageView) ViewFinder.findChildViewById(rootView, id);
      if (anchorImage == null) {
        break missingId;
      }

      id = R.id.previousButton;
      Button previousButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.playButton;
      Button playButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.queueButton;
      Button queueButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (queueButton == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.elapsedIcon;
      ImageView elapsedIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (elapsedIcon == null) {
        break missingId;
      }

      id = R.id.progressIcon;
      ImageView progressIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      id = R.id.shuffleIcon;
      ImageView shuffleIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (shuffleIcon == null) {
        break missingId;
      }

      id = R.id.repeatIcon;
      ImageView repeatIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (repeatIcon == null) {
        break missingId;
      }

      id = R.id.lyricsIcon;
      ImageView lyricsIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (lyricsIcon == null) {
        break missingId;
      }

      id = R.id.albumIcon;
      ImageView albumIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (albumIcon == null) {
        break missingId;
      }

      id = R.id.controlsLayout;
      LinearLayout controlsLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      LinearLayout progressLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (progressLayout == null) {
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

      // For example, if volumeLayout is absent, the seventeen earlier lookups succeed, this one
      // returns null, and the exception names R.id.volumeLayout; labelTextView and timeTextView
      // are never searched.
      id = R.id.volumeLayout;
      LinearLayout volumeLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (volumeLayout == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      TextView labelTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // The root layout also serves as the container field.
      return new PlayerControlsBinding(rootView_, rootView_, anchorImage,
          previousButton, playButton, nextButton, queueButton, infoLayout, elapsedIcon,
          progressIcon, shuffleIcon, repeatIcon, lyricsIcon, albumIcon, controlsLayout, badge,
          progressLayout, bottomLeftIcon, bottomRightTextView, volumeLayout, labelTextView,
          timeTextView);
    }
    // getResourceName returns a package-qualified name, for example one ending in id/volumeLayout,
    // and it is appended to the fixed prefix of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
