/*
 * Holds typed references to every view of the content-panel layout, so callers can reach them
 * without repeated lookups. Either inflate method inflates the layout and hands its root to bind.
 * bind finds each child by its id in a fixed order, stops at the first null result, and otherwise
 * passes all of them plus the root to the constructor. The header child is not stored as a view
 * but bound into a nested HeaderBinding. Every field is public and final, so a binding stays tied
 * to the one view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.binding.LayoutIds;
import app.ui.binding.ViewIds;
import views.ViewFinder;

/**
 * Declared final and built only through its constructor or the static methods; it holds no state
 * of its own beyond these view references.
 */
public final class ContentPanelBinding2 {
    /**
     * The layout's own root: the exact View given to bind, cast to LinearLayout, not any parent it
     * was later added to.
     */
    public final LinearLayout rootLayout;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final TextView titleView;
    /**
     * A nested binding over the header sub-view, built by HeaderBinding.bind during bind, rather
     * than the header View itself.
     */
    public final HeaderBinding headerBinding;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final LinearLayout footerPanel;
    public final LinearLayout toolbarPanel;
    public final LinearLayout contentPanel;
    public final LinearLayout bottomPanel;
    public final TextView summaryText;
    public final TextView detailText;
    public final TextView valueText;
    public final TextView labelText;
    public final TextView statusText;
    public final TextView noteText;
    public final TextView extraText;
    public final TextView hintText;
    public final TextView captionText;
    public final TextView footerText;
    public final TextView subtitleText;

    /**
     * Only stores the references it is given, with no checks; bind calls it only after every
     * argument came from a non-null lookup.
     */
    public ContentPanelBinding2(LinearLayout rootLayout, Button firstButton,
            Button secondButton, Button thirdButton, TextView titleView,
            HeaderBinding headerBinding, LinearLayout leftPanel,
            LinearLayout rightPanel, LinearLayout footerPanel, LinearLayout toolbarPanel,
            LinearLayout contentPanel, LinearLayout bottomPanel, TextView summaryText,
            TextView detailText, TextView valueText, TextView labelText,
            TextView statusText, TextView noteText, TextView extraText,
            TextView hintText, TextView captionText, TextView footerText,
            TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.titleView = titleView;
        this.headerBinding = headerBinding;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.footerPanel = footerPanel;
        this.toolbarPanel = toolbarPanel;
        this.contentPanel = contentPanel;
        this.bottomPanel = bottomPanel;
        this.summaryText = summaryText;
        this.detailText = detailText;
        this.valueText = valueText;
        this.labelText = labelText;
        this.statusText = statusText;
        this.noteText = noteText;
        this.extraText = extraText;
        this.hintText = hintText;
        this.captionText = captionText;
        this.footerText = footerText;
        this.subtitleText = subtitleText;
    }

    /**
     * Returns the same object as the public rootLayout field, the top of the inflated tree.
     */
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and no attaching; because attachToParent is false, the null parent
     * is never dereferenced.
     */
    public static ContentPanelBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent may be null only when attachToParent is false; when it is true, parent.addView is
     * called on it.
     */
    public static ContentPanelBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps LayoutInflater from returning the parent instead of the new view, so
        // bind receives the layout's own root; the parent is still given so the root gets its
        // layout params from it.
        View view = inflater.inflate(LayoutIds.contentPanel, parent, false);
        // Attaching after inflating gives the same tree as inflating with attach set, while
        // keeping the return value as the inflated root.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    // Looks up every child view; the first one missing is reported by its resource name.
    public static ContentPanelBinding2 bind(View view) {
        // Always holds the id of the most recent lookup, so when the chain falls through it names
        // the view that was null.
        int id;
        id = ViewIds.firstButton;
        // Each cast assumes the layout declares that view as the named widget type; a different
        // type fails here with ClassCastException rather than with the missing-view message.
        Button firstButton = (Button) ViewFinder.findRequiredView(view, id);
        // The checks nest so that each later lookup runs only when every earlier one succeeded;
        // the first null drops straight to the error at the end, skipping the rest.
        if (firstButton != null) {
            id = ViewIds.secondButton;
            Button secondButton = (Button) ViewFinder.findRequiredView(view, id);
            if (secondButton != null) {
                id = ViewIds.thirdButton;
                Button thirdButton = (Button) ViewFinder.findRequiredView(view, id);
                if (thirdButton != null) {
                    id = ViewIds.titleView;
                    TextView titleView = (TextView) ViewFinder.findRequiredView(view, id);
                    if (titleView != null) {
                        id = ViewIds.header;
                        // The header is taken as a plain View and handed to
                        // HeaderBinding.bind. Any exception from that call leaves this method
                        // at once, skipping the named-missing-view message.
                        View headerViewRef = ViewFinder.findRequiredView(view, id);
                        if (headerViewRef != null) {
                            // The header's children are bound before leftPanel and all later views
                            // are looked up, so a fault inside the header shows up even if later
                            // views are also absent.
                            HeaderBinding headerBinding = HeaderBinding.bind(headerViewRef);
                            id = ViewIds.leftPanel;
                            LinearLayout leftPanel = (LinearLayout) ViewFinder.findRequiredView(view, id);
                            if (leftPanel != null) {
                                id = ViewIds.rightPanel;
                                LinearLayout rightPanel = (LinearLayout) ViewFinder.findRequiredView(view, id);
                                if (rightPanel != null) {
                                    id = ViewIds.footerPanel;
                                    LinearLayout footerPanel = (LinearLayout) ViewFinder.findRequiredView(view, id);
                                    if (footerPanel != null) {
                                        id = ViewIds.toolbarPanel;
                                        LinearLayout toolbarPanel = (LinearLayout) ViewFinder.findRequiredView(view, id);
                                        if (toolbarPanel != null) {
                                            // ViewIds.contentPanel refers to a child view, whereas
                                            // LayoutIds.contentPanel in inflate names the whole
                                            // layout.
                                            id = ViewIds.contentPanel;
                                            LinearLayout contentPanel = (LinearLayout) ViewFinder.findRequiredView(view, id);
                                            if (contentPanel != null) {
                                                id = ViewIds.bottomPanel;
                                                LinearLayout bottomPanel = (LinearLayout) ViewFinder.findRequiredView(view, id);
                                                if (bottomPanel != null) {
                                                    id = ViewIds.summaryText;
                                                    TextView summaryText = (TextView) ViewFinder.findRequiredView(view, id);
                                                    if (summaryText != null) {
                                                        id = ViewIds.detailText;
                                                        TextView detailText = (TextView) ViewFinder.findRequiredView(view, id);
                                                        if (detailText != null) {
                                                            id = ViewIds.valueText;
                                                            TextView valueText = (TextView) ViewFinder.findRequiredView(view, id);
                                                            if (valueText != null) {
                                                                id = ViewIds.labelText;
                                                                TextView labelText = (TextView) ViewFinder.findRequiredView(view, id);
                                                                if (labelText != null) {
                                                                    id = ViewIds.statusText;
                                                                    TextView statusText = (TextView) ViewFinder.findRequiredView(view, id);
                                                                    if (statusText != null) {
                                                                        id = ViewIds.noteText;
                                                                        TextView noteText = (TextView) ViewFinder.findRequiredView(view, id);
                                                                        if (noteText != null) {
                                                                            id = ViewIds.extraText;
                                                                            TextView extraText = (TextView) ViewFinder.findRequiredView(view, id);
                                                                            if (extraText != null) {
                                                                                id = ViewIds.hintText;
                                                                                TextView hintText = (TextView) ViewFinder.findRequiredView(view, id);
                                                                                if (hintText != null) {
                                                                                    id = ViewIds.captionText;
                                                                                    TextView captionText = (TextView) ViewFinder.findRequiredView(view, id);
                                                                                    if (captionText != null) {
                                                                                        id = ViewIds.footerText;
                                                                                        TextView footerText = (TextView) ViewFinder.findRequiredView(view, id);
                                                                                        if (footerText != null) {
                                                                                            id = ViewIds.subtitleText;
                                                                                            TextView subtitleText = (TextView) ViewFinder.findRequiredView(view, id);
                                                                                            if (subtitleText != null) {
                                                                                                // Reached only after all 22 lookups returned
                                                                                                // non-null; the root is cast to LinearLayout, so the
                                                                                                // layout's top element must be one.
                                                                                                return new ContentPanelBinding2((LinearLayout) view, firstButton, secondButton, thirdButton, titleView, headerBinding, leftPanel, rightPanel, footerPanel, toolbarPanel, contentPanel, bottomPanel, summaryText, detailText, valueText, labelText, statusText, noteText, extraText, hintText, captionText, footerText, subtitleText);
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
        // Reached only when some lookup returned null. For example, if both earlier buttons are
        // found but thirdButton is not, id equals ViewIds.thirdButton and its full resource name
        // is put in the message.
        String name = view.getResources().getResourceName(id);
        // Thrown as NullPointerException rather than returning null, so callers never receive a
        // binding with empty fields.
        throw new NullPointerException("Missing required view with ID: " + name);
    }
}
