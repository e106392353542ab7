/*
 * Binds the flow-form layout: a FrameLayout root holding close, cancel and OK buttons, two
 * FlowLayout tag containers, and hint and error texts. inflate builds the tree from
 * LayoutIds.flowForm and hands it to bind. bind fetches every child by its ViewIds id and returns
 * a binding, or throws on the first one missing. Only the three-argument inflate exists here, so
 * callers must supply a parent, which may be null, and an attach flag.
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
import app.ui.binding.ViewIds;
import views.ViewFinder;

public final class FlowFormBinding {
    public final Button cancelButton;
    public final TextView errorText;
    public final Button closeButton;
    public final TextView hintText;
    public final Button okButton;
    public final FrameLayout rootView;
    public final FlowLayout tagFlowOne;
    public final FlowLayout tagFlowTwo;

    /**
     * Takes the views without checking them. bind calls this only after each lookup returned
     * non-null.
     */
    public FlowFormBinding(FrameLayout rootView, Button closeButton, FlowLayout tagFlowOne, FlowLayout tagFlowTwo, Button cancelButton, TextView hintText, Button okButton, TextView errorText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.tagFlowOne = tagFlowOne;
        this.tagFlowTwo = tagFlowTwo;
        this.cancelButton = cancelButton;
        this.hintText = hintText;
        this.okButton = okButton;
        this.errorText = errorText;
    }

    /**
     * Lookups run close, first tag flow, second tag flow, cancel, hint, OK, error, and the first
     * null result ends the search. For example, with everything present except the hint text, the
     * OK button and the error text are never fetched and the message names the hint id.
     */
    public static FlowFormBinding bind(View rootView) {
        int closeButtonId = ViewIds.closeButtonId;
        Button closeButton = (Button) ViewFinder.findChildView(rootView, closeButtonId);
        if (closeButton != null) {
            int tagFlowOneId = ViewIds.tagFlowOneId;
            FlowLayout tagFlowOne = (FlowLayout) ViewFinder.findChildView(rootView, tagFlowOneId);
            if (tagFlowOne != null) {
                int tagFlowTwoId = ViewIds.tagFlowTwoId;
                FlowLayout tagFlowTwo = (FlowLayout) ViewFinder.findChildView(rootView, tagFlowTwoId);
                if (tagFlowTwo != null) {
                    int cancelButtonId = ViewIds.cancelButtonId;
                    Button cancelButton = (Button) ViewFinder.findChildView(rootView, cancelButtonId);
                    if (cancelButton != null) {
                        int hintTextId = ViewIds.hintTextId;
                        TextView hintText = (TextView) ViewFinder.findChildView(rootView, hintTextId);
                        if (hintText != null) {
                            int okButtonId = ViewIds.okButtonId;
                            Button okButton = (Button) ViewFinder.findChildView(rootView, okButtonId);
                            if (okButton != null) {
                                int errorTextId = ViewIds.errorTextId;
                                TextView errorText = (TextView) ViewFinder.findChildView(rootView, errorTextId);
                                if (errorText != null) {
                                    // The cast to FrameLayout comes last, so a root of another
                                    // type raises ClassCastException only after all seven children
                                    // were found.
                                    return new FlowFormBinding((FrameLayout) rootView, closeButton, tagFlowOne, tagFlowTwo, cancelButton, hintText, okButton, errorText);
                                }
                                // Each failure reports the missing id's resource name through the
                                // root's Resources, so that id must exist as a resource for the
                                // message to build.
                                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(errorTextId)));
                            }
                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(okButtonId)));
                        }
                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(hintTextId)));
                    }
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(cancelButtonId)));
                }
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(tagFlowTwoId)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(tagFlowOneId)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(closeButtonId)));
    }

    /**
     * The view is inflated detached and added to parent afterwards only when attachToParent is
     * true. In that case parent must be non-null, or addView throws. A parent given without
     * attaching still supplies layout parameters for the root.
     */
    public static FlowFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.flowForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same FrameLayout object that bind received.
     */
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
