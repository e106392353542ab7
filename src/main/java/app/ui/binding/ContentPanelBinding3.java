/*
 * Wraps an inflated content-panel layout and holds typed references to its header, eleven
 * LinearLayout panels and eleven ImageViews, so callers can reach them without repeated lookups.
 * Views reach the constructor through bind. Either inflate overload calls bind after inflating the
 * layout, and a caller can also call bind directly on a view inflated elsewhere. bind resolves
 * every child by resource ID in a fixed order, wraps the header view in its own HeaderBinding, and
 * fails fast on the first ID it cannot find. Once built, an instance only exposes its final fields
 * and never looks views up again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import syvalin.LayoutRes;
import app.ui.binding.ViewIds;
import views.ViewFinder;

public final class ContentPanelBinding3 {
    /**
     * The layout's top-level view. bind casts the view passed to it to LinearLayout, so a layout
     * whose root is another type fails with ClassCastException before any instance exists.
     */
    public final LinearLayout root;

    /**
     * Nested binding for the included header, built from the header view found under the root
     * rather than holding that raw view itself.
     */
    public final HeaderBinding header;

    public final LinearLayout panelOne;

    public final LinearLayout panelTwo;

    public final LinearLayout panelThree;

    public final LinearLayout panelFour;

    public final LinearLayout panelFive;

    public final ImageView imageOne;

    public final ImageView imageTwo;

    public final ImageView imageThree;

    public final ImageView imageFour;

    public final ImageView imageFive;

    public final ImageView imageSix;

    public final ImageView imageSeven;

    public final ImageView imageEight;

    public final ImageView imageNine;

    public final LinearLayout panelSix;

    public final LinearLayout panelSeven;

    public final LinearLayout panelEight;

    public final LinearLayout panelNine;

    public final ImageView imageTen;

    public final ImageView imageEleven;

    public final LinearLayout panelTen;

    public final LinearLayout panelEleven;

    /**
     * Stores each reference as given, with no checks of its own. bind only calls this after every
     * lookup returned non-null, but a direct caller can pass nulls.
     */
    public ContentPanelBinding3(LinearLayout root,
            HeaderBinding header,
            LinearLayout panelOne,
            LinearLayout panelTwo,
            LinearLayout panelThree,
            LinearLayout panelFour,
            LinearLayout panelFive,
            ImageView imageOne,
            ImageView imageTwo,
            ImageView imageThree,
            ImageView imageFour,
            ImageView imageFive,
            ImageView imageSix,
            ImageView imageSeven,
            ImageView imageEight,
            ImageView imageNine,
            LinearLayout panelSix,
            LinearLayout panelSeven,
            LinearLayout panelEight,
            LinearLayout panelNine,
            ImageView imageTen,
            ImageView imageEleven,
            LinearLayout panelTen,
            LinearLayout panelEleven) {
        this.root = root;
        this.header = header;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
        this.panelFive = panelFive;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.imageSix = imageSix;
        this.imageSeven = imageSeven;
        this.imageEight = imageEight;
        this.imageNine = imageNine;
        this.panelSix = panelSix;
        this.panelSeven = panelSeven;
        this.panelEight = panelEight;
        this.panelNine = panelNine;
        this.imageTen = imageTen;
        this.imageEleven = imageEleven;
        this.panelTen = panelTen;
        this.panelEleven = panelEleven;
    }

    /**
     * Returns the same view held in root, so a host can hand it to the framework as its content
     * view.
     */
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attachment, so layout parameters on the layout's root element
     * are not resolved against any parent.
     */
    public static ContentPanelBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ContentPanelBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always passes false for attachment, even when attachToParent is true, so the returned
        // view is the inflated root rather than the parent. bind needs that root to search for
        // children, and the view is attached by hand below.
        View root = inflater.inflate(LayoutRes.contentPanel, parent, false);
        // The view is added before bind runs, so it is already in the parent even if bind then
        // throws for a missing child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches from rootView, and each result is cast to the widget type expected. An
     * ID that belongs to a view of another type therefore throws ClassCastException rather than
     * the missing-view exception.
     */
    public static ContentPanelBinding3 bind(View rootView) {
        // Leaves the block at the first missing view; id then holds that view's resource ID.
        int id;
        missingId: {
            id = ViewIds.header;
            View header = ViewFinder.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The header is bound as soon as it is found, so anything HeaderBinding.bind throws
            // surfaces before panelOne or any later view is checked.
            HeaderBinding binding_header = HeaderBinding.bind(header);

            // Every remaining step sets id before its lookup, so after a break id still names the
            // view that was not found. Lookups follow the constructor's parameter order.
            id = ViewIds.panelOne;
            LinearLayout panelOne = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (panelOne == null) {
                break missingId;
            }

            id = ViewIds.panelTwo;
            LinearLayout panelTwo = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (panelTwo == null) {
                break missingId;
            }

            id = ViewIds.panelThree;
            LinearLayout panelThree = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (panelThree == null) {
                break missingId;
            }

            id = ViewIds.panelFour;
            LinearLayout panelFour = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (panelFour == null) {
                break missingId;
            }

            id = ViewIds.panelFive;
            LinearLayout panelFive = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (panelFive == null) {
                break missingId;
            }

            id = ViewIds.imageOne;
            ImageView imageOne = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = ViewIds.imageTwo;
            ImageView imageTwo = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageTwo == null) {
                break missingId;
            }

            id = ViewIds.imageThree;
            ImageView imageThree = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageThree == null) {
                break missingId;
            }

            id = ViewIds.imageFour;
            ImageView imageFour = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageFour == null) {
                break missingId;
            }

            id = ViewIds.imageFive;
            ImageView imageFive = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageFive == null) {
                break missingId;
            }

            id = ViewIds.imageSix;
            ImageView imageSix = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageSix == null) {
                break missingId;
            }

            id = ViewIds.imageSeven;
            ImageView imageSeven = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageSeven == null) {
                break missingId;
            }

            id = ViewIds.imageEight;
            ImageView imageEight = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageEight == null) {
                break missingId;
            }

            id = ViewIds.imageNine;
            ImageView imageNine = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageNine == null) {
                break missingId;
            }

            id = ViewIds.panelSix;
            LinearLayout panelSix = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (panelSix == null) {
                break missingId;
            }

            id = ViewIds.panelSeven;
            LinearLayout panelSeven = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (panelSeven == null) {
                break missingId;
            }

            id = ViewIds.panelEight;
            LinearLayout panelEight = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (panelEight == null) {
                break missingId;
            }

            id = ViewIds.panelNine;
            LinearLayout panelNine = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (panelNine == null) {
                break missingId;
            }

            id = ViewIds.imageTen;
            ImageView imageTen = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageTen == null) {
                break missingId;
            }

            id = ViewIds.imageEleven;
            ImageView imageEleven = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageEleven == null) {
                break missingId;
            }

            id = ViewIds.panelTen;
            LinearLayout panelTen = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (panelTen == null) {
                break missingId;
            }

            id = ViewIds.panelEleven;
            LinearLayout panelEleven = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (panelEleven == null) {
                break missingId;
            }

            // Reached only when all twenty-three child lookups succeeded (the header, eleven
            // panels and eleven images), so every field of the new binding is non-null.
            return new ContentPanelBinding3((LinearLayout) rootView, binding_header, panelOne, panelTwo, panelThree, panelFour, panelFive, imageOne, imageTwo, imageThree, imageFour, imageFive, imageSix, imageSeven, imageEight, imageNine, panelSix, panelSeven, panelEight, panelNine, imageTen, imageEleven, panelTen, panelEleven);
        }
        // Turns the numeric ID into its full resource name in package:type/entry form so the
        // message is readable. For example, if panelOne and imageTen were both absent, only
        // panelOne is named, because the search stopped there.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
