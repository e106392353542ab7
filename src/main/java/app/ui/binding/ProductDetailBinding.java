/*
 * Collects the views of the product_detail layout into one object: four buttons, six text views,
 * an image, two FlowLayouts, a list, a scroll view, a content layout and a nested toolbar binding.
 * inflate creates the layout under a LinearLayout root and hands it to bind. bind resolves sixteen
 * ids in a fixed order and delegates the toolbar's own children to ToolbarBinding3.bind. Any
 * missing view aborts with a NullPointerException naming its resource. A successful call
 * guarantees every field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brineria.xxyydct.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import app.ui.binding.LayoutIds;
import syvalin.ResourceIds;
import views.ViewFinder;

public final class ProductDetailBinding {
    public final Button actionButton;

    public final Button primaryButton;

    public final Button secondaryButton;

    public final Button tertiaryButton;

    public final TextView dateText;

    public final TextView descriptionText;

    public final ImageView imageView;

    public final FlowLayout firstFlowLayout;

    public final FlowLayout secondFlowLayout;

    public final TextView footerText;

    public final ListViewForScrollView listView;

    public final TextView priceText;

    public final RelativeLayout contentLayout;

    public final TextView stockText;

    /**
     * Holds the toolbar's own child views. It is built from the view with the toolbar id, so its
     * fields come from that subtree's lookups in ToolbarBinding3.bind.
     */
    public final ToolbarBinding3 toolbarBinding;

    public final TextView titleText;

    public final LinearLayout rootView;

    public final ScrollView scrollView;

    /**
     * There are eighteen positional parameters, several sharing a type (five Buttons counting the
     * root-free ones, six TextViews). Reordering arguments at the call in bind would compile but
     * bind fields to the wrong views.
     */
    public ProductDetailBinding(LinearLayout rootView, Button actionButton, Button primaryButton,
            Button secondaryButton, ToolbarBinding3 toolbarBinding, RelativeLayout contentLayout,
            FlowLayout firstFlowLayout, FlowLayout secondFlowLayout, ListViewForScrollView listView,
            ImageView imageView, ScrollView scrollView, TextView titleText, TextView priceText,
            TextView descriptionText, TextView stockText, TextView dateText, Button tertiaryButton,
            TextView footerText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.dateText = dateText;
        this.descriptionText = descriptionText;
        this.imageView = imageView;
        this.firstFlowLayout = firstFlowLayout;
        this.secondFlowLayout = secondFlowLayout;
        this.footerText = footerText;
        this.listView = listView;
        this.priceText = priceText;
        this.contentLayout = contentLayout;
        this.stockText = stockText;
        this.toolbarBinding = toolbarBinding;
        this.titleText = titleText;
        this.scrollView = scrollView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The single-argument form inflates without a parent, so the root gets no layout parameters
     * from a container and is never attached.
     */
    public static ProductDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProductDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent true, parent must be non-null, since addView is called on it
        // directly.
        View root = inflater.inflate(LayoutIds.product_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProductDetailBinding bind(View rootView) {
        // id always holds the most recently tried resource id. When a break leaves the block, that
        // is the missing view, which the lines after the block turn into a name.
        int id;

        // Any missing view leaves this block and is reported below.
        missingId: {
            id = ResourceIds.action_button;
            Button actionButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.primary_button;
            Button primaryButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            // secondaryButton comes from the dismiss_button id; further down, tertiaryButton comes
            // from reset_button and footerText from hint_text. Field names do not match the ids
            // they are bound from.
            id = ResourceIds.dismiss_button;
            Button secondaryButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            View toolbarView = ViewFinder.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Runs only after the toolbar view is found. If one of its inner children is missing,
            // ToolbarBinding3.bind throws with that inner id, so the message can name a toolbar
            // child rather than toolbar itself.
            ToolbarBinding3 toolbarBinding = ToolbarBinding3.bind(toolbarView);

            id = ResourceIds.content_layout;
            RelativeLayout contentLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.first_flow_layout;
            FlowLayout firstFlowLayout = (FlowLayout) ViewFinder.findChildViewById(rootView, id);
            if (firstFlowLayout == null) {
                break missingId;
            }

            id = ResourceIds.second_flow_layout;
            FlowLayout secondFlowLayout = (FlowLayout) ViewFinder.findChildViewById(rootView, id);
            if (secondFlowLayout == null) {
                break missingId;
            }

            id = ResourceIds.list_view;
            ListViewForScrollView listView = (ListViewForScrollView) ViewFinder.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = ResourceIds.image_view;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.scroll_view;
            ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds.title_text;
            TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.price_text;
            TextView priceText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = ResourceIds.description_text;
            TextView descriptionText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = ResourceIds.stock_text;
            TextView stockText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (stockText == null) {
                break missingId;
            }

            id = ResourceIds.date_text;
            TextView dateText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = ResourceIds.reset_button;
            Button tertiaryButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (tertiaryButton == null) {
                break missingId;
            }

            id = ResourceIds.hint_text;
            TextView footerText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The layout root must be a LinearLayout or this cast throws ClassCastException.
            // Arguments follow the constructor's parameter order, not the order of the lookups
            // above.
            return new ProductDetailBinding((LinearLayout) rootView, actionButton, primaryButton,
                    secondaryButton, toolbarBinding, contentLayout, firstFlowLayout, secondFlowLayout,
                    listView, imageView, scrollView, titleText, priceText, descriptionText, stockText,
                    dateText, tertiaryButton, footerText);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
