/*
 * Holds direct, typed references to every view of one detail-screen layout so that callers reach
 * each view through a field instead of repeating id lookups. inflate builds the view tree from the
 * layout resource, optionally adds it to a parent, and hands the root to bind. bind looks up each
 * child view by id in a fixed order, casts it to its expected widget type, and stops at the first
 * lookup that returns null, throwing an exception that names that id. When every lookup succeeds,
 * bind passes the root, cast to FrameLayout, and the found views to the constructor, which assigns
 * the public final fields once. An instance is therefore never changed after creation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brineria.xxyydct.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import res.Id;
import res.Layout;
import util.ViewFinder;

public final class VideoDetailBinding {

    /**
     * Outermost view of the layout: the same object that bind received as rootView, cast to
     * FrameLayout, and the object that getRootLayout returns.
     */
    public final FrameLayout rootLayout;

    public final ImageView backgroundImage;

    public final ImageView shareImage;

    public final Button playButton;

    public final FlowLayout tagFlowLayout;

    public final LinearLayout infoLayout;

    public final TextView titleText;

    public final LinearLayout commentLayout;

    public final FlowLayout categoryFlowLayout;

    public final ImageView avatarImage;

    public final LinearLayout actionLayout;

    public final RelativeLayout headerLayout;

    /**
     * Held with its own list type, not a plain ListView, so callers can use that class's members
     * without casting again.
     */
    public final ListViewForScrollView episodeListView;

    public final ScrollView contentScrollView;

    public final LinearLayout bottomLayout;

    public final ImageView closeImage;

    public final Button followButton;

    public final ScrollView detailScrollView;

    public final ImageView thumbnailImage;

    public final ImageView posterImage;

    public final ImageView likeImage;

    public final TextView durationText;

    public final TextView viewCountText;

    public final TextView authorText;

    public final TextView dateText;

    public final TextView descriptionText;

    public final LinearLayout footerLayout;

    public final VideoView videoView;

    public final Button downloadButton;

    public final TextView episodeCountText;

    public final LinearLayout tipLayout;

    public final TextView ratingText;

    /**
     * Only assigns each argument to the field of the same name; it checks nothing. Instances made
     * by bind therefore have every field non-null, but a caller that uses this constructor
     * directly can store nulls, and later field access would then fail at the point of use.
     */
    public VideoDetailBinding(FrameLayout rootLayout,
                              ImageView backgroundImage,
                              ImageView shareImage,
                              Button playButton,
                              FlowLayout tagFlowLayout,
                              LinearLayout infoLayout,
                              TextView titleText,
                              LinearLayout commentLayout,
                              FlowLayout categoryFlowLayout,
                              ImageView avatarImage,
                              LinearLayout actionLayout,
                              RelativeLayout headerLayout,
                              ListViewForScrollView episodeListView,
                              ScrollView contentScrollView,
                              LinearLayout bottomLayout,
                              ImageView closeImage,
                              Button followButton,
                              ScrollView detailScrollView,
                              ImageView thumbnailImage,
                              ImageView posterImage,
                              ImageView likeImage,
                              TextView durationText,
                              TextView viewCountText,
                              TextView authorText,
                              TextView dateText,
                              TextView descriptionText,
                              LinearLayout footerLayout,
                              VideoView videoView,
                              Button downloadButton,
                              TextView episodeCountText,
                              LinearLayout tipLayout,
                              TextView ratingText) {
        // The assignments follow the parameter order; their order has no effect, since no
        // assignment reads another field.
        this.rootLayout = rootLayout;
        this.backgroundImage = backgroundImage;
        this.shareImage = shareImage;
        this.playButton = playButton;
        this.tagFlowLayout = tagFlowLayout;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.commentLayout = commentLayout;
        this.categoryFlowLayout = categoryFlowLayout;
        this.avatarImage = avatarImage;
        this.actionLayout = actionLayout;
        this.headerLayout = headerLayout;
        this.episodeListView = episodeListView;
        this.contentScrollView = contentScrollView;
        this.bottomLayout = bottomLayout;
        this.closeImage = closeImage;
        this.followButton = followButton;
        this.detailScrollView = detailScrollView;
        this.thumbnailImage = thumbnailImage;
        this.posterImage = posterImage;
        this.likeImage = likeImage;
        this.durationText = durationText;
        this.viewCountText = viewCountText;
        this.authorText = authorText;
        this.dateText = dateText;
        this.descriptionText = descriptionText;
        this.footerLayout = footerLayout;
        this.videoView = videoView;
        this.downloadButton = downloadButton;
        this.episodeCountText = episodeCountText;
        this.tipLayout = tipLayout;
        this.ratingText = ratingText;
    }

    /**
     * Inflates the layout and returns its binding, so bind's checks run on every tree this method
     * creates. If a required view is missing, the exception from bind reaches the caller after the
     * tree has already been added to parent when attachToParent is true.
     */
    public static VideoDetailBinding inflate(LayoutInflater layoutInflater,
                                             ViewGroup parent, boolean attachToParent) {
        // Passing false means LayoutInflater does not attach the tree itself; when parent is
        // non-null it still uses parent to generate layout params for the root, so the root gets
        // sizing rules that suit that parent. Passing a null parent is allowed here as long as
        // attachToParent is false.
        View root = layoutInflater.inflate(Layout.video_detail, parent, false);
        // Attachment is done by hand, after inflation, so that root is always the inflated view
        // itself and not the parent that an attaching inflate call would return. With
        // attachToParent true and a null parent, addView is called on null and throws.
        if (attachToParent) {
            parent.addView(root);
        }
        // The tree is bound only after any attachment, so the returned fields refer to views that
        // are already in the parent when one was requested.
        return bind(root);
    }

    /**
     * Finds every required child of rootView by id, in a fixed order, and builds the binding.
     * Views are taken only from the tree under rootView, so passing a view from a different layout
     * produces the missing-view exception for the first id that tree lacks. A found view of the
     * wrong widget type throws ClassCastException at its cast, before any null check. The root
     * itself must be a FrameLayout or the final cast throws.
     */
    public static VideoDetailBinding bind(View rootView) {
        // id is reassigned just before each lookup and never after a failed one, so when the chain
        // stops early it still holds the id that produced null. The message built at the end
        // depends on this; any new lookup must set id first in the same way.
        int id = Id.backgroundImage;
        // Each result is cast straight away; casting a null result gives null without error, so a
        // missing view reaches the null check below rather than failing here.
        ImageView backgroundImage = (ImageView) ViewFinder.findRequiredView(rootView, id);
        // Each if guards all later lookups: a null result skips every remaining lookup and falls
        // through the closing braces to the exception at the end. For example, if the first five
        // lookups succeed and the one for titleText returns null, id equals Id.titleText and no
        // later view is looked up.
        if (backgroundImage != null) {
            id = Id.shareImage;
            ImageView shareImage = (ImageView) ViewFinder.findRequiredView(rootView, id);
            if (shareImage != null) {
                id = Id.playButton;
                Button playButton = (Button) ViewFinder.findRequiredView(rootView, id);
                if (playButton != null) {
                    id = Id.tagFlowLayout;
                    FlowLayout tagFlowLayout = (FlowLayout) ViewFinder.findRequiredView(rootView, id);
                    if (tagFlowLayout != null) {
                        id = Id.infoLayout;
                        LinearLayout infoLayout = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
                        if (infoLayout != null) {
                            id = Id.titleText;
                            TextView titleText = (TextView) ViewFinder.findRequiredView(rootView, id);
                            if (titleText != null) {
                                id = Id.commentLayout;
                                LinearLayout commentLayout = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
                                if (commentLayout != null) {
                                    id = Id.categoryFlowLayout;
                                    FlowLayout categoryFlowLayout = (FlowLayout) ViewFinder.findRequiredView(rootView, id);
                                    if (categoryFlowLayout != null) {
                                        id = Id.avatarImage;
                                        ImageView avatarImage = (ImageView) ViewFinder.findRequiredView(rootView, id);
                                        if (avatarImage != null) {
                                            id = Id.actionLayout;
                                            LinearLayout actionLayout = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
                                            if (actionLayout != null) {
                                                id = Id.headerLayout;
                                                RelativeLayout headerLayout = (RelativeLayout) ViewFinder.findRequiredView(rootView, id);
                                                if (headerLayout != null) {
                                                    id = Id.episodeListView;
                                                    // This lookup casts to the custom list type, so the
                                                    // view under this id must be exactly that class or a
                                                    // subclass; a plain ListView in the layout would
                                                    // throw ClassCastException here.
                                                    ListViewForScrollView episodeListView = (ListViewForScrollView) ViewFinder.findRequiredView(rootView, id);
                                                    if (episodeListView != null) {
                                                        id = Id.contentScrollView;
                                                        // This layout has two ScrollView references,
                                                        // contentScrollView and detailScrollView, found
                                                        // under separate ids; each gets its own null check,
                                                        // so either one missing stops the chain at its own
                                                        // id.
                                                        ScrollView contentScrollView = (ScrollView) ViewFinder.findRequiredView(rootView, id);
                                                        if (contentScrollView != null) {
                                                            id = Id.bottomLayout;
                                                            LinearLayout bottomLayout = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
                                                            if (bottomLayout != null) {
                                                                id = Id.closeImage;
                                                                ImageView closeImage = (ImageView) ViewFinder.findRequiredView(rootView, id);
                                                                if (closeImage != null) {
                                                                    id = Id.followButton;
                                                                    Button followButton = (Button) ViewFinder.findRequiredView(rootView, id);
                                                                    if (followButton != null) {
                                                                        id = Id.detailScrollView;
                                                                        ScrollView detailScrollView = (ScrollView) ViewFinder.findRequiredView(rootView, id);
                                                                        if (detailScrollView != null) {
                                                                            id = Id.thumbnailImage;
                                                                            ImageView thumbnailImage = (ImageView) ViewFinder.findRequiredView(rootView, id);
                                                                            if (thumbnailImage != null) {
                                                                                id = Id.posterImage;
                                                                                ImageView posterImage = (ImageView) ViewFinder.findRequiredView(rootView, id);
                                                                                if (posterImage != null) {
                                                                                    id = Id.likeImage;
                                                                                    ImageView likeImage = (ImageView) ViewFinder.findRequiredView(rootView, id);
                                                                                    if (likeImage != null) {
                                                                                        id = Id.durationText;
                                                                                        TextView durationText = (TextView) ViewFinder.findRequiredView(rootView, id);
                                                                                        if (durationText != null) {
                                                                                            id = Id.viewCountText;
                                                                                            TextView viewCountText = (TextView) ViewFinder.findRequiredView(rootView, id);
                                                                                            if (viewCountText != null) {
                                                                                                id = Id.authorText;
                                                                                                TextView authorText = (TextView) ViewFinder.findRequiredView(rootView, id);
                                                                                                if (authorText != null) {
                                                                                                    id = Id.dateText;
                                                                                                    TextView dateText = (TextView) ViewFinder.findRequiredView(rootView, id);
                                                                                                    if (dateText != null) {
                                                                                                        id = Id.descriptionText;
                                                                                                        TextView descriptionText = (TextView) ViewFinder.findRequiredView(rootView, id);
                                                                                                        if (descriptionText != null) {
                                                                                                            id = Id.footerLayout;
                                                                                                            LinearLayout footerLayout = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
                                                                                                            if (footerLayout != null) {
                                                                                                                id = Id.videoView;
                                                                                                                // The video player view is found like every other
                                                                                                                // view; bind does not prepare or start it, so any
                                                                                                                // playback setup is left to the code that uses the
                                                                                                                // field.
                                                                                                                VideoView videoView = (VideoView) ViewFinder.findRequiredView(rootView, id);
                                                                                                                if (videoView != null) {
                                                                                                                    id = Id.downloadButton;
                                                                                                                    Button downloadButton = (Button) ViewFinder.findRequiredView(rootView, id);
                                                                                                                    if (downloadButton != null) {
                                                                                                                        id = Id.episodeCountText;
                                                                                                                        TextView episodeCountText = (TextView) ViewFinder.findRequiredView(rootView, id);
                                                                                                                        if (episodeCountText != null) {
                                                                                                                            id = Id.tipLayout;
                                                                                                                            LinearLayout tipLayout = (LinearLayout) ViewFinder.findRequiredView(rootView, id);
                                                                                                                            if (tipLayout != null) {
                                                                                                                                id = Id.ratingText;
                                                                                                                                // Last lookup in the chain; only when this returns
                                                                                                                                // non-null are all thirty-one child views known to
                                                                                                                                // be present.
                                                                                                                                TextView ratingText = (TextView) ViewFinder.findRequiredView(rootView, id);
                                                                                                                                if (ratingText != null) {
                                                                                                                                    // Reached only when all thirty-one lookups returned
                                                                                                                                    // non-null. The arguments must follow the
                                                                                                                                    // constructor's parameter order, because several
                                                                                                                                    // parameters share a type and a swap of two
                                                                                                                                    // ImageViews or TextViews would compile but bind the
                                                                                                                                    // wrong views.
                                                                                                                                    return new VideoDetailBinding((FrameLayout) rootView, backgroundImage,
                                                                                                                                            shareImage, playButton, tagFlowLayout, infoLayout, titleText,
                                                                                                                                            commentLayout, categoryFlowLayout, avatarImage, actionLayout,
                                                                                                                                            headerLayout, episodeListView, contentScrollView, bottomLayout,
                                                                                                                                            closeImage, followButton, detailScrollView, thumbnailImage,
                                                                                                                                            posterImage, likeImage, durationText, viewCountText, authorText,
                                                                                                                                            dateText, descriptionText, footerLayout, videoView, downloadButton,
                                                                                                                                            episodeCountText, tipLayout, ratingText);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the first view id that could not be found
        String missingId = rootView.getResources().getResourceName(id);
        // Resources.getResourceName turns the numeric id into its "package:type/entry" name, so
        // the message shows the readable name of the first missing view instead of a raw number.
        // If id were not a valid resource, getResourceName would throw Resources.NotFoundException
        // instead of reaching this line. A NullPointerException is used, so callers that catch it
        // can tell a missing view from the ClassCastException of a view with the wrong type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the same FrameLayout held in rootLayout, which is the view to hand to a container or
     * to a screen's content when the binding was inflated without attaching.
     */
    public FrameLayout getRootLayout() {
        return rootLayout;
    }
}
