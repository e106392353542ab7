/*
 * Binds the scroll-list layout, a ScrollView holding a close button, a nested header, an image, a
 * list and two text views. inflate builds the view from R.LayoutIds.scrollList and hands its root
 * to bind. bind resolves the children in order and either returns them all or throws for the first
 * missing id. The header is wrapped by HeaderBinding rather than stored as a raw view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brineria.xxyydct.view.ListViewForScrollView;

import views.ViewFinder;

public final class ScrollListBinding2 {
    public final ScrollView rootView;

    public final Button closeButton;

    public final HeaderBinding panel;

    public final ImageView imageView;

    public final ListViewForScrollView listView;

    public final TextView titleText;

    public final TextView subtitleText;

    public ScrollListBinding2(ScrollView rootView, Button closeButton, HeaderBinding panel,
            ImageView imageView, ListViewForScrollView listView, TextView titleText,
            TextView subtitleText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.panel = panel;
        this.imageView = imageView;
        this.listView = listView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ScrollListBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.LayoutIds.scrollList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollListBinding2 inflate(LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    public static ScrollListBinding2 bind(View rootView) {
        int id;
        // Leaving this block means the view with the current id was not found.
        missingId: {
            id = R.ViewIds.closeButton;
            Button closeButton = (Button) ViewFinder.findView(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.ViewIds.panel;
            // Found as a plain View because its children are bound separately by
            // HeaderBinding.bind in the next step, which runs only after the presence check
            // passes.
            View _panel = ViewFinder.findView(rootView, id);
            if (_panel == null) {
                break missingId;
            }
            HeaderBinding panel = HeaderBinding.bind(_panel);

            id = R.ViewIds.imageView;
            ImageView imageView = (ImageView) ViewFinder.findView(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.ViewIds.listView;
            ListViewForScrollView listView = (ListViewForScrollView) ViewFinder.findView(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // titleText is read from R.ViewIds.scrollTitleText, so it does not share the
            // R.ViewIds.titleText id used by FilterScreenBinding and FlowButtonsBinding.
            id = R.ViewIds.scrollTitleText;
            TextView titleText = (TextView) ViewFinder.findView(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.ViewIds.subtitleText;
            TextView subtitleText = (TextView) ViewFinder.findView(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root must be a ScrollView for this cast to succeed.
            return new ScrollListBinding2((ScrollView) rootView, closeButton, panel, imageView, listView, titleText, subtitleText);
        }

        // If closeButton is present but the panel id is absent, id holds R.ViewIds.panel and that
        // resource name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
