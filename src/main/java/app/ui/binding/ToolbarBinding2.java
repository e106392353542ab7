/*
 * Holds typed references to the children of a toolbar layout whose root is itself a Toolbar. bind
 * looks up five children in a fixed order, stops at the first null with an exception naming that
 * id, and otherwise builds the binding. Only bind is offered here, so the caller supplies an
 * already inflated view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.binding.ViewIds;
import views.ViewFinder;

public final class ToolbarBinding2 {
    public final Toolbar rootToolbar;
    public final LinearLayout backPanel;
    public final TextView titleText;
    public final LinearLayout actionPanel;
    public final TextView backText;
    public final TextView moreText;
    public final Toolbar toolbar;
    /**
     * rootToolbar takes the first argument and toolbar the last; bind passes the same root view
     * for both, so the two fields refer to one object.
     */
    public ToolbarBinding2(Toolbar toolbar, LinearLayout backPanel,
            TextView titleText, LinearLayout actionPanel, TextView backText,
            TextView moreText, Toolbar toolbar2) {
        this.rootToolbar = toolbar;
        this.backPanel = backPanel;
        this.titleText = titleText;
        this.actionPanel = actionPanel;
        this.backText = backText;
        this.moreText = moreText;
        this.toolbar = toolbar2;
    }

    // The root view is itself the toolbar, so it fills both toolbar fields.
    public static ToolbarBinding2 bind(View view) {
        // Holds the id of the latest lookup so the failure message names the first missing child,
        // for example ViewIds.actionPanel when backPanel and titleText were found.
        int id;
        id = ViewIds.backPanel;
        LinearLayout backPanel = (LinearLayout) ViewFinder.findRequiredView(view, id);
        if (backPanel != null) {
            id = ViewIds.titleText;
            TextView titleText = (TextView) ViewFinder.findRequiredView(view, id);
            if (titleText != null) {
                id = ViewIds.actionPanel;
                LinearLayout actionPanel = (LinearLayout) ViewFinder.findRequiredView(view, id);
                if (actionPanel != null) {
                    id = ViewIds.backText;
                    TextView backText = (TextView) ViewFinder.findRequiredView(view, id);
                    if (backText != null) {
                        id = ViewIds.moreText;
                        TextView moreText = (TextView) ViewFinder.findRequiredView(view, id);
                        if (moreText != null) {
                            return new ToolbarBinding2((Toolbar) view, backPanel, titleText, actionPanel, backText, moreText, (Toolbar) view);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null; the exception carries the full resource name of
        // that id.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + name);
    }
}
