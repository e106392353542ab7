/*
 * Holds typed references to the views of a flow-page layout under a FrameLayout root: three
 * buttons, two FlowLayout containers, two TextViews and a RelativeLayout bar. Callers either use
 * inflate, which delegates to bind, or pass an already inflated root straight to bind. bind
 * resolves each child by resource ID in a fixed order and either returns a binding with every
 * field set or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import views.ViewFinder;

public final class FlowPageBinding {
  public final FrameLayout rootView;

  public final Button confirmButton;

  public final FlowLayout firstFlow;

  public final FlowLayout secondFlow;

  public final TextView titleView;

  public final Button secondaryButton;

  public final Button cancelButton;

  public final RelativeLayout bottomBar;

  public final TextView footerText;

  public FlowPageBinding(FrameLayout rootView, Button confirmButton, FlowLayout firstFlow,
      FlowLayout secondFlow, TextView titleView, Button secondaryButton, Button cancelButton,
      RelativeLayout bottomBar, TextView footerText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.firstFlow = firstFlow;
    this.secondFlow = secondFlow;
    this.titleView = titleView;
    this.secondaryButton = secondaryButton;
    this.cancelButton = cancelButton;
    this.bottomBar = bottomBar;
    this.footerText = footerText;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FlowPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here; the
    // root is added below only when attachToParent is true, and in that case parent must not be
    // null or addView throws.
    View root = inflater.inflate(LayoutRes.flowPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FlowPageBinding bind(View rootView) {
    // Every step assigns id before testing its lookup, so on failure id names the first absent
    // view; for example, a missing titleView leaves id at ResourceIds.titleView, and the four
    // later views are never searched.
    int id;
    // a missing required view throws NPE
    Button confirmButton;
    id = ResourceIds.confirmButton;
    confirmButton = ViewFinder.findChildViewById(rootView, id);
    if (confirmButton != null) {

      FlowLayout firstFlow;
      id = ResourceIds.firstFlow;
      firstFlow = ViewFinder.findChildViewById(rootView, id);
      if (firstFlow != null) {

        FlowLayout secondFlow;
        id = ResourceIds.secondFlow;
        secondFlow = ViewFinder.findChildViewById(rootView, id);
        if (secondFlow != null) {

          TextView titleView;
          id = ResourceIds.titleView;
          titleView = ViewFinder.findChildViewById(rootView, id);
          if (titleView != null) {

            Button secondaryButton;
            id = ResourceIds.secondaryButton;
            secondaryButton = ViewFinder.findChildViewById(rootView, id);
            if (secondaryButton != null) {

              Button cancelButton;
              id = ResourceIds.cancelButton;
              cancelButton = ViewFinder.findChildViewById(rootView, id);
              if (cancelButton != null) {

                RelativeLayout bottomBar;
                id = ResourceIds.bottomBar;
                bottomBar = ViewFinder.findChildViewById(rootView, id);
                if (bottomBar != null) {

                  TextView footerText;
                  id = ResourceIds.footerText;
                  footerText = ViewFinder.findChildViewById(rootView, id);
                  if (footerText != null) {

                    // Reached only when all eight lookups succeeded; the root itself is cast
                    // rather than looked up, so a root that is not a FrameLayout fails here with
                    // ClassCastException.
                    return new FlowPageBinding((FrameLayout) rootView, confirmButton, firstFlow, secondFlow, titleView, secondaryButton, cancelButton, bottomBar, footerText);
                  }
                }
              }
            }
          }
        }
      }
    }
    // Turns the numeric ID into its resource name, so the message shows the XML ID rather than the
    // Java field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
