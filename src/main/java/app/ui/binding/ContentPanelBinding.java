/*
 * Binds the content panel layout to typed fields. inflate builds the view tree from
 * R.layout.content_panel_quad, can attach it to a parent, and hands it to bind. bind looks up each
 * required child by ID under the root in a fixed nested chain: the header first, then five panels,
 * ten icons and five footer containers. The first null result ends the chain, and the shared local
 * id then names that view in a NullPointerException. Otherwise every reference goes to the
 * constructor, so a binding returned by bind holds no null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import viewutil.ViewFinder;

/** 内容面板节点（标题栏 + 十个 ImageView 图标 + 多个 LinearLayout 容器）。root 根节点为 LinearLayout。 */
public final class ContentPanelBinding {
  /**
   * This is the inflated view itself, cast from rootView in bind, so bind throws
   * ClassCastException if the layout's root is not a LinearLayout.
   */
  @NonNull public final LinearLayout root;

  /**
   * This is not a raw view but a nested binding, built by HeaderBinding.bind from the child with
   * R.id.header.
   */
  @NonNull public final HeaderBinding header;

  @NonNull public final LinearLayout panelTop;

  @NonNull public final LinearLayout panelBottom;

  @NonNull public final LinearLayout panelLeft;

  @NonNull public final LinearLayout panelRight;

  @NonNull public final LinearLayout panelCenter;

  /**
   * bind fills this from R.id.messageHandler; the other nine icons come from IDs that match their
   * field names.
   */
  @NonNull public final ImageView iconFirst;

  @NonNull public final ImageView iconSecond;

  @NonNull public final ImageView iconThird;

  @NonNull public final ImageView iconFourth;

  @NonNull public final ImageView iconFifth;

  @NonNull public final ImageView iconSixth;

  @NonNull public final ImageView iconSeventh;

  @NonNull public final ImageView iconEighth;

  @NonNull public final ImageView iconNinth;

  @NonNull public final ImageView iconTenth;

  @NonNull public final LinearLayout footerLeft;

  @NonNull public final LinearLayout footerCenter;

  @NonNull public final LinearLayout footerRight;

  @NonNull public final LinearLayout footerExtra;

  @NonNull public final LinearLayout footerBar;

  /**
   * Only stores the references and checks nothing, so the NonNull annotations hold only when the
   * values come through bind.
   */
  public ContentPanelBinding(@NonNull LinearLayout root, @NonNull HeaderBinding header,
      @NonNull LinearLayout panelTop, @NonNull LinearLayout panelBottom,
      @NonNull LinearLayout panelLeft, @NonNull LinearLayout panelRight,
      @NonNull LinearLayout panelCenter, @NonNull ImageView iconFirst,
      @NonNull ImageView iconSecond, @NonNull ImageView iconThird, @NonNull ImageView iconFourth,
      @NonNull ImageView iconFifth, @NonNull ImageView iconSixth, @NonNull ImageView iconSeventh,
      @NonNull ImageView iconEighth, @NonNull ImageView iconNinth, @NonNull ImageView iconTenth,
      @NonNull LinearLayout footerLeft, @NonNull LinearLayout footerCenter,
      @NonNull LinearLayout footerRight, @NonNull LinearLayout footerExtra,
      @NonNull LinearLayout footerBar) {
    this.root = root;
    this.header = header;
    this.panelTop = panelTop;
    this.panelBottom = panelBottom;
    this.panelLeft = panelLeft;
    this.panelRight = panelRight;
    this.panelCenter = panelCenter;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.iconFifth = iconFifth;
    this.iconSixth = iconSixth;
    this.iconSeventh = iconSeventh;
    this.iconEighth = iconEighth;
    this.iconNinth = iconNinth;
    this.iconTenth = iconTenth;
    this.footerLeft = footerLeft;
    this.footerCenter = footerCenter;
    this.footerRight = footerRight;
    this.footerExtra = footerExtra;
    this.footerBar = footerBar;
  }

  /**
   * Returns the same object as the public root field.
   */
  public @NonNull LinearLayout getRoot() { return root; }

  @NonNull
  public static ContentPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the tree is neither attached nor given layout params by a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach set to false, so the inflater can build layout
    // params for that parent while the attach happens as a separate step below.
    View root = inflater.inflate(R.layout.content_panel_quad, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) { parent.addView(root); }
    return bind(root);
  }

  @NonNull
  public static ContentPanelBinding bind(@NonNull View rootView) {
    // Holds the ID of the last lookup tried. The chain stops at the first null, so when control
    // falls through to the end, id names the first missing view in chain order.
    int id;
    id = R.id.header;
    View header_ = ViewFinder.findChildViewById(rootView, id);
    if (header_ != null) {
      // The header is bound before any other lookup, so an exception from HeaderBinding.bind comes
      // out before any later view is checked.
      HeaderBinding header_binding = HeaderBinding.bind(header_);
      id = R.id.panel_top;
      // Each found view is cast to its declared type, so a view with the right ID but the wrong
      // type throws ClassCastException, not the missing-view exception.
      LinearLayout panel_top = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (panel_top != null) {
        id = R.id.panel_bottom;
        LinearLayout panel_bottom = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
        if (panel_bottom != null) {
          id = R.id.panel_left;
          LinearLayout panel_left = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
          if (panel_left != null) {
            id = R.id.panel_right;
            LinearLayout panel_right = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (panel_right != null) {
              id = R.id.panel_center;
              LinearLayout panel_center = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
              if (panel_center != null) {
                id = R.id.messageHandler;
                ImageView icon_first = (ImageView) ViewFinder.findChildViewById(rootView, id);
                if (icon_first != null) {
                  id = R.id.icon_second;
                  ImageView icon_second = (ImageView) ViewFinder.findChildViewById(rootView, id);
                  if (icon_second != null) {
                    id = R.id.icon_third;
                    ImageView icon_third = (ImageView) ViewFinder.findChildViewById(rootView, id);
                    if (icon_third != null) {
                      id = R.id.icon_fourth;
                      ImageView icon_fourth = (ImageView) ViewFinder.findChildViewById(rootView, id);
                      if (icon_fourth != null) {
                        id = R.id.icon_fifth;
                        ImageView icon_fifth = (ImageView) ViewFinder.findChildViewById(rootView, id);
                        if (icon_fifth != null) {
                          id = R.id.icon_sixth;
                          ImageView icon_sixth = (ImageView) ViewFinder.findChildViewById(rootView, id);
                          if (icon_sixth != null) {
                            id = R.id.icon_seventh;
                            ImageView icon_seventh = (ImageView) ViewFinder.findChildViewById(rootView, id);
                            if (icon_seventh != null) {
                              id = R.id.icon_eighth;
                              ImageView icon_eighth = (ImageView) ViewFinder.findChildViewById(rootView, id);
                              if (icon_eighth != null) {
                                id = R.id.icon_ninth;
                                ImageView icon_ninth = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                if (icon_ninth != null) {
                                  id = R.id.icon_tenth;
                                  ImageView icon_tenth = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                  if (icon_tenth != null) {
                                    id = R.id.footer_left;
                                    LinearLayout footer_left = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
                                    if (footer_left != null) {
                                      id = R.id.footer_center;
                                      LinearLayout footer_center = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
                                      if (footer_center != null) {
                                        id = R.id.footer_right;
                                        LinearLayout footer_right = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
                                        if (footer_right != null) {
                                          id = R.id.footer_extra;
                                          LinearLayout footer_extra = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
                                          if (footer_extra != null) {
                                            id = R.id.footer_bar;
                                            LinearLayout footer_bar = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
                                            if (footer_bar != null) {

                                              // Reached only when all 21 lookups are non-null: the
                                              // header, five panels, ten icons and five footers.
                                              // The root cast can still throw if rootView is not a
                                              // LinearLayout.
                                              return new ContentPanelBinding((LinearLayout) rootView,
                                                  header_binding,
                                                  panel_top, panel_bottom, panel_left, panel_right, panel_center,
                                                  icon_first, icon_second, icon_third, icon_fourth, icon_fifth, icon_sixth, icon_seventh, icon_eighth, icon_ninth, icon_tenth,
                                                  footer_left, footer_center, footer_right, footer_extra, footer_bar);
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Example: if header and all five panels except panel_left are present, id still holds
    // R.id.panel_left here. getResourceName then yields a name of the form package:id/panel_left,
    // which goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a caller gets either a full binding or this exception.
    throw new NullPointerException("Missing required view with ID: " + missingId);
  }
}
