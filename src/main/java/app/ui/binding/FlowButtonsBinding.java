/*
 * Binds the flow-buttons layout. inflate builds it from R.LayoutIds.flowButtons and passes the
 * root to bind, which looks up seven child views and either returns them in one instance or throws
 * for the first id it cannot find. A binding returned by bind has no null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import views.ViewFinder;

public final class FlowButtonsBinding {
    public final FrameLayout rootView;

    public final Button resetButton;

    public final FlowLayout flowLayout;

    public final FlowLayout secondFlowLayout;

    public final ImageView imageView;

    public final Button secondButton;

    public final TextView titleText;

    public final Button thirdButton;

    public FlowButtonsBinding(FrameLayout rootView, Button resetButton, FlowLayout flowLayout,
            FlowLayout secondFlowLayout, ImageView imageView, Button secondButton,
            TextView titleText, Button thirdButton) {
        this.rootView = rootView;
        this.resetButton = resetButton;
        this.flowLayout = flowLayout;
        this.secondFlowLayout = secondFlowLayout;
        this.imageView = imageView;
        this.secondButton = secondButton;
        this.titleText = titleText;
        this.thirdButton = thirdButton;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FlowButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching and then calling addView means bind runs on a view that is
        // already in parent when attachToParent is true; parent must then be non-null.
        View root = inflater.inflate(R.LayoutIds.flowButtons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FlowButtonsBinding bind(View rootView) {
        // Tracks the id of the lookup in progress so the exception below names the exact missing
        // view.
        int id;
        // Leaving this block means the view with the current id was not found.
        missingId: {
            id = R.ViewIds.resetButton;
            Button resetButton = (Button) ViewFinder.findView(rootView, id);
            if (resetButton == null) {
                break missingId;
            }

            id = R.ViewIds.flowLayout;
            FlowLayout flowLayout = (FlowLayout) ViewFinder.findView(rootView, id);
            if (flowLayout == null) {
                break missingId;
            }

            id = R.ViewIds.secondFlowLayout;
            FlowLayout secondFlowLayout = (FlowLayout) ViewFinder.findView(rootView, id);
            if (secondFlowLayout == null) {
                break missingId;
            }

            // The field is named imageView but is resolved from R.ViewIds.iconView, so renaming
            // that id in the layout changes this lookup.
            id = R.ViewIds.iconView;
            ImageView imageView = (ImageView) ViewFinder.findView(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.ViewIds.secondButton;
            Button secondButton = (Button) ViewFinder.findView(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.ViewIds.titleText;
            TextView titleText = (TextView) ViewFinder.findView(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // thirdButton is filled from R.ViewIds.confirmButton; field names in this class do not
            // always match the ids they come from.
            id = R.ViewIds.confirmButton;
            Button thirdButton = (Button) ViewFinder.findView(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            // Only reached after all seven lookups succeed; the root must be a FrameLayout or the
            // cast throws ClassCastException.
            return new FlowButtonsBinding((FrameLayout) rootView, resetButton, flowLayout, secondFlowLayout, imageView, secondButton, titleText, thirdButton);
        }

        // If secondButton is the first miss, id equals R.ViewIds.secondButton and its resource
        // name is appended to the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
