/*
 * Binds a header layout to its status-bar strip and title view: bind looks each child up under the
 * given root and builds the holder, or throws naming the first id not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import views.ViewFinder;

/** 卡片式页头：状态栏占位条 barColor 与标题 titleText（DetailCard/LinearGrid/List 页面的 header）。 */
public final class CardHeaderBinding {
    public final LinearLayout rootView;
    public final View barColor;
    public final TextView titleText;

    public CardHeaderBinding(LinearLayout rootView, View barColor, TextView titleText) {
        this.rootView = rootView;
        this.barColor = barColor;
        this.titleText = titleText;
    }

    public static CardHeaderBinding bind(View rootView) {
        // id always holds the id of the lookup just made, so the exception message names the view
        // that was missing.
        int id = ViewIds.barColor;
        View barColor = ViewFinder.findChildViewById(rootView, id);
        if (barColor != null) {
            id = ViewIds.cardTitle;
            TextView titleText = ViewFinder.findChildViewById(rootView, id);
            if (titleText != null) {
                // The root is cast only after both lookups succeed; a root that is not a
                // LinearLayout throws ClassCastException here.
                return new CardHeaderBinding((LinearLayout) rootView, barColor, titleText);
            }
        }
        // getResourceName turns the numeric id into its resource name, so a missing title reports
        // the entry behind ViewIds.cardTitle rather than a bare number.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
