/*
 * Builds a holder for the pager layout from a LinearLayout root and ten children: top and bottom
 * bars, three buttons, an image, a footer, a ViewPager, and title and subtitle texts. Both inflate
 * overloads pass the inflated root to bind. Bind finds the children by id in a fixed order, throws
 * at the first lookup that yields null, and only then creates the holder.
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

import androidx.viewpager.widget.ViewPager;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import views.ViewFinder;

/**
 * Binds the views of the {@code LayoutRes.viewPager} layout.
 */
public final class ViewPagerBinding {
    public final LinearLayout root;

    public final RelativeLayout topBar;
    public final Button leftButton;
    public final Button rightButton;
    public final ImageView imageView;
    public final LinearLayout footer;
    public final Button skipButton;
    /**
     * This is the AndroidX ViewPager, not a framework widget, so the layout must declare that
     * class for the cast in bind to pass.
     */
    public final ViewPager pager;
    public final TextView titleText;
    public final TextView subtitleText;
    public final RelativeLayout bottomBar;

    /**
     * Parameters follow field order. Several share a type (three Buttons, two TextViews, two
     * RelativeLayouts), so their order must match the call in bind exactly.
     */
    public ViewPagerBinding(
            LinearLayout root,
            RelativeLayout topBar, Button leftButton, Button rightButton, ImageView imageView,
            LinearLayout footer, Button skipButton, ViewPager pager, TextView titleText,
            TextView subtitleText, RelativeLayout bottomBar) {
        this.root = root;
        this.topBar = topBar;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.imageView = imageView;
        this.footer = footer;
        this.skipButton = skipButton;
        this.pager = pager;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bottomBar = bottomBar;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and leaves the view detached.
     */
    public static ViewPagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewPagerBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated without attaching, so parent only lends layout params. addView then attaches
        // the view when asked, and parent must be non-null in that case.
        View root = inflater.inflate(LayoutRes.viewPager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewPagerBinding bind(View rootView) {
        // Reassigned before each lookup so that missingView reports the id that failed.
        int id;

        // Lookup order is the top bar, the left and right buttons, the image, the footer, the skip
        // button, the pager, the two texts and the bottom bar. The first null result in this order
        // is the one reported.
        id = ResourceIds.topBar;
        var topBar = (RelativeLayout) ViewFinder.findView(rootView, id);
        if (topBar == null) {
            throw missingView(rootView, id);
        }

        id = ResourceIds.leftButton;
        var leftButton = (Button) ViewFinder.findView(rootView, id);
        if (leftButton == null) {
            throw missingView(rootView, id);
        }

        id = ResourceIds.rightButton;
        var rightButton = (Button) ViewFinder.findView(rootView, id);
        if (rightButton == null) {
            throw missingView(rootView, id);
        }

        id = ResourceIds.imageView;
        var imageView = (ImageView) ViewFinder.findView(rootView, id);
        if (imageView == null) {
            throw missingView(rootView, id);
        }

        id = ResourceIds.footer;
        var footer = (LinearLayout) ViewFinder.findView(rootView, id);
        if (footer == null) {
            throw missingView(rootView, id);
        }

        id = ResourceIds.skipButton;
        var skipButton = (Button) ViewFinder.findView(rootView, id);
        if (skipButton == null) {
            throw missingView(rootView, id);
        }

        id = ResourceIds.pager;
        // A view with this id that is not a ViewPager throws ClassCastException here rather than
        // the missing-view exception.
        var pager = (ViewPager) ViewFinder.findView(rootView, id);
        if (pager == null) {
            throw missingView(rootView, id);
        }

        id = ResourceIds.titleText;
        var titleText = (TextView) ViewFinder.findView(rootView, id);
        if (titleText == null) {
            throw missingView(rootView, id);
        }

        id = ResourceIds.subtitleText;
        var subtitleText = (TextView) ViewFinder.findView(rootView, id);
        if (subtitleText == null) {
            throw missingView(rootView, id);
        }

        id = ResourceIds.bottomBar;
        var bottomBar = (RelativeLayout) ViewFinder.findView(rootView, id);
        if (bottomBar == null) {
            throw missingView(rootView, id);
        }

        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new ViewPagerBinding(
                (LinearLayout) rootView, topBar, leftButton, rightButton, imageView, footer,
                skipButton, pager, titleText, subtitleText, bottomBar);
    }

    /**
     * The exception is returned to bind, which throws it. Its text holds the resource name of the
     * id, not its number.
     */
    private static NullPointerException missingView(View view, int id) {
        final var resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
