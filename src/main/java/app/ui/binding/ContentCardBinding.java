/*
 * Holds typed references to the thirteen views of one card layout so callers can reach them
 * without repeated lookups. The inflate overloads create the layout from LayoutIds.contentCard and
 * pass its root to bind. bind looks up each child by ID in a fixed order. It either returns a
 * fully populated instance or throws a NullPointerException naming the first ID that was not
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.binding.LayoutIds;
import app.ui.binding.ViewIds;
import viewlookup.ViewFinder;

public final class ContentCardBinding {
    /**
     * Root of the card. bind casts the view it is given to LinearLayout, so the layout's top-level
     * element must be one.
     */
    public final LinearLayout rootView;

    public final ImageView badgeImage;

    public final LinearLayout contentLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final Button actionButton;

    public final ImageView thumbImage;

    public final Button secondButton;

    public final TextView priceText;

    public final TextView detailText;

    public final TextView statusText;

    public final RelativeLayout overlayLayout;

    public final TextView footerText;

    /**
     * Stores each reference as given without checking it; bind is the path that guarantees none of
     * them is null.
     */
    public ContentCardBinding(
            LinearLayout rootView,
            ImageView badgeImage,
            LinearLayout contentLayout,
            TextView titleText,
            TextView subtitleText,
            Button actionButton,
            ImageView thumbImage,
            Button secondButton,
            TextView priceText,
            TextView detailText,
            TextView statusText,
            RelativeLayout overlayLayout,
            TextView footerText) {
        this.rootView = rootView;
        this.badgeImage = badgeImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.thumbImage = thumbImage;
        this.secondButton = secondButton;
        this.priceText = priceText;
        this.detailText = detailText;
        this.statusText = statusText;
        this.overlayLayout = overlayLayout;
        this.footerText = footerText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Creates the card with no parent and without attaching it, so the caller must add getRoot()
     * to a container itself.
     */
    public static ContentCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ContentCardBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflates with attachToRoot always false so that the returned view is the card root
        // rather than the parent. Attaching is done by hand below, so bind receives the card root
        // in both cases.
        View root = inflater.inflate(LayoutIds.contentCard, parent, false);
        // When attachToRoot is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only after the previous one succeeded, and id is reassigned just before
     * each lookup, so when a check fails id still holds the ID that was not found. For example, if
     * badgeImage is present but contentLayout is not, the chain stops at the second check with id
     * equal to ViewIds.contentLayout, and that resource's name goes into the exception.
     */
    public static ContentCardBinding bind(View rootView) {
        int id = ViewIds.badgeImage;
        ImageView badgeImage = ViewFinder.findView(rootView, id);
        if (badgeImage != null) {
            id = ViewIds.contentLayout;
            LinearLayout contentLayout = ViewFinder.findView(rootView, id);
            if (contentLayout != null) {
                id = ViewIds.cardTitle;
                TextView titleText = ViewFinder.findView(rootView, id);
                if (titleText != null) {
                    id = ViewIds.subtitleText;
                    TextView subtitleText = ViewFinder.findView(rootView, id);
                    if (subtitleText != null) {
                        id = ViewIds.actionButton;
                        Button actionButton = ViewFinder.findView(rootView, id);
                        if (actionButton != null) {
                            id = ViewIds.thumbImage;
                            ImageView thumbImage = ViewFinder.findView(rootView, id);
                            if (thumbImage != null) {
                                id = ViewIds.cardSecondButton;
                                Button secondButton = ViewFinder.findView(rootView, id);
                                if (secondButton != null) {
                                    id = ViewIds.priceText;
                                    TextView priceText = ViewFinder.findView(rootView, id);
                                    if (priceText != null) {
                                        id = ViewIds.detailText;
                                        TextView detailText = ViewFinder.findView(rootView, id);
                                        if (detailText != null) {
                                            id = ViewIds.statusText;
                                            TextView statusText = ViewFinder.findView(rootView, id);
                                            if (statusText != null) {
                                                id = ViewIds.overlayLayout;
                                                RelativeLayout overlayLayout = ViewFinder.findView(rootView, id);
                                                if (overlayLayout != null) {
                                                    id = ViewIds.footerText;
                                                    TextView footerText = ViewFinder.findView(rootView, id);
                                                    if (footerText != null) {
                                                        // Reached only when all twelve children were found.
                                                        // The cast throws ClassCastException if the root is
                                                        // some other view type.
                                                        return new ContentCardBinding(
                                                                (LinearLayout) rootView,
                                                                badgeImage,
                                                                contentLayout,
                                                                titleText,
                                                                subtitleText,
                                                                actionButton,
                                                                thumbImage,
                                                                secondButton,
                                                                priceText,
                                                                detailText,
                                                                statusText,
                                                                overlayLayout,
                                                                footerText);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric ID left in id into its resource name so the message identifies the
        // missing view; this method therefore never returns null or a partial binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
