/*
 * Binds a toolbar view passed in by a caller, resolving its container layout and title and
 * subtitle texts by id. It has no inflate method, so the Toolbar must already exist, for example
 * inside a layout bound by another binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import syvalin.ResourceIds;
import views.ViewFinder;

public final class ToolbarBinding3 {
    public final TextView subtitleText;

    public final Toolbar toolbar;

    public final LinearLayout toolbarContainer;

    public final TextView titleText;

    /**
     * Both rootToolbar and toolbar are set from the same rootView cast in bind, so they refer to
     * one object.
     */
    public final Toolbar rootToolbar;

    public ToolbarBinding3(Toolbar rootView, LinearLayout toolbarContainer,
            TextView subtitleText, TextView titleText, Toolbar toolbar) {
        this.rootToolbar = rootView;
        this.toolbar = toolbar;
        this.toolbarContainer = toolbarContainer;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    /**
     * rootView must be a androidx Toolbar, since it is cast after the three child lookups succeed.
     * The lookups run container, subtitle, then title, and the first absent one is named in the
     * exception.
     */
    public static ToolbarBinding3 bind(View rootView) {
        int id;

        // Any missing view leaves this block and is reported below.
        missingId: {
            id = ResourceIds.toolbar_container;
            LinearLayout toolbarContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (toolbarContainer == null) {
                break missingId;
            }

            id = ResourceIds.toolbar_subtitle;
            TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.toolbar_title;
            TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            Toolbar toolbar = (Toolbar) rootView;
            return new ToolbarBinding3((Toolbar) rootView, toolbarContainer, subtitleText, titleText, toolbar);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
