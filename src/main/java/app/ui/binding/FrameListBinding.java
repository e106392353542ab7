/*
 * Binds the R.layout.frame_list_item tree, whose root is a FrameLayout, to eight typed fields.
 * inflate creates the tree and passes it to bind. bind looks up seven children by ID in a fixed
 * nested order, throws on the first one missing, and otherwise passes them all to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import viewutil.ViewFinder;

/** FrameListItem 节点（FrameLayout + 双 ImageView + LinearLayout + ListView + 三 TextView）。root 根节点为 FrameLayout。 */
public final class FrameListBinding {
  @NonNull public final FrameLayout root;

  /**
   * bind fills this from R.id.messageHandler, and rightIcon from R.id.icon_fourth. These are the
   * same IDs that ContentPanelBinding uses for iconFirst and iconFourth.
   */
  @NonNull public final ImageView leftIcon;

  @NonNull public final ImageView rightIcon;

  @NonNull public final LinearLayout contentPanel;

  @NonNull public final ListView listView;

  @NonNull public final TextView titleText;

  @NonNull public final TextView subtitleText;

  @NonNull public final TextView actionText;

  public FrameListBinding(@NonNull FrameLayout root, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull LinearLayout contentPanel, @NonNull ListView listView,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView actionText) {
    this.root = root;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.contentPanel = contentPanel;
    this.listView = listView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
  }

  public @NonNull FrameLayout getRoot() { return root; }

  @NonNull
  public static FrameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This is the only inflate overload in this class; a caller with no parent passes null and
    // false.
    View root = inflater.inflate(R.layout.frame_list_item, parent, false);
    // When attachToParent is true, parent must be non-null, or this line throws
    // NullPointerException.
    if (attachToParent) { parent.addView(root); }
    return bind(root);
  }

  @NonNull
  public static FrameListBinding bind(@NonNull View rootView) {
    // Tracks the last ID tried. Example: if both icons and content_panel are found but the list is
    // not, the chain stops with id equal to R.id.list, and the exception names that ID.
    int id;
    id = R.id.messageHandler;
    ImageView left_icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
    if (left_icon != null) {
      id = R.id.icon_fourth;
      ImageView right_icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (right_icon != null) {
        id = R.id.content_panel;
        LinearLayout content_panel = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
        if (content_panel != null) {
          id = R.id.list;
          ListView list_view = (ListView) ViewFinder.findChildViewById(rootView, id);
          if (list_view != null) {
            id = R.id.title_text;
            TextView title_text = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (title_text != null) {
              id = R.id.subtitle_text;
              TextView subtitle_text = (TextView) ViewFinder.findChildViewById(rootView, id);
              if (subtitle_text != null) {
                id = R.id.action_text;
                TextView action_text = (TextView) ViewFinder.findChildViewById(rootView, id);
                if (action_text != null) {

                  // Reached only when all seven lookups succeed; rootView is cast to FrameLayout,
                  // which throws ClassCastException for any other root type.
                  return new FrameListBinding((FrameLayout) rootView,
                      left_icon, right_icon, content_panel, list_view,
                      title_text, subtitle_text, action_text);
                }
              }
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + missingId);
  }
}
