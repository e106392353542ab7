package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brineria.xxyydct.view.ListViewForScrollView;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import views.ViewFinder;

/**
 * View holder for the buttonPanel layout. Every field is non-null once bind returns, and panel is
 * a nested HeaderBinding.
 */
public final class ButtonPanelBinding {
  public final FrameLayout rootView;

  public final Button firstButton;

  public final Button secondButton;

  public final Button thirdButton;

  public final RelativeLayout topBar;

  public final HeaderBinding panel;

  public final ListViewForScrollView listView;

  public final Button actionButton;

  public final RelativeLayout bottomBar;

  public ButtonPanelBinding(FrameLayout rootView, Button firstButton, Button secondButton,
      Button thirdButton, RelativeLayout topBar, HeaderBinding panel,
      ListViewForScrollView listView, Button actionButton, RelativeLayout bottomBar) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.topBar = topBar;
    this.panel = panel;
    this.listView = listView;
    this.actionButton = actionButton;
    this.bottomBar = bottomBar;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ButtonPanelBinding inflate(LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds its views.
   *
   * @param inflater The LayoutInflater used to inflate the new hierarchy.
   * @param parent Optional view to be the parent of the generated hierarchy (if
   *               <code>attachToParent</code> is true), or else simply an object that provides
   *               a set of layout params values for root of the returned hierarchy (if
   *               <code>attachToParent</code> is false.)
   * @param attachToParent Whether the inflated hierarchy should be attached to the
   *                       parent parameter.
   * @return The binding for the new hierarchy.
   */
  public static ButtonPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is always inflated detached. When attachToParent is true, addView appends it as the
    // parent's last child, which needs a non-null parent.
    View root = inflater.inflate(LayoutRes.buttonPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonPanelBinding bind(View rootView) {
    int id;
    // a missing required view throws NPE
    Button firstButton;
    id = ResourceIds.firstButton;
    firstButton = ViewFinder.findChildViewById(rootView, id);
    if (firstButton != null) {

      Button secondButton;
      id = ResourceIds.secondButton;
      secondButton = ViewFinder.findChildViewById(rootView, id);
      if (secondButton != null) {

        Button thirdButton;
        id = ResourceIds.thirdButton;
        thirdButton = ViewFinder.findChildViewById(rootView, id);
        if (thirdButton != null) {

          RelativeLayout topBar;
          id = ResourceIds.topBar;
          topBar = ViewFinder.findChildViewById(rootView, id);
          if (topBar != null) {

            View panel;
            // The panel view is bound as a HeaderBinding as soon as it is found, before the
            // remaining lookups run.
            id = ResourceIds.panel;
            panel = ViewFinder.findChildViewById(rootView, id);
            if (panel != null) {
              HeaderBinding panelBinding = HeaderBinding.bind(panel);

              ListViewForScrollView listView;
              id = ResourceIds.listView;
              listView = ViewFinder.findChildViewById(rootView, id);
              if (listView != null) {

                Button actionButton;
                id = ResourceIds.actionButton;
                actionButton = ViewFinder.findChildViewById(rootView, id);
                if (actionButton != null) {

                  RelativeLayout bottomBar;
                  // bottomBar is looked up by the bottomLayout id, not by a bottomBar id.
                  id = ResourceIds.bottomLayout;
                  bottomBar = ViewFinder.findChildViewById(rootView, id);
                  if (bottomBar != null) {

                    // The root must be a FrameLayout, or this cast throws ClassCastException.
                    return new ButtonPanelBinding((FrameLayout) rootView, firstButton, secondButton, thirdButton, topBar, panelBinding, listView, actionButton, bottomBar);
                  }
                }
              }
            }
          }
        }
      }
    }
    // id names the first lookup that returned null, and that view is the one reported in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
