/*
 * Wraps the views of the action_card layout in one object of final fields, so callers reach the
 * three buttons, the header sub-binding, the text views, the icon and the content layout without
 * repeated lookups. inflate builds the view tree from the layout resource, optionally adds it to a
 * parent, and hands it to bind. bind looks up each required child by resource id and either
 * returns a fully populated binding or throws, naming the first id it could not find. The
 * one-argument inflate forwards with no parent and no attaching.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import viewutils.ViewFinder;

public final class ActionCardBinding {
    public final FrameLayout rootLayout;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    /**
     * A sub-binding built from the header child view by HeaderBinding.bind, not a raw view.
     */
    public final HeaderBinding toolbar;
    public final TextView titleText;
    public final ImageView iconImage;
    public final LinearLayout contentLayout;
    public final TextView subtitleText;
    public final TextView descriptionText;
    public final TextView footerText;

    /**
     * Stores the views as given without checking them; bind is the path that ensures each argument
     * was found, so code that builds one directly must do its own null checks.
     */
    public ActionCardBinding(final FrameLayout rootLayout, final Button firstButton, final Button secondButton, final Button thirdButton, final HeaderBinding toolbar, final TextView titleText, final ImageView iconImage, final LinearLayout contentLayout, final TextView subtitleText, final TextView descriptionText, final TextView footerText) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.footerText = footerText;
    }

    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with attachToRoot false even when the caller asks to attach, so root only supplies
     * layout parameters and the inflated view is the layout's own root rather than the parent; the
     * explicit addView then does the attaching. Passing attachToRoot true with a null root reaches
     * addView on null and throws NullPointerException.
     */
    public static ActionCardBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        final View rootView = inflater.inflate(LayoutRes.action_card, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * With no parent, the inflated root gets no layout parameters from a container and is left
     * unattached.
     */
    public static ActionCardBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Looks up the children in a fixed order and stops at the first null result. id is reassigned
     * before every lookup, so when control falls through to the throw it still holds the id that
     * failed; for example, if first_button and second_button are found but third_button is not,
     * the message names third_button's resource.
     */
    public static ActionCardBinding bind(final View rootView) {
        int id;
        id = ResourceIds.first_button;
        final Button firstButton = (Button) ViewFinder.findChildViewById(rootView, id);
        if (firstButton != null) {
            id = ResourceIds.second_button;
            final Button secondButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (secondButton != null) {
                id = ResourceIds.third_button;
                final Button thirdButton = (Button) ViewFinder.findChildViewById(rootView, id);
                if (thirdButton != null) {
                    id = ResourceIds.header;
                    // The header is fetched as a plain View and turned into a HeaderBinding before
                    // the remaining lookups run.
                    final View toolbarView = ViewFinder.findChildViewById(rootView, id);
                    if (toolbarView != null) {
                        final HeaderBinding toolbar = HeaderBinding.bind(toolbarView);
                        id = ResourceIds.title_text;
                        final TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
                        if (titleText != null) {
                            id = ResourceIds.icon_image;
                            final ImageView iconImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
                            if (iconImage != null) {
                                id = ResourceIds.content_layout;
                                final LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
                                if (contentLayout != null) {
                                    id = ResourceIds.subtitle_text;
                                    final TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, id);
                                    if (subtitleText != null) {
                                        id = ResourceIds.description_text;
                                        final TextView descriptionText = (TextView) ViewFinder.findChildViewById(rootView, id);
                                        if (descriptionText != null) {
                                            id = ResourceIds.footer_text;
                                            final TextView footerText = (TextView) ViewFinder.findChildViewById(rootView, id);
                                            if (footerText != null) {
                                                // Reached only when every lookup returned non-null;
                                                // the cast requires the layout's root element to be
                                                // a FrameLayout, otherwise a ClassCastException is
                                                // raised here.
                                                return new ActionCardBinding((FrameLayout) rootView, firstButton, secondButton, thirdButton, toolbar, titleText, iconImage, contentLayout, subtitleText, descriptionText, footerText);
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
        // getResourceName turns the numeric id into its package:type/entry name so the error is
        // readable; it runs only after a miss.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
