/*
 * Wraps an already inflated view whose root is a Toolbar, looking up an EditText, four
 * LinearLayouts and four TextViews by ID and storing them with the root. bind checks each one in a
 * fixed order and either returns a complete instance or throws a NullPointerException naming the
 * first ID not found. There is no inflate method, so callers pass a view built elsewhere.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.binding.ViewIds;
import viewlookup.ViewFinder;

public final class ToolbarFormBinding {
    public final Toolbar rootView;

    /**
     * Holds the EditText found under ViewIds.titleText; the constructor parameter for it is named
     * titleText.
     */
    public final EditText searchEdit;

    public final LinearLayout firstLayout;

    public final TextView firstLabel;

    public final LinearLayout secondLayout;

    public final LinearLayout thirdLayout;

    public final LinearLayout fourthLayout;

    public final TextView secondLabel;

    /**
     * Same object as rootView, taken from the cast root in bind.
     */
    public final Toolbar actionBar;

    public final TextView thirdLabel;

    public final TextView fourthLabel;

    /**
     * Assigns each argument unchanged; bind is what ensures that none of them is null.
     */
    public ToolbarFormBinding(
            Toolbar rootView,
            EditText titleText,
            LinearLayout firstLayout,
            TextView firstLabel,
            LinearLayout secondLayout,
            LinearLayout thirdLayout,
            LinearLayout fourthLayout,
            TextView secondLabel,
            Toolbar actionBar,
            TextView thirdLabel,
            TextView fourthLabel) {
        this.rootView = rootView;
        this.searchEdit = titleText;
        this.firstLayout = firstLayout;
        this.firstLabel = firstLabel;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.secondLabel = secondLabel;
        this.actionBar = actionBar;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
    }

    /**
     * id is reassigned before every lookup, so when the chain stops it names the view that was
     * absent. For example, with titleText and firstLayout present but firstLabel missing, the
     * message names ViewIds.firstLabel.
     */
    public static ToolbarFormBinding bind(View rootView) {
        int id = ViewIds.titleText;
        EditText titleText = ViewFinder.findView(rootView, id);
        if (titleText != null) {
            id = ViewIds.firstLayout;
            LinearLayout firstLayout = ViewFinder.findView(rootView, id);
            if (firstLayout != null) {
                id = ViewIds.firstLabel;
                TextView firstLabel = ViewFinder.findView(rootView, id);
                if (firstLabel != null) {
                    id = ViewIds.secondLayout;
                    LinearLayout secondLayout = ViewFinder.findView(rootView, id);
                    if (secondLayout != null) {
                        id = ViewIds.thirdLayout;
                        LinearLayout thirdLayout = ViewFinder.findView(rootView, id);
                        if (thirdLayout != null) {
                            id = ViewIds.fourthLayout;
                            LinearLayout fourthLayout = ViewFinder.findView(rootView, id);
                            if (fourthLayout != null) {
                                id = ViewIds.secondLabel;
                                TextView secondLabel = ViewFinder.findView(rootView, id);
                                if (secondLabel != null) {
                                    // The root is cast here, between the secondLabel and
                                    // thirdLabel lookups, so a root that is not a Toolbar throws
                                    // ClassCastException before thirdLabel and fourthLabel are
                                    // checked.
                                    Toolbar actionBar = (Toolbar) rootView;
                                    id = ViewIds.thirdLabel;
                                    TextView thirdLabel = ViewFinder.findView(rootView, id);
                                    if (thirdLabel != null) {
                                        id = ViewIds.fourthLabel;
                                        TextView fourthLabel = ViewFinder.findView(rootView, id);
                                        if (fourthLabel != null) {
                                            // Reached only once all nine children are present;
                                            // rootView and actionBar receive the same Toolbar.
                                            return new ToolbarFormBinding(
                                                    (Toolbar) rootView,
                                                    titleText,
                                                    firstLayout,
                                                    firstLabel,
                                                    secondLayout,
                                                    thirdLayout,
                                                    fourthLayout,
                                                    secondLabel,
                                                    actionBar,
                                                    thirdLabel,
                                                    fourthLabel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the failing numeric ID to its resource name for the message, so the method
        // returns only a complete binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
