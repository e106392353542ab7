/*
 * Builds a holder for the card list layout from a RelativeLayout root, seven rows that each have a
 * LinearLayout, an ImageView and a TextView, and a FrameLayout footer. Both inflate overloads pass
 * the inflated root to bind. Bind looks up all twenty-two children by id one after another and
 * throws at the first lookup that yields null, so a holder exists only when every view was found.
 * All fields are public and final and are set once in the constructor.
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
import views.ViewFinder;

/**
 * Binds the views of the {@code LayoutRes.listCards} layout.
 */
public final class ListCardsBinding {
    public final RelativeLayout root;

    /**
     * Each row field is followed by that row's icon and label, and the numbered names One to Seven
     * give the order in which bind looks them up and passes them on.
     */
    public final LinearLayout rowOne;
    public final ImageView iconOne;
    public final TextView labelOne;
    public final LinearLayout rowTwo;
    public final ImageView iconTwo;
    public final TextView labelTwo;
    public final LinearLayout rowThree;
    public final ImageView iconThree;
    public final TextView labelThree;
    public final LinearLayout rowFour;
    public final ImageView iconFour;
    public final TextView labelFour;
    public final LinearLayout rowFive;
    public final ImageView iconFive;
    public final TextView labelFive;
    public final LinearLayout rowSix;
    public final ImageView iconSix;
    public final TextView labelSix;
    public final LinearLayout rowSeven;
    public final ImageView iconSeven;
    public final TextView labelSeven;
    public final FrameLayout footer;

    /**
     * Arguments run in the same row, icon and label order as the fields. Many arguments share a
     * type, so swapping two of the same type here would still compile but would wire the wrong
     * views.
     */
    public ListCardsBinding(
            RelativeLayout root,
            LinearLayout rowOne, ImageView iconOne, TextView labelOne,
            LinearLayout rowTwo, ImageView iconTwo, TextView labelTwo,
            LinearLayout rowThree, ImageView iconThree, TextView labelThree,
            LinearLayout rowFour, ImageView iconFour, TextView labelFour,
            LinearLayout rowFive, ImageView iconFive, TextView labelFive,
            LinearLayout rowSix, ImageView iconSix, TextView labelSix,
            LinearLayout rowSeven, ImageView iconSeven, TextView labelSeven,
            FrameLayout footer) {
        this.root = root;
        this.rowOne = rowOne;
        this.iconOne = iconOne;
        this.labelOne = labelOne;
        this.rowTwo = rowTwo;
        this.iconTwo = iconTwo;
        this.labelTwo = labelTwo;
        this.rowThree = rowThree;
        this.iconThree = iconThree;
        this.labelThree = labelThree;
        this.rowFour = rowFour;
        this.iconFour = iconFour;
        this.labelFour = labelFour;
        this.rowFive = rowFive;
        this.iconFive = iconFive;
        this.labelFive = labelFive;
        this.rowSix = rowSix;
        this.iconSix = iconSix;
        this.labelSix = labelSix;
        this.rowSeven = rowSeven;
        this.iconSeven = iconSeven;
        this.labelSeven = labelSeven;
        this.footer = footer;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is left
     * unattached.
     */
    public static ListCardsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ListCardsBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Attaching is kept out of the inflate call and done by addView, so bind always receives
        // the inflated root. When attachToParent is true, parent must not be null.
        final var root = inflater.inflate(LayoutRes.listCards, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Static and without state, so it can wrap any already inflated view tree whose ids match, not
     * only one made by inflate.
     */
    public static ListCardsBinding bind(View rootView) {
        // Holds the id of the current lookup, so a failure reports exactly that id through
        // missingView.
        int id;

        // Each lookup casts before the null check: a view of another type throws
        // ClassCastException, while a null result becomes the NullPointerException from
        // missingView.
        id = ResourceIds.rowOne;
        var rowOne = (LinearLayout) ViewFinder.findView(rootView, id);
        if (rowOne == null) throw missingView(rootView, id);

        id = ResourceIds.iconOne;
        var iconOne = (ImageView) ViewFinder.findView(rootView, id);
        if (iconOne == null) throw missingView(rootView, id);

        id = ResourceIds.labelOne;
        var labelOne = (TextView) ViewFinder.findView(rootView, id);
        if (labelOne == null) throw missingView(rootView, id);

        id = ResourceIds.rowTwo;
        var rowTwo = (LinearLayout) ViewFinder.findView(rootView, id);
        if (rowTwo == null) throw missingView(rootView, id);

        id = ResourceIds.iconTwo;
        var iconTwo = (ImageView) ViewFinder.findView(rootView, id);
        if (iconTwo == null) throw missingView(rootView, id);

        id = ResourceIds.labelTwo;
        var labelTwo = (TextView) ViewFinder.findView(rootView, id);
        if (labelTwo == null) throw missingView(rootView, id);

        id = ResourceIds.rowThree;
        var rowThree = (LinearLayout) ViewFinder.findView(rootView, id);
        if (rowThree == null) throw missingView(rootView, id);

        id = ResourceIds.iconThree;
        var iconThree = (ImageView) ViewFinder.findView(rootView, id);
        if (iconThree == null) throw missingView(rootView, id);

        // For example, if only labelThree yields null, rows one and two, rowThree and iconThree
        // are found first, then bind throws here and nothing after it is looked up.
        id = ResourceIds.labelThree;
        var labelThree = (TextView) ViewFinder.findView(rootView, id);
        if (labelThree == null) throw missingView(rootView, id);

        id = ResourceIds.rowFour;
        var rowFour = (LinearLayout) ViewFinder.findView(rootView, id);
        if (rowFour == null) throw missingView(rootView, id);

        id = ResourceIds.iconFour;
        var iconFour = (ImageView) ViewFinder.findView(rootView, id);
        if (iconFour == null) throw missingView(rootView, id);

        id = ResourceIds.labelFour;
        var labelFour = (TextView) ViewFinder.findView(rootView, id);
        if (labelFour == null) throw missingView(rootView, id);

        id = ResourceIds.rowFive;
        var rowFive = (LinearLayout) ViewFinder.findView(rootView, id);
        if (rowFive == null) throw missingView(rootView, id);

        id = ResourceIds.iconFive;
        var iconFive = (ImageView) ViewFinder.findView(rootView, id);
        if (iconFive == null) throw missingView(rootView, id);

        id = ResourceIds.labelFive;
        var labelFive = (TextView) ViewFinder.findView(rootView, id);
        if (labelFive == null) throw missingView(rootView, id);

        id = ResourceIds.rowSix;
        var rowSix = (LinearLayout) ViewFinder.findView(rootView, id);
        if (rowSix == null) throw missingView(rootView, id);

        id = ResourceIds.iconSix;
        var iconSix = (ImageView) ViewFinder.findView(rootView, id);
        if (iconSix == null) throw missingView(rootView, id);

        id = ResourceIds.labelSix;
        var labelSix = (TextView) ViewFinder.findView(rootView, id);
        if (labelSix == null) throw missingView(rootView, id);

        id = ResourceIds.rowSeven;
        var rowSeven = (LinearLayout) ViewFinder.findView(rootView, id);
        if (rowSeven == null) throw missingView(rootView, id);

        id = ResourceIds.iconSeven;
        var iconSeven = (ImageView) ViewFinder.findView(rootView, id);
        if (iconSeven == null) throw missingView(rootView, id);

        id = ResourceIds.labelSeven;
        var labelSeven = (TextView) ViewFinder.findView(rootView, id);
        if (labelSeven == null) throw missingView(rootView, id);

        // The footer field is filled from the cardsFooter id, not from an id matching its name.
        id = ResourceIds.cardsFooter;
        var footer = (FrameLayout) ViewFinder.findView(rootView, id);
        if (footer == null) throw missingView(rootView, id);

        // Reached only when all twenty-two lookups have succeeded. The root must be a
        // RelativeLayout, or the cast throws ClassCastException.
        return new ListCardsBinding(
                (RelativeLayout) rootView,
                rowOne, iconOne, labelOne,
                rowTwo, iconTwo, labelTwo,
                rowThree, iconThree, labelThree,
                rowFour, iconFour, labelFour,
                rowFive, iconFive, labelFive,
                rowSix, iconSix, labelSix,
                rowSeven, iconSeven, labelSeven,
                footer);
    }

    /**
     * Builds the exception but does not throw it. The message names the missing view by the
     * resource name of its id.
     */
    private static NullPointerException missingView(View rootView, int id) {
        final var resourceName = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
