/*
 * Binds the profile_header layout, whose FrameLayout root holds sixteen required children: back
 * and close images, three nested layouts, an avatar with a badge, name and level text, three
 * action images and four text views. inflate creates the tree and passes it to bind. bind resolves
 * every child by resource id in a fixed order and either returns a binding with all of them set or
 * throws for the first id it could not find. Its only inflate takes a parent and an attach flag,
 * so callers always supply both.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import viewutils.ViewFinder;

/**
 * Holds only references to views found in one inflated tree; the constructor just assigns them,
 * and every field is final, so a binding always points at the tree it was bound from.
 */
public final class ProfileHeaderBinding {
    public final FrameLayout rootLayout;
    public final ImageView backImage;
    public final ImageView closeImage;
    public final LinearLayout headerLayout;
    /**
     * toolbarLayout is a RelativeLayout found directly by id, unlike the top bars in the other
     * layouts, which are wrapped in HeaderBinding or ToolbarBinding.
     */
    public final RelativeLayout toolbarLayout;
    public final LinearLayout bottomLayout;
    public final ImageView avatarImage;
    public final ImageView badgeImage;
    public final TextView nameText;
    public final TextView levelText;
    public final ImageView shareImage;
    public final ImageView likeImage;
    public final ImageView commentImage;
    public final TextView countText;
    /**
     * dateText, bodyText and footerText come from the subtitle_text, description_text and
     * footer_text ids, the same ids ActionCardBinding reads into subtitleText, descriptionText and
     * footerText.
     */
    public final TextView dateText;
    public final TextView bodyText;
    public final TextView footerText;

    /**
     * The argument order matches both the field order and the order in which bind looks the views
     * up; because several parameters share a type, swapping two ImageView or TextView arguments
     * still compiles but binds the wrong views.
     */
    public ProfileHeaderBinding(final FrameLayout rootLayout, final ImageView backImage, final ImageView closeImage, final LinearLayout headerLayout, final RelativeLayout toolbarLayout, final LinearLayout bottomLayout, final ImageView avatarImage, final ImageView badgeImage, final TextView nameText, final TextView levelText, final ImageView shareImage, final ImageView likeImage, final ImageView commentImage, final TextView countText, final TextView dateText, final TextView bodyText, final TextView footerText) {
        this.rootLayout = rootLayout;
        this.backImage = backImage;
        this.closeImage = closeImage;
        this.headerLayout = headerLayout;
        this.toolbarLayout = toolbarLayout;
        this.bottomLayout = bottomLayout;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.nameText = nameText;
        this.levelText = levelText;
        this.shareImage = shareImage;
        this.likeImage = likeImage;
        this.commentImage = commentImage;
        this.countText = countText;
        this.dateText = dateText;
        this.bodyText = bodyText;
        this.footerText = footerText;
    }

    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates detached, with root supplying only layout parameters, then attaches through addView
     * when asked, so the binding's root is the inflated FrameLayout rather than the parent; a null
     * root with attachToRoot true fails at addView.
     */
    public static ProfileHeaderBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        final View rootView = inflater.inflate(LayoutRes.profile_header, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Each step runs only when the previous view was found. id is updated before each lookup and
     * left unchanged after a miss, so the throw reports the first absent view: with back_image and
     * close_image present but header_layout missing, the message carries header_layout's resource
     * name, and the later views are never looked up.
     */
    public static ProfileHeaderBinding bind(final View rootView) {
        int id;
        id = ResourceIds.back_image;
        final ImageView backImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
        if (backImage != null) {
            id = ResourceIds.close_image;
            final ImageView closeImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (closeImage != null) {
                id = ResourceIds.header_layout;
                final LinearLayout headerLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
                if (headerLayout != null) {
                    id = ResourceIds.toolbar_layout;
                    final RelativeLayout toolbarLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
                    if (toolbarLayout != null) {
                        id = ResourceIds.bottom_layout;
                        final LinearLayout bottomLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
                        if (bottomLayout != null) {
                            id = ResourceIds.avatar_image;
                            final ImageView avatarImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
                            if (avatarImage != null) {
                                id = ResourceIds.badge_image;
                                final ImageView badgeImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                if (badgeImage != null) {
                                    id = ResourceIds.name_text;
                                    final TextView nameText = (TextView) ViewFinder.findChildViewById(rootView, id);
                                    if (nameText != null) {
                                        id = ResourceIds.level_text;
                                        final TextView levelText = (TextView) ViewFinder.findChildViewById(rootView, id);
                                        if (levelText != null) {
                                            id = ResourceIds.share_image;
                                            final ImageView shareImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                            if (shareImage != null) {
                                                id = ResourceIds.like_image;
                                                final ImageView likeImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                                if (likeImage != null) {
                                                    id = ResourceIds.comment_image;
                                                    final ImageView commentImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                                    if (commentImage != null) {
                                                        id = ResourceIds.count_text;
                                                        final TextView countText = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                        if (countText != null) {
                                                            // The date view is read from subtitle_text; if that
                                                            // id is missing from the layout, bind throws naming
                                                            // subtitle_text, not a date id.
                                                            id = ResourceIds.subtitle_text;
                                                            final TextView dateText = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                            if (dateText != null) {
                                                                id = ResourceIds.description_text;
                                                                final TextView bodyText = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                if (bodyText != null) {
                                                                    id = ResourceIds.footer_text;
                                                                    final TextView footerText = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                    if (footerText != null) {
                                                                        // Reached only with all sixteen views non-null; the
                                                                        // cast requires the layout root to be a FrameLayout.
                                                                        return new ProfileHeaderBinding((FrameLayout) rootView, backImage, closeImage, headerLayout, toolbarLayout, bottomLayout, avatarImage, badgeImage, nameText, levelText, shareImage, likeImage, commentImage, countText, dateText, bodyText, footerText);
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
        // Resolves the failing id to its resource name for the message; this runs only after a
        // miss, so the success path never pays for the name lookup.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
