/*
 * Holds typed references to the views of the detail card layout so callers reach them without
 * repeated lookups. inflate builds the tree from LayoutIds.detailCard and hands its root to bind.
 * bind looks up each required child by ID in a fixed order, wraps the header view in a nested
 * CardHeaderBinding and passes everything to the constructor. Fields are final and set once, so a
 * binding describes one inflated tree, and a missing view aborts bind with an exception instead of
 * returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brineria.xxyydct.view.ListViewForScrollView;

import views.ViewFinder;

public final class DetailCardBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Nested binding for the included header block rather than a raw view, built by
   * CardHeaderBinding.bind from the view found under ViewIds.currentSentences.
   */
  @NonNull
  public final CardHeaderBinding header;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ListViewForScrollView topList;

  @NonNull
  public final ListViewForScrollView bottomList;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView noteText;

  /**
   * Takes the views already resolved by bind, in the same positional order bind passes them;
   * several parameters share a type, so a swapped argument still compiles but wires the wrong
   * view.
   */
  public DetailCardBinding(@NonNull LinearLayout root, @NonNull CardHeaderBinding header,
      @NonNull TextView infoText, @NonNull ListViewForScrollView topList,
      @NonNull ListViewForScrollView bottomList, @NonNull ImageView coverImage,
      @NonNull Button primaryButton, @NonNull TextView detailText, @NonNull Button secondaryButton,
      @NonNull TextView noteText) {
    this.root = root;
    this.header = header;
    this.infoText = infoText;
    this.topList = topList;
    this.bottomList = bottomList;
    this.coverImage = coverImage;
    this.primaryButton = primaryButton;
    this.detailText = detailText;
    this.secondaryButton = secondaryButton;
    this.noteText = noteText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DetailCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // left false and done by hand below, so the root is added at most once. With attachToParent
    // true, parent must not be null or addView throws.
    View root = inflater.inflate(app.ui.binding.LayoutIds.detailCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailCardBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out and skips the return, and id still holds the
    // ID just tried, so the message below names the first missing view in lookup order.
    missingId: {
      id = app.ui.binding.ViewIds.currentSentences;
      View header = ViewFinder.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      CardHeaderBinding headerBinding = CardHeaderBinding.bind(header);

      id = app.ui.binding.ViewIds.infoText;
      TextView infoText = ViewFinder.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.topList;
      ListViewForScrollView topList = ViewFinder.findChildViewById(rootView, id);
      if (topList == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.bottomList;
      ListViewForScrollView bottomList = ViewFinder.findChildViewById(rootView, id);
      if (bottomList == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.coverImage;
      ImageView coverImage = ViewFinder.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.primaryButton;
      Button primaryButton = ViewFinder.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.descriptionText;
      TextView detailText = ViewFinder.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.secondaryButton;
      Button secondaryButton = ViewFinder.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.noteText;
      TextView noteText = ViewFinder.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose root is another type fails here with
      // ClassCastException.
      return new DetailCardBinding((LinearLayout) rootView, headerBinding, infoText, topList,
          bottomList, coverImage, primaryButton, detailText, secondaryButton, noteText);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
