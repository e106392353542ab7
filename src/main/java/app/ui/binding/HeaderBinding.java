/*
 * Wraps an already inflated view whose root is a Toolbar, finding five children by ID in order and
 * storing them with the root. There is no inflate method, so the view comes from elsewhere, for
 * example ItemHeaderBinding, which binds it as a nested layout. A missing child produces a
 * NullPointerException naming the first absent ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.binding.ViewIds;
import viewlookup.ViewFinder;

public final class HeaderBinding {
    /**
     * This field and secondToolbar refer to the same Toolbar object, since bind passes the cast
     * root for both.
     */
    public final Toolbar rootView;

    public final LinearLayout backLayout;

    public final TextView headerText;

    public final LinearLayout bodyLayout;

    public final TextView bodyText;

    public final TextView footerText;

    public final Toolbar secondToolbar;

    /**
     * The listLayout argument is stored in backLayout; the two names refer to the same view.
     */
    public HeaderBinding(
            Toolbar rootView,
            LinearLayout listLayout,
            TextView headerText,
            LinearLayout bodyLayout,
            TextView bodyText,
            TextView footerText,
            Toolbar secondToolbar) {
        this.rootView = rootView;
        this.backLayout = listLayout;
        this.headerText = headerText;
        this.bodyLayout = bodyLayout;
        this.bodyText = bodyText;
        this.footerText = footerText;
        this.secondToolbar = secondToolbar;
    }

    /**
     * Lookups run in order with id updated before each one, so a failure leaves id naming the
     * missing view. The root is cast to Toolbar only after all five children are found, so a
     * missing child is reported before a wrong root type would be.
     */
    public static HeaderBinding bind(View rootView) {
        int id = ViewIds.firstLayout;
        LinearLayout listLayout = ViewFinder.findView(rootView, id);
        if (listLayout != null) {
            id = ViewIds.firstLabel;
            TextView headerText = ViewFinder.findView(rootView, id);
            if (headerText != null) {
                id = ViewIds.fourthLayout;
                LinearLayout bodyLayout = ViewFinder.findView(rootView, id);
                if (bodyLayout != null) {
                    id = ViewIds.secondLabel;
                    TextView bodyText = ViewFinder.findView(rootView, id);
                    if (bodyText != null) {
                        id = ViewIds.listFooterText;
                        TextView footerText = ViewFinder.findView(rootView, id);
                        if (footerText != null) {
                            Toolbar secondToolbar = (Toolbar) rootView;
                            return new HeaderBinding(
                                    (Toolbar) rootView,
                                    listLayout,
                                    headerText,
                                    bodyLayout,
                                    bodyText,
                                    footerText,
                                    secondToolbar);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
