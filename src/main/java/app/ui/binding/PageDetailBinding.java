/*
 * Inflates or binds the page_detail layout and exposes its FrameLayout root plus twenty-four typed
 * children. The children are images, buttons, text views, linear layouts, two flow layouts, two
 * scroll views, a video view and a list. bind finds each child by resource id in the same order
 * the constructor takes them and builds the binding only after every lookup succeeds. A null
 * lookup ends the chain, and the id in hand goes into the exception message. Some ids here also
 * appear in other bindings, so one id can back differently named fields depending on the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brineria.xxyydct.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import views.ViewFinder;

public final class PageDetailBinding
{
    public final ImageView avatarImage;

    public final ImageView bannerImage;

    public final Button submitButton;

    public final FlowLayout tagFlowLayout;

    public final LinearLayout contentLayout;

    public final TextView titleText;

    public final FlowLayout labelFlowLayout;

    public final ImageView thumbnailImage;

    /**
     * Found under inner_layout, the same id GridPageBinding2 uses for its header layout.
     */
    public final LinearLayout commentLayout;

    /**
     * Found under list_view, the id ListPanelBinding3 also uses for its list.
     */
    public final ListViewForScrollView commentList;

    public final ScrollView mainScroll;

    public final ImageView iconImage;

    public final Button cancelButton;

    public final ScrollView detailScroll;

    public final TextView priceText;

    public final TextView descriptionText;

    /**
     * Bound to primary_text, which GridPageBinding2 binds as its name text.
     */
    public final TextView authorText;

    /**
     * Bound to secondary_text, which GridPageBinding2 binds as its value text.
     */
    public final TextView dateText;

    public final LinearLayout actionLayout;

    public final VideoView videoView;

    public final Button playButton;

    public final TextView countText;

    public final LinearLayout footerLayout;

    public final TextView statusText;
    public final FrameLayout rootView;

    /**
     * Parameter order matches the lookup order in bind. Many parameters share a type (seven
     * TextViews, four ImageViews, three Buttons), so swapping two of them at a call site still
     * compiles but binds the wrong views to fields.
     */
    public PageDetailBinding(FrameLayout rootView, ImageView avatarImage, ImageView bannerImage, Button submitButton, FlowLayout tagFlowLayout, LinearLayout contentLayout, TextView titleText, FlowLayout labelFlowLayout, ImageView thumbnailImage, LinearLayout commentLayout, ListViewForScrollView commentList, ScrollView mainScroll, ImageView iconImage, Button cancelButton, ScrollView detailScroll, TextView priceText, TextView descriptionText, TextView authorText, TextView dateText, LinearLayout actionLayout, VideoView videoView, Button playButton, TextView countText, LinearLayout footerLayout, TextView statusText)
    {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.bannerImage = bannerImage;
        this.submitButton = submitButton;
        this.tagFlowLayout = tagFlowLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.labelFlowLayout = labelFlowLayout;
        this.thumbnailImage = thumbnailImage;
        this.commentLayout = commentLayout;
        this.commentList = commentList;
        this.mainScroll = mainScroll;
        this.iconImage = iconImage;
        this.cancelButton = cancelButton;
        this.detailScroll = detailScroll;
        this.priceText = priceText;
        this.descriptionText = descriptionText;
        this.authorText = authorText;
        this.dateText = dateText;
        this.actionLayout = actionLayout;
        this.videoView = videoView;
        this.playButton = playButton;
        this.countText = countText;
        this.footerLayout = footerLayout;
        this.statusText = statusText;
    }

    public FrameLayout getRoot()
    {
        return rootView;
    }

     public static PageDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so bind receives the inflated root
        // itself rather than the parent. A null parent works only with attachToParent false;
        // otherwise addView throws.
        View root = inflater.inflate(LayoutRes.page_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
     }
 
     public static PageDetailBinding bind(View rootView) {
        // Reassigned before each of the twenty-four lookups, so after a break it holds the id of
        // the first child that came back null.
        int id;
        // Any missing view breaks out to the exception below.
        missingId: {
            id = ResourceIds.avatar_image;
            ImageView avatarImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ResourceIds.banner_image;
            ImageView bannerImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (bannerImage == null) {
                break missingId;
            }

            id = ResourceIds.submit_button;
            Button submitButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = ResourceIds.tag_flow_layout;
            // Cast to the flow layout type; a view of another type under this id throws
            // ClassCastException rather than reaching the missing-view message.
            FlowLayout tagFlowLayout = (FlowLayout) ViewFinder.findChildViewById(rootView, id);
            if (tagFlowLayout == null) {
                break missingId;
            }

            id = ResourceIds.content_layout;
            LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.title_text;
            TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.label_flow_layout;
            FlowLayout labelFlowLayout = (FlowLayout) ViewFinder.findChildViewById(rootView, id);
            if (labelFlowLayout == null) {
                break missingId;
            }

            id = ResourceIds.thumbnail_image;
            ImageView thumbnailImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = ResourceIds.inner_layout;
            LinearLayout commentLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (commentLayout == null) {
                break missingId;
            }

            id = ResourceIds.list_view;
            // A list view found here is cast to ListViewForScrollView; a plain list under this id
            // fails the cast.
            ListViewForScrollView commentList = (ListViewForScrollView) ViewFinder.findChildViewById(rootView, id);
            if (commentList == null) {
                break missingId;
            }

            id = ResourceIds.main_scroll;
            // Both main_scroll and detail_scroll must be found; either one missing stops the
            // binding.
            ScrollView mainScroll = (ScrollView) ViewFinder.findChildViewById(rootView, id);
            if (mainScroll == null) {
                break missingId;
            }

            id = ResourceIds.icon_image;
            ImageView iconImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.cancel_button;
            Button cancelButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = ResourceIds.detail_scroll;
            ScrollView detailScroll = (ScrollView) ViewFinder.findChildViewById(rootView, id);
            if (detailScroll == null) {
                break missingId;
            }

            id = ResourceIds.price_text;
            TextView priceText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = ResourceIds.description_text;
            TextView descriptionText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = ResourceIds.primary_text;
            // Example: if only primary_text and status_text are missing, the chain stops here and
            // the message names primary_text; status_text is never checked.
            TextView authorText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (authorText == null) {
                break missingId;
            }

            id = ResourceIds.secondary_text;
            TextView dateText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = ResourceIds.action_layout;
            LinearLayout actionLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = ResourceIds.video_view;
            // Only presence is checked here; bind does nothing else to the video view.
            VideoView videoView = (VideoView) ViewFinder.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            id = ResourceIds.play_button;
            Button playButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = ResourceIds.count_text;
            TextView countText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = ResourceIds.footer_layout;
            LinearLayout footerLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ResourceIds.status_text;
            TextView statusText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after all twenty-four children are found; any
            // other root type throws ClassCastException here.
            return new PageDetailBinding((FrameLayout) rootView, avatarImage, bannerImage, submitButton, tagFlowLayout, contentLayout, titleText, labelFlowLayout, thumbnailImage, commentLayout, commentList, mainScroll, iconImage, cancelButton, detailScroll, priceText, descriptionText, authorText, dateText, actionLayout, videoView, playButton, countText, footerLayout, statusText);
        }
        // Reached only through a break, since the success path returns from inside the labeled
        // block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
     }
 
}
