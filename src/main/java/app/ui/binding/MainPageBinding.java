/*
 * Collects typed references to every required view of the main page layout, including a nested
 * HeaderBinding for the included header. Callers either inflate LayoutIds.mainPage through one of
 * the two inflate overloads, both ending in bind, or call bind on an already inflated root. bind
 * resolves thirteen child views by ID one after another and constructs the binding only once all
 * are found; the first absent one stops the process with an exception naming its resource. Fields
 * are final, so each new view tree needs a new binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brineria.xxyydct.view.CustomViewPager;
import com.brineria.xxyydct.view.ListViewForScrollView;
import com.brineria.xxyydct.view.MyGridView;

import views.ViewFinder;

public final class MainPageBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Named toolbarBinding but filled from the view found under ViewIds.headerInclude, wrapped by
   * HeaderBinding.bind.
   */
  @NonNull
  public final HeaderBinding toolbarBinding;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MyGridView gridView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ListViewForScrollView listView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Argument order here differs from bind's lookup order (footerLayout comes before listView and
   * headerLayout), and headerLayout and footerLayout share a type, so callers must follow this
   * parameter list exactly.
   */
  public MainPageBinding(@NonNull LinearLayout root, @NonNull HeaderBinding header,
      @NonNull RelativeLayout contentLayout, @NonNull TextView titleText,
      @NonNull MyGridView gridView, @NonNull LinearLayout footerLayout,
      @NonNull ListViewForScrollView listView, @NonNull LinearLayout headerLayout,
      @NonNull TextView subtitleText, @NonNull Button leftButton, @NonNull Button rightButton,
      @NonNull TextView priceText, @NonNull TextView countText, @NonNull CustomViewPager viewPager) {
    this.root = root;
    this.toolbarBinding = header;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.gridView = gridView;
    this.footerLayout = footerLayout;
    this.listView = listView;
    this.headerLayout = headerLayout;
    this.subtitleText = subtitleText;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.priceText = priceText;
    this.countText = countText;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true the root is added with addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(app.ui.binding.LayoutIds.mainPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, so when a check breaks out of this block id
    // names the first view in this order that was not found.
    missingId: {
      id = app.ui.binding.ViewIds.headerInclude;
      View header = ViewFinder.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderBinding headerBinding = HeaderBinding.bind(header);

      id = app.ui.binding.ViewIds.contentLayout;
      RelativeLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.titleText;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.gridView;
      MyGridView gridView = ViewFinder.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.headerLayout;
      LinearLayout headerLayout = ViewFinder.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.listView;
      ListViewForScrollView listView = ViewFinder.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.footerLayout;
      LinearLayout footerLayout = ViewFinder.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // subtitleText is read from the descriptionText ID, the same ID DetailCardBinding uses for
      // its detailText.
      id = app.ui.binding.ViewIds.descriptionText;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.leftButton;
      Button leftButton = ViewFinder.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.rightButton;
      Button rightButton = ViewFinder.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.priceText;
      TextView priceText = ViewFinder.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.countText;
      TextView countText = ViewFinder.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = app.ui.binding.ViewIds.viewPager;
      CustomViewPager viewPager = ViewFinder.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root cast requires a LinearLayout at
      // the top of the layout.
      return new MainPageBinding((LinearLayout) rootView, headerBinding, contentLayout, titleText,
          gridView, footerLayout, listView, headerLayout, subtitleText, leftButton, rightButton,
          priceText, countText, viewPager);
    }
    // Example: if gridView is absent, the checks for headerInclude, contentLayout and titleText
    // pass, the gridView check breaks out with id set to ViewIds.gridView, and the message reports
    // that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
