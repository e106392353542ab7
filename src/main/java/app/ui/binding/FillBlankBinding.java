/*
 * Holds typed references to the seven child views of one layout plus its FrameLayout root,
 * including two FlowLayout containers from the zhy flow layout library. inflate creates
 * LayoutIds.fillBlank and hands the root to bind. bind finds each child by ID in order and either
 * builds the instance or throws a NullPointerException naming the first missing ID.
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

import app.ui.binding.LayoutIds;
import app.ui.binding.ViewIds;
import viewlookup.ViewFinder;

public final class FillBlankBinding {
    /**
     * bind casts the root to FrameLayout, so the layout must have a FrameLayout as its top-level
     * element.
     */
    public final FrameLayout rootView;

    public final Button firstButton;

    public final FlowLayout firstFlow;

    public final FlowLayout secondFlow;

    public final ImageView imageView;

    public final Button secondButton;

    public final TextView textView;

    public final Button thirdButton;

    public FillBlankBinding(
            FrameLayout rootView,
            Button firstButton,
            FlowLayout firstFlow,
            FlowLayout secondFlow,
            ImageView imageView,
            Button secondButton,
            TextView textView,
            Button thirdButton) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.firstFlow = firstFlow;
        this.secondFlow = secondFlow;
        this.imageView = imageView;
        this.secondButton = secondButton;
        this.textView = textView;
        this.thirdButton = thirdButton;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Only the three-argument form exists here. It inflates detached and adds the root to parent
     * itself when attachToRoot is true, so parent must then be non-null, and the binding still
     * wraps the layout root rather than the parent.
     */
    public static FillBlankBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(LayoutIds.fillBlank, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The local id always holds the ID of the lookup just attempted, and when any check fails,
     * control falls past the nested blocks with that ID still set. For instance, if firstButton
     * and firstFlow exist but secondFlow does not, id is ViewIds.secondFlow when the exception is
     * built.
     */
    public static FillBlankBinding bind(View rootView) {
        int id = ViewIds.firstButton;
        Button firstButton = ViewFinder.findView(rootView, id);
        if (firstButton != null) {
            id = ViewIds.firstFlow;
            FlowLayout firstFlow = ViewFinder.findView(rootView, id);
            if (firstFlow != null) {
                id = ViewIds.secondFlow;
                FlowLayout secondFlow = ViewFinder.findView(rootView, id);
                if (secondFlow != null) {
                    id = ViewIds.fillImage;
                    ImageView imageView = ViewFinder.findView(rootView, id);
                    if (imageView != null) {
                        id = ViewIds.secondButton;
                        Button secondButton = ViewFinder.findView(rootView, id);
                        if (secondButton != null) {
                            id = ViewIds.fillText;
                            TextView textView = ViewFinder.findView(rootView, id);
                            if (textView != null) {
                                id = ViewIds.thirdButton;
                                Button thirdButton = ViewFinder.findView(rootView, id);
                                if (thirdButton != null) {
                                    return new FillBlankBinding(
                                            (FrameLayout) rootView,
                                            firstButton,
                                            firstFlow,
                                            secondFlow,
                                            imageView,
                                            secondButton,
                                            textView,
                                            thirdButton);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the failing ID to its resource name for the message; a partial binding is never
        // returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
