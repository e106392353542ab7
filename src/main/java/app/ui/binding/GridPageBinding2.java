/*
 * Inflates or binds a grid page layout and keeps typed references to its FrameLayout root and
 * seven child views. inflate builds the view tree, adds it to a parent if asked, and passes the
 * root to bind. bind looks up each child by resource id in a fixed order and builds the binding
 * only when every lookup returns a view. The fields are final and set once in the constructor, so
 * a binding keeps the views it found at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import views.ViewFinder;

public final class GridPageBinding2
{
    public final GridView gridView;

    public final LinearLayout headerLayout;

    public final ImageView emptyImage;

    public final TextView nameText;

    public final TextView valueText;

    public final Button actionButton;

    public final RelativeLayout bottomLayout;
    /**
     * Holds the root of the inflated tree; bind casts the given view to FrameLayout only after all
     * seven children are found.
     */
    public final FrameLayout rootView;

    public GridPageBinding2(FrameLayout rootView, GridView gridView, LinearLayout headerLayout, ImageView emptyImage, TextView nameText, TextView valueText, Button actionButton, RelativeLayout bottomLayout)
    {
        this.rootView = rootView;
        this.gridView = gridView;
        this.headerLayout = headerLayout;
        this.emptyImage = emptyImage;
        this.nameText = nameText;
        this.valueText = valueText;
        this.actionButton = actionButton;
        this.bottomLayout = bottomLayout;
    }

    public FrameLayout getRoot()
    {
        return rootView;
    }

     /**
      * Inflation always passes false for attaching, so bind gets the inflated root and not the
      * parent; the parent still lets the inflater build fitting layout params. With attachToParent
      * true, the parent must be non-null or addView throws.
      */
     public static GridPageBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutRes.grid_page2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
     }
 
     public static GridPageBinding2 bind(View rootView) {
        // Set just before each lookup, so after a break it names the view that came back null.
        int id;
        // Any missing view breaks out to the exception below.
        missingId: {
            id = ResourceIds.grid_view;
            // A view of another type under this id throws ClassCastException here instead of
            // reaching the missing-view message.
            GridView gridView = (GridView) ViewFinder.findChildViewById(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            id = ResourceIds.inner_layout;
            LinearLayout headerLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ResourceIds.empty_image;
            ImageView emptyImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (emptyImage == null) {
                break missingId;
            }

            id = ResourceIds.primary_text;
            TextView nameText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ResourceIds.secondary_text;
            TextView valueText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ResourceIds.action_button;
            Button actionButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.bottom_layout;
            RelativeLayout bottomLayout = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            return new GridPageBinding2((FrameLayout) rootView, gridView, headerLayout, emptyImage, nameText, valueText, actionButton, bottomLayout);
        }
        // Lookups stop at the first null. If grid_view and action_button are both missing, only
        // grid_view is reported, and action_button is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
     }
 
}
