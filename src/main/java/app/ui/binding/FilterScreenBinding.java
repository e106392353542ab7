/*
 * Holds typed references to the sixteen views of the filter-screen layout so callers can reach
 * them without repeated lookups. inflate builds the layout from R.LayoutIds.filterScreen,
 * optionally attaches it, then hands the root to bind. bind may also be called directly on a view
 * that was inflated elsewhere. bind resolves every child id in a fixed order and either returns a
 * fully populated instance or throws naming the first id it could not find, so a binding returned
 * by bind never holds a null view field. All fields are final and set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import views.ViewFinder;

public final class FilterScreenBinding {
    /**
     * The inflated layout itself; bind casts the passed view to FrameLayout, so the layout's
     * outermost element must be one.
     */
    public final FrameLayout rootView;

    public final Button resetButton;

    public final FlowLayout flowLayout;

    public final LinearLayout container;

    public final FlowLayout secondFlowLayout;

    public final RelativeLayout headerLayout;

    public final LinearLayout listLayout;

    public final ImageView iconView;

    public final ImageView coverImage;

    public final ImageView thumbImage;

    public final ImageView badgeImage;

    public final TextView titleText;

    public final Button confirmButton;

    public final Button cancelButton;

    public final RelativeLayout footerLayout;

    public final TextView descriptionText;

    /**
     * Stores the views as given without checking them; bind is the path that guarantees none is
     * null, so direct callers of this constructor take on that duty.
     */
    public FilterScreenBinding(FrameLayout rootView, Button resetButton, FlowLayout flowLayout,
            LinearLayout container, FlowLayout secondFlowLayout, RelativeLayout headerLayout,
            LinearLayout listLayout, ImageView iconView, ImageView coverImage, ImageView thumbImage,
            ImageView badgeImage, TextView titleText, Button confirmButton, Button cancelButton,
            RelativeLayout footerLayout, TextView descriptionText) {
        this.rootView = rootView;
        this.resetButton = resetButton;
        this.flowLayout = flowLayout;
        this.container = container;
        this.secondFlowLayout = secondFlowLayout;
        this.headerLayout = headerLayout;
        this.listLayout = listLayout;
        this.iconView = iconView;
        this.coverImage = coverImage;
        this.thumbImage = thumbImage;
        this.badgeImage = badgeImage;
        this.titleText = titleText;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.footerLayout = footerLayout;
        this.descriptionText = descriptionText;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FilterScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater derive layout parameters from
        // parent without adding the view yet. Attachment happens next, so the binding is built
        // after the view is already in the tree. When attachToParent is true, parent must be
        // non-null because addView is called on it.
        View root = inflater.inflate(R.LayoutIds.filterScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FilterScreenBinding bind(View rootView) {
        // Set before each lookup so that, on a miss, it still holds the id that failed and the
        // exception below can name it.
        int id;
        // Leaving this block means the view with the current id was not found.
        missingId: {
            id = R.ViewIds.resetButton;
            // Lookups run in this order and stop at the first miss; if both resetButton and
            // flowLayout were absent, only resetButton would be reported.
            Button resetButton = (Button) ViewFinder.findView(rootView, id);
            if (resetButton == null) {
                break missingId;
            }

            id = R.ViewIds.flowLayout;
            FlowLayout flowLayout = (FlowLayout) ViewFinder.findView(rootView, id);
            if (flowLayout == null) {
                break missingId;
            }

            id = R.ViewIds.container;
            LinearLayout container = (LinearLayout) ViewFinder.findView(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.ViewIds.secondFlowLayout;
            FlowLayout secondFlowLayout = (FlowLayout) ViewFinder.findView(rootView, id);
            if (secondFlowLayout == null) {
                break missingId;
            }

            id = R.ViewIds.headerLayout;
            RelativeLayout headerLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.ViewIds.listLayout;
            LinearLayout listLayout = (LinearLayout) ViewFinder.findView(rootView, id);
            if (listLayout == null) {
                break missingId;
            }

            id = R.ViewIds.iconView;
            ImageView iconView = (ImageView) ViewFinder.findView(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.ViewIds.coverImage;
            ImageView coverImage = (ImageView) ViewFinder.findView(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.ViewIds.thumbImage;
            ImageView thumbImage = (ImageView) ViewFinder.findView(rootView, id);
            if (thumbImage == null) {
                break missingId;
            }

            id = R.ViewIds.badgeImage;
            ImageView badgeImage = (ImageView) ViewFinder.findView(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = R.ViewIds.titleText;
            TextView titleText = (TextView) ViewFinder.findView(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.ViewIds.confirmButton;
            Button confirmButton = (Button) ViewFinder.findView(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.ViewIds.cancelButton;
            Button cancelButton = (Button) ViewFinder.findView(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.ViewIds.footerLayout;
            RelativeLayout footerLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.ViewIds.descriptionText;
            TextView descriptionText = (TextView) ViewFinder.findView(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            // Reached only when all fifteen child lookups succeeded. The root cast throws
            // ClassCastException if the layout's outermost view is not a FrameLayout.
            return new FilterScreenBinding((FrameLayout) rootView, resetButton, flowLayout, container, secondFlowLayout, headerLayout, listLayout, iconView, coverImage, thumbImage, badgeImage, titleText, confirmButton, cancelButton, footerLayout, descriptionText);
        }

        // Example: with resetButton found but flowLayout absent, id holds R.ViewIds.flowLayout,
        // and the message ends with that id's full resource name as returned by getResourceName,
        // in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
