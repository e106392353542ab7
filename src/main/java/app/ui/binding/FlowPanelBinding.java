/*
 * Binds the flow-panel layout: a FrameLayout root with one FlowLayout, a list view, and left and
 * right buttons. inflate builds the tree from LayoutIds.flowPanel and calls bind, which checks
 * each child and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brineria.xxyydct.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import app.ui.binding.LayoutIds;
import app.ui.binding.ViewIds;
import views.ViewFinder;

public final class FlowPanelBinding {
    public final Button leftButton;
    public final FrameLayout rootView;
    public final Button rightButton;
    public final FlowLayout tagFlowOne;
    public final ListViewForScrollView listView;

    public FlowPanelBinding(FrameLayout rootView, FlowLayout tagFlowOne, ListViewForScrollView listView, Button leftButton, Button rightButton) {
        this.rootView = rootView;
        this.tagFlowOne = tagFlowOne;
        this.listView = listView;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    /**
     * Lookups run flow layout, list, left button, right button. For instance, a missing list view
     * stops the search before either button is looked up, and the message names the list id.
     */
    public static FlowPanelBinding bind(View rootView) {
        int tagFlowOneId = ViewIds.tagFlowOneId;
        FlowLayout tagFlowOne = (FlowLayout) ViewFinder.findChildView(rootView, tagFlowOneId);
        if (tagFlowOne != null) {
            int listViewId = ViewIds.listViewId;
            ListViewForScrollView listView = (ListViewForScrollView) ViewFinder.findChildView(rootView, listViewId);
            if (listView != null) {
                int leftButtonId = ViewIds.leftButtonId;
                Button leftButton = (Button) ViewFinder.findChildView(rootView, leftButtonId);
                if (leftButton != null) {
                    int rightButtonId = ViewIds.rightButtonId;
                    Button rightButton = (Button) ViewFinder.findChildView(rootView, rightButtonId);
                    if (rightButton != null) {
                        // The root is cast to FrameLayout only after all four children are found.
                        return new FlowPanelBinding((FrameLayout) rootView, tagFlowOne, listView, leftButton, rightButton);
                    }
                    // The message carries the resource name of the id that failed, taken from the
                    // root's Resources.
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(rightButtonId)));
                }
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(leftButtonId)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(listViewId)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(tagFlowOneId)));
    }

    /**
     * Inflates detached, then adds the view to parent if attachToParent is set, which needs a
     * non-null parent. There is no overload without a parent here.
     */
    public static FlowPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.flowPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }
}
