/*
 * Maps an inflated detail-screen layout onto typed final fields under a ScrollView root. inflate
 * builds the tree from LayoutIds.detailScroll and passes it to bind. bind looks up each child by
 * its ViewIds id and either returns a binding or throws a NullPointerException naming the first id
 * not found. Callers may also call bind directly on a tree they inflated themselves.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brineria.xxyydct.view.ListViewForScrollView;

import app.ui.binding.LayoutIds;
import app.ui.binding.ViewIds;
import views.ViewFinder;

public final class DetailScrollBinding {
    public final HeaderBinding header;
    public final ImageView badgeImage;
    public final ScrollView rootView;
    public final TextView bodyText;
    public final ImageView coverImage;
    public final LinearLayout infoLayout;
    public final ListViewForScrollView listView;

    public final LinearLayout tagLayout;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * Stores the given views with no null checks. bind checks each looked-up child view for null
     * before calling this.
     */
    public DetailScrollBinding(ScrollView rootView, HeaderBinding header, ImageView coverImage, ListViewForScrollView listView, LinearLayout infoLayout, LinearLayout tagLayout, ImageView badgeImage, TextView titleText, TextView subtitleText, TextView bodyText) {
        this.rootView = rootView;
        this.header = header;
        this.coverImage = coverImage;
        this.listView = listView;
        this.infoLayout = infoLayout;
        this.tagLayout = tagLayout;
        this.badgeImage = badgeImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
    }

    /**
     * Looks views up one at a time in a fixed order (header, cover, list, info, tags, badge,
     * title, subtitle, body) and stops at the first null result. For example, if the header,
     * cover, list and info views are found but the tag layout is not, the badge, title, subtitle
     * and body are never fetched and the message names the tag layout id.
     */
    public static DetailScrollBinding bind(View rootView) {
        // Each id is kept in a local so the same value serves both the lookup and, on failure, the
        // resource name in the message.
        int headerId = ViewIds.headerId;
        View headerView = ViewFinder.findChildView(rootView, headerId);
        if (headerView != null) {
            // The header view is wrapped as its own binding before the remaining lookups run.
            HeaderBinding header = HeaderBinding.bind(headerView);
            int coverImageId = ViewIds.coverImageId;
            ImageView coverImage = (ImageView) ViewFinder.findChildView(rootView, coverImageId);
            if (coverImage != null) {
                int listViewId = ViewIds.listViewId;
                ListViewForScrollView listView = (ListViewForScrollView) ViewFinder.findChildView(rootView, listViewId);
                if (listView != null) {
                    int infoLayoutId = ViewIds.infoLayoutId;
                    LinearLayout infoLayout = (LinearLayout) ViewFinder.findChildView(rootView, infoLayoutId);
                    if (infoLayout != null) {
                        int tagLayoutId = ViewIds.tagLayoutId;
                        LinearLayout tagLayout = (LinearLayout) ViewFinder.findChildView(rootView, tagLayoutId);
                        if (tagLayout != null) {
                            int badgeImageId = ViewIds.badgeImageId;
                            ImageView badgeImage = (ImageView) ViewFinder.findChildView(rootView, badgeImageId);
                            if (badgeImage != null) {
                                int detailTitleId = ViewIds.detailTitleId;
                                TextView titleText = (TextView) ViewFinder.findChildView(rootView, detailTitleId);
                                if (titleText != null) {
                                    int subtitleId = ViewIds.subtitleId;
                                    TextView subtitleText = (TextView) ViewFinder.findChildView(rootView, subtitleId);
                                    if (subtitleText != null) {
                                        int bodyId = ViewIds.bodyId;
                                        TextView bodyText = (TextView) ViewFinder.findChildView(rootView, bodyId);
                                        if (bodyText != null) {
                                            // The root is cast to ScrollView only here, so a root
                                            // of another type fails with ClassCastException after
                                            // every child was found.
                                            return new DetailScrollBinding((ScrollView) rootView, header, coverImage, listView, infoLayout, tagLayout, badgeImage, titleText, subtitleText, bodyText);
                                        }
                                        // getResourceName throws Resources.NotFoundException if
                                        // the id has no resource, so the message can only be built
                                        // for a real id.
                                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(bodyId)));
                                    }
                                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(subtitleId)));
                                }
                                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(detailTitleId)));
                            }
                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(badgeImageId)));
                        }
                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(tagLayoutId)));
                    }
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(infoLayoutId)));
                }
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(listViewId)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(coverImageId)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(headerId)));
    }

    /**
     * Inflates with attach false, so parent (when given) only supplies the root's layout
     * parameters. The root is then added by hand when attachToParent is true, and a null parent
     * then fails at addView.
     */
    public static DetailScrollBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.detailScroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With no parent, layout parameters declared on the XML root are not applied until the caller
     * adds the view somewhere.
     */
    public static DetailScrollBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public ScrollView getRoot() {
        return this.rootView;
    }
}
