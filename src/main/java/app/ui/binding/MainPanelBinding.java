/*
 * Binds the main-panel layout: a FrameLayout root with first, second, third and bottom buttons,
 * header, content and footer RelativeLayouts, a title text, a nested header binding and a list
 * view. inflate loads LayoutIds.mainPanel and passes the tree to bind. bind fetches each child by
 * its ViewIds id in turn and returns a binding with every field set, or throws naming the first
 * missing id. The one-argument inflate creates a detached tree for callers that add it to a parent
 * themselves.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyydct.view.ListViewForScrollView;

import app.ui.binding.LayoutIds;
import app.ui.binding.ViewIds;
import views.ViewFinder;

public final class MainPanelBinding {
    public final Button bottomButton;
    public final RelativeLayout contentLayout;
    public final RelativeLayout footerLayout;
    public final RelativeLayout headerLayout;
    public final HeaderBinding headerToolbar;
    public final Button firstButton;
    public final ListViewForScrollView listView;
    public final Button secondButton;
    public final FrameLayout rootView;
    public final Button thirdButton;
    public final TextView titleText;

    /**
     * Assigns the views as given. The parameter order differs from the order of the field
     * declarations, so match arguments against the parameter list when calling this directly.
     */
    public MainPanelBinding(FrameLayout rootView, Button firstButton, Button secondButton, Button thirdButton, RelativeLayout headerLayout, TextView titleText, HeaderBinding headerToolbar, RelativeLayout contentLayout, ListViewForScrollView listView, Button bottomButton, RelativeLayout footerLayout) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.headerToolbar = headerToolbar;
        this.contentLayout = contentLayout;
        this.listView = listView;
        this.bottomButton = bottomButton;
        this.footerLayout = footerLayout;
    }

    /**
     * Lookups run first, second and third buttons, header layout, title, header, content layout,
     * list, bottom button, footer layout, and the first null ends the method. For example, if
     * everything through the content layout is found but the list view is not, the bottom button
     * and footer are never fetched, the header binding has already been built, and the message
     * names the list id.
     */
    public static MainPanelBinding bind(View rootView) {
        int firstButtonId = ViewIds.firstButtonId;
        Button firstButton = (Button) ViewFinder.findChildView(rootView, firstButtonId);
        if (firstButton != null) {
            int secondButtonId = ViewIds.secondButtonId;
            Button secondButton = (Button) ViewFinder.findChildView(rootView, secondButtonId);
            if (secondButton != null) {
                int thirdButtonId = ViewIds.thirdButtonId;
                Button thirdButton = (Button) ViewFinder.findChildView(rootView, thirdButtonId);
                if (thirdButton != null) {
                    // headerLayoutId and headerId are different views. The first is kept as a
                    // RelativeLayout, the second is wrapped as a HeaderBinding.
                    int headerLayoutId = ViewIds.headerLayoutId;
                    RelativeLayout headerLayout = (RelativeLayout) ViewFinder.findChildView(rootView, headerLayoutId);
                    if (headerLayout != null) {
                        int mainTitleId = ViewIds.mainTitleId;
                        TextView titleText = (TextView) ViewFinder.findChildView(rootView, mainTitleId);
                        if (titleText != null) {
                            int headerId = ViewIds.headerId;
                            View headerView = ViewFinder.findChildView(rootView, headerId);
                            if (headerView != null) {
                                HeaderBinding headerToolbar = HeaderBinding.bind(headerView);
                                int contentLayoutId = ViewIds.contentLayoutId;
                                RelativeLayout contentLayout = (RelativeLayout) ViewFinder.findChildView(rootView, contentLayoutId);
                                if (contentLayout != null) {
                                    int listViewId = ViewIds.listViewId;
                                    ListViewForScrollView listView = (ListViewForScrollView) ViewFinder.findChildView(rootView, listViewId);
                                    if (listView != null) {
                                        int bottomButtonId = ViewIds.bottomButtonId;
                                        Button bottomButton = (Button) ViewFinder.findChildView(rootView, bottomButtonId);
                                        if (bottomButton != null) {
                                            int footerLayoutId = ViewIds.footerLayoutId;
                                            RelativeLayout footerLayout = (RelativeLayout) ViewFinder.findChildView(rootView, footerLayoutId);
                                            if (footerLayout != null) {
                                                // The root is cast to FrameLayout only here, after
                                                // all ten children were found, so a root of another
                                                // type fails with ClassCastException at the very
                                                // end.
                                                return new MainPanelBinding((FrameLayout) rootView, firstButton, secondButton, thirdButton, headerLayout, titleText, headerToolbar, contentLayout, listView, bottomButton, footerLayout);
                                            }
                                            // Each throw follows its matching if block, so the
                                            // innermost throw covers the last lookup and the
                                            // outermost covers the first. The message names the
                                            // searched id through the root's Resources.
                                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(footerLayoutId)));
                                        }
                                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(bottomButtonId)));
                                    }
                                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(listViewId)));
                                }
                                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(contentLayoutId)));
                            }
                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(headerId)));
                        }
                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(mainTitleId)));
                    }
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(headerLayoutId)));
                }
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(thirdButtonId)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(secondButtonId)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(firstButtonId)));
    }

    /**
     * Inflates without attaching, so parent, if given, only supplies layout parameters. addView
     * then attaches the view when attachToParent is true, which needs a non-null parent.
     */
    public static MainPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.mainPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Passes a null parent and no attach, so root layout parameters from the XML are not applied
     * until the caller adds the view.
     */
    public static MainPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns the FrameLayout stored at bind time.
     */
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
