/*
 * Gives typed, final references to the views of the filter_dialog layout. inflate builds the
 * layout, optionally adds it to a parent, then passes the root to bind. bind looks up seven child
 * views by resource id through ViewFinder. It either returns a binding that holds them all plus
 * the root, or throws a NullPointerException that names the first id it could not resolve.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import app.ui.binding.LayoutIds;
import syvalin.ResourceIds;
import views.ViewFinder;

public final class FilterDialogBinding {
    public final Button confirmButton;

    public final Button dismissButton;

    public final TextView hintText;

    public final FlowLayout firstFlowLayout;

    public final FlowLayout secondFlowLayout;

    public final Button resetButton;

    public final TextView titleText;

    public final FrameLayout rootView;

    /**
     * Arguments are positional, and their order differs from the field order. bind must pass them
     * in exactly this order: swapping two of the same type, such as dismissButton and
     * confirmButton, would compile and silently mix them up.
     */
    public FilterDialogBinding(FrameLayout rootView, Button dismissButton,
            FlowLayout firstFlowLayout, FlowLayout secondFlowLayout, Button confirmButton,
            TextView titleText, Button resetButton, TextView hintText) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.dismissButton = dismissButton;
        this.hintText = hintText;
        this.firstFlowLayout = firstFlowLayout;
        this.secondFlowLayout = secondFlowLayout;
        this.resetButton = resetButton;
        this.titleText = titleText;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FilterDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so the inflater can use it for layout
        // parameters without adding the view. Attaching is done by hand below, so bind always
        // receives the inflated layout root. When attachToParent is true, parent must be non-null
        // or addView throws.
        View root = inflater.inflate(LayoutIds.filter_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FilterDialogBinding bind(View rootView) {
        // id is declared outside the labeled block so that after a break it still holds the id of
        // the missing view. Lookups run in the fixed order below and only the first miss is
        // reported: if both first_flow_layout and hint_text are absent, the message names
        // first_flow_layout.
        int id;

        // Any missing view leaves this block and is reported below.
        missingId: {
            id = ResourceIds.dismiss_button;
            Button dismissButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (dismissButton == null) {
                break missingId;
            }

            id = ResourceIds.first_flow_layout;
            FlowLayout firstFlowLayout = (FlowLayout) ViewFinder.findChildViewById(rootView, id);
            if (firstFlowLayout == null) {
                break missingId;
            }

            id = ResourceIds.second_flow_layout;
            FlowLayout secondFlowLayout = (FlowLayout) ViewFinder.findChildViewById(rootView, id);
            if (secondFlowLayout == null) {
                break missingId;
            }

            id = ResourceIds.confirm_button;
            Button confirmButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = ResourceIds.title_text;
            TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.reset_button;
            Button resetButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (resetButton == null) {
                break missingId;
            }

            id = ResourceIds.hint_text;
            TextView hintText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            // The layout root must be a FrameLayout, otherwise this cast throws ClassCastException
            // instead of the missing-view message.
            return new FilterDialogBinding((FrameLayout) rootView, dismissButton, firstFlowLayout, secondFlowLayout, confirmButton, titleText, resetButton, hintText);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
