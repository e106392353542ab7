/*
 * Binds the menu panel layout to twenty-two typed view references: five buttons, eight icons,
 * three labels, four linear layouts, an expandable list and a nested HeaderBinding for the
 * included header. inflate loads LayoutIds.menuPanel and delegates to bind. bind checks each
 * required ID in turn and builds the binding only when every lookup returns a view. It uses the
 * same labelled-break pattern as the other bindings, so a missing view raises an exception naming
 * the first unresolved resource rather than leaving a field null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import views.ViewFinder;

public final class MenuPanelBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final Button fourthButton;

  @NonNull
  public final Button fifthButton;

  @NonNull
  public final LinearLayout sideLayout;

  /**
   * Nested binding rather than a raw view: built from the view under ViewIds.headerInclude, the
   * same ID MainPageBinding resolves for its toolbarBinding.
   */
  @NonNull
  public final HeaderBinding titleBar;

  @NonNull
  public final ExpandableListView expandableList;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final ImageView iconSix;

  @NonNull
  public final ImageView iconSeven;

  @NonNull
  public final LinearLayout layoutA;

  @NonNull
  public final LinearLayout layoutB;

  @NonNull
  public final ImageView iconEight;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final LinearLayout layoutC;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  /**
   * Positional constructor with many same-typed parameters (five Buttons, eight ImageViews, four
   * LinearLayouts besides root, three TextViews). bind passes them in exactly this order, and any
   * reordering here must be mirrored there because a swap still compiles.
   */
  public MenuPanelBinding(@NonNull LinearLayout root, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull Button thirdButton, @NonNull Button fourthButton,
      @NonNull Button fifthButton, @NonNull LinearLayout sideLayout, @NonNull HeaderBinding titleBar,
      @NonNull ExpandableListView expandableList, @NonNull ImageView iconOne,
      @NonNull ImageView iconTwo, @NonNull ImageView iconThree, @NonNull ImageView iconFour,
      @NonNull ImageView iconFive, @NonNull ImageView iconSix, @NonNull ImageView iconSeven,
      @NonNull LinearLayout layoutA, @NonNull LinearLayout layoutB, @NonNull ImageView iconEight,
      @NonNull TextView labelOne, @NonNull LinearLayout layoutC, @NonNull TextView labelTwo,
      @NonNull TextView labelThree) {
    this.root = root;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.sideLayout = sideLayout;
    this.titleBar = titleBar;
    this.expandableList = expandableList;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.iconSeven = iconSeven;
    this.layoutA = layoutA;
    this.layoutB = layoutB;
    this.iconEight = iconEight;
    this.labelOne = labelOne;
    this.layoutC = layoutC;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MenuPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent shortcut: the inflated root carries no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the manual addView below runs only when attachToParent is true,
    // then requires a non-null parent, and keeps the root added at most once.
    View root = inflater.inflate(app.ui.binding.LayoutIds.menuPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuPanelBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block used as an early exit: a null lookup breaks straight to the exception code,
    // with id still set to the ID that failed.
    missingId: {
      id = app.ui.binding.ViewIds.firstButton;
      Button firstButton = ViewFinder.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.secondButton;
      Button secondButton = ViewFinder.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.thirdButton;
      Button thirdButton = ViewFinder.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.fourthButton;
      Button fourthButton = ViewFinder.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.fifthButton;
      Button fifthButton = ViewFinder.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.sideLayout;
      LinearLayout sideLayout = ViewFinder.findChildViewById(rootView, id);
      if (sideLayout == null) {
        break missingId;
      }

      // The header is fetched as a plain View and handed to HeaderBinding.bind; the null check
      // comes first, so bind is never given a null view.
      id = app.ui.binding.ViewIds.headerInclude;
      View titleBar = ViewFinder.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      HeaderBinding titleBarBinding = HeaderBinding.bind(titleBar);

      id = app.ui.binding.ViewIds.expandableList;
      ExpandableListView expandableList = ViewFinder.findChildViewById(rootView, id);
      if (expandableList == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.iconOne;
      ImageView iconOne = ViewFinder.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.iconTwo;
      ImageView iconTwo = ViewFinder.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.iconThree;
      ImageView iconThree = ViewFinder.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.iconFour;
      ImageView iconFour = ViewFinder.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.iconFive;
      ImageView iconFive = ViewFinder.findChildViewById(rootView, id);
      if (iconFive == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.iconSix;
      ImageView iconSix = ViewFinder.findChildViewById(rootView, id);
      if (iconSix == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.iconSeven;
      ImageView iconSeven = ViewFinder.findChildViewById(rootView, id);
      if (iconSeven == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.layoutA;
      LinearLayout layoutA = ViewFinder.findChildViewById(rootView, id);
      if (layoutA == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.layoutB;
      LinearLayout layoutB = ViewFinder.findChildViewById(rootView, id);
      if (layoutB == null) {
        break missingId;
      }

      // iconEight is looked up after the two layouts, so the order of checks here, not the
      // numbering of names, decides which ID is reported when several are missing.
      id = app.ui.binding.ViewIds.iconEight;
      ImageView iconEight = ViewFinder.findChildViewById(rootView, id);
      if (iconEight == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.labelOne;
      TextView labelOne = ViewFinder.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.layoutC;
      LinearLayout layoutC = ViewFinder.findChildViewById(rootView, id);
      if (layoutC == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.labelTwo;
      TextView labelTwo = ViewFinder.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.labelThree;
      TextView labelThree = ViewFinder.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      // Every one of the twenty-two checks passed; the root cast assumes the layout's top element
      // is a LinearLayout and throws ClassCastException otherwise.
      return new MenuPanelBinding((LinearLayout) rootView, firstButton, secondButton, thirdButton,
          fourthButton, fifthButton, sideLayout, titleBarBinding, expandableList, iconOne, iconTwo,
          iconThree, iconFour, iconFive, iconSix, iconSeven, layoutA, layoutB, iconEight, labelOne,
          layoutC, labelTwo, labelThree);
    }
    // Example: with fifthButton absent, the first four button checks pass and the fifth breaks out
    // with id equal to ViewIds.fifthButton. getResourceName turns that ID into the resource name
    // shown in the message, and the views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is signalled as NullPointerException with the resource name appended, so callers
    // see which required view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
