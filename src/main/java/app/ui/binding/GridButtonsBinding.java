/*
 * Binds the grid-buttons layout, whose root is a FrameLayout holding a flow layout, a MyGridView
 * and two buttons. inflate creates the view from R.LayoutIds.gridButtons and delegates to bind,
 * which fills every field or throws for the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brineria.xxyydct.view.MyGridView;
import com.zhy.view.flowlayout.FlowLayout;

import views.ViewFinder;

public final class GridButtonsBinding {
    public final FrameLayout rootView;

    public final FlowLayout flowLayout;

    public final MyGridView gridView;

    public final Button firstButton;

    public final Button secondButton;

    public GridButtonsBinding(FrameLayout rootView, FlowLayout flowLayout, MyGridView gridView,
            Button firstButton, Button secondButton) {
        this.rootView = rootView;
        this.flowLayout = flowLayout;
        this.gridView = gridView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static GridButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent supplies only layout parameters here. The view joins parent through addView
        // below, which requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.LayoutIds.gridButtons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GridButtonsBinding bind(View rootView) {
        int id;
        // Leaving this block means the view with the current id was not found.
        missingId: {
            id = R.ViewIds.flowLayout;
            FlowLayout flowLayout = (FlowLayout) ViewFinder.findView(rootView, id);
            if (flowLayout == null) {
                break missingId;
            }

            id = R.ViewIds.gridView;
            MyGridView gridView = (MyGridView) ViewFinder.findView(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            id = R.ViewIds.firstButton;
            Button firstButton = (Button) ViewFinder.findView(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            // secondButton comes from R.ViewIds.secondGridButton rather than
            // R.ViewIds.secondButton, so it is kept apart from the secondButton id used in
            // FlowButtonsBinding.
            id = R.ViewIds.secondGridButton;
            Button secondButton = (Button) ViewFinder.findView(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a FrameLayout; all four children were
            // found by this point.
            return new GridButtonsBinding((FrameLayout) rootView, flowLayout, gridView, firstButton, secondButton);
        }

        // Lookups run flowLayout, gridView, firstButton, secondGridButton, so the earliest missing
        // one in that order is the one reported.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
