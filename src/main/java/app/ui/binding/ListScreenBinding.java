/*
 * Holds typed references to the views of the list-screen layout, whose root is a FrameLayout.
 * inflate inflates the layout, optionally adds it to a parent, and passes the root to bind. bind
 * looks up seven children in order, stops at the first null, and otherwise builds the binding from
 * the root and those children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.binding.LayoutIds;
import app.ui.binding.ViewIds;
import views.ViewFinder;

public final class ListScreenBinding {
    public final FrameLayout rootLayout;
    public final LinearLayout headerPanel;
    public final ListView itemList;
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final Button actionButton;
    public final RelativeLayout emptyPanel;

    public ListScreenBinding(FrameLayout rootLayout, LinearLayout headerPanel,
            ListView itemList, ImageView iconImage, TextView titleText,
            TextView subtitleText, Button actionButton, RelativeLayout emptyPanel) {
        this.rootLayout = rootLayout;
        this.headerPanel = headerPanel;
        this.itemList = itemList;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.emptyPanel = emptyPanel;
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the inflated root rather than the parent, and
        // bind casts that root to FrameLayout; the parent must be non-null when attachToParent is
        // true.
        View view = inflater.inflate(LayoutIds.listScreen, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    // Looks up every child view; the first one missing is reported by its resource name.
    public static ListScreenBinding bind(View view) {
        // Tracks the latest id looked up; for example, if headerPanel and itemList are found but
        // iconImage is null, the message names ViewIds.iconImage.
        int id;
        id = ViewIds.headerPanel;
        LinearLayout headerPanel = (LinearLayout) ViewFinder.findRequiredView(view, id);
        if (headerPanel != null) {
            id = ViewIds.itemList;
            ListView itemList = (ListView) ViewFinder.findRequiredView(view, id);
            if (itemList != null) {
                id = ViewIds.iconImage;
                ImageView iconImage = (ImageView) ViewFinder.findRequiredView(view, id);
                if (iconImage != null) {
                    id = ViewIds.summaryText;
                    // The titleText field takes the view whose id is ViewIds.summaryText, and
                    // subtitleText below takes ViewIds.detailText, so a failure at either step
                    // names those ids.
                    TextView titleText = (TextView) ViewFinder.findRequiredView(view, id);
                    if (titleText != null) {
                        id = ViewIds.detailText;
                        TextView subtitleText = (TextView) ViewFinder.findRequiredView(view, id);
                        if (subtitleText != null) {
                            id = ViewIds.actionButton;
                            Button actionButton = (Button) ViewFinder.findRequiredView(view, id);
                            if (actionButton != null) {
                                id = ViewIds.emptyPanel;
                                RelativeLayout emptyPanel = (RelativeLayout) ViewFinder.findRequiredView(view, id);
                                if (emptyPanel != null) {
                                    // Only reached with all seven children non-null; casting the
                                    // root requires the layout's top element to be a FrameLayout.
                                    return new ListScreenBinding((FrameLayout) view, headerPanel, itemList, iconImage, titleText, subtitleText, actionButton, emptyPanel);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only after a null lookup; getResourceName turns the failing id into its full
        // resource name for the message.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + name);
    }
}
