/*
 * Holds typed references to the views of one book list item, found once so callers need no further
 * lookups. The inflate methods build the view tree from the item layout and pass it to bind. bind
 * fetches the header, three images and three inner layouts in a fixed order and fails on the first
 * one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import viewbinding.ViewFinder;

public final class BookItemBinding {
    /**
     * bind passes only views it has already found to be non-null here.
     */
    public BookItemBinding(LinearLayout rootView, HeaderBinding header, ImageView coverImage,
                            ImageView iconImage, ImageView thumbImage, LinearLayout titleLayout,
                            LinearLayout contentLayout, LinearLayout footerLayout) {
        this.rootView = rootView;
        this.header = header;
        this.coverImage = coverImage;
        this.iconImage = iconImage;
        this.thumbImage = thumbImage;
        this.titleLayout = titleLayout;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching and adds the view by hand when asked, so the binding always wraps
     * the new item view, not the parent that an attaching inflate would return; parent must be
     * non-null when attachToParent is true.
     */
    public static BookItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int layoutId = app.ui.binding.LayoutIds.itemLayout;
        View view = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static BookItemBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout params of the item's root element are not applied and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    /**
     * The root must itself be a LinearLayout, because it is cast when the binding is built.
     */
    public static BookItemBinding bind(View rootView) {
        // id of the view currently looked up, reported if it is missing
        int id = app.ui.binding.ViewIds.headerId;
        View headerView = ViewFinder.findChild(rootView, id);
        if (headerView != null) {
            // The header gets its own binding, built from the header view that was found.
            HeaderBinding headerBinding = HeaderBinding.bind(headerView);
            
            id = app.ui.binding.ViewIds.coverId;
            ImageView coverImage = (ImageView) ViewFinder.findChild(rootView, id);
            if (coverImage != null) {
                
                id = app.ui.binding.ViewIds.iconId;
                ImageView iconImage = (ImageView) ViewFinder.findChild(rootView, id);
                if (iconImage != null) {
                    
                    id = app.ui.binding.ViewIds.thumbId;
                    ImageView thumbImage = (ImageView) ViewFinder.findChild(rootView, id);
                    if (thumbImage != null) {
                        
                        id = app.ui.binding.ViewIds.titleId;
                        LinearLayout titleLayout = (LinearLayout) ViewFinder.findChild(rootView, id);
                        if (titleLayout != null) {
                            
                            id = app.ui.binding.ViewIds.contentId;
                            LinearLayout contentLayout = (LinearLayout) ViewFinder.findChild(rootView, id);
                            if (contentLayout != null) {
                                
                                id = app.ui.binding.ViewIds.footerId;
                                LinearLayout footerLayout = (LinearLayout) ViewFinder.findChild(rootView, id);
                                if (footerLayout != null) {
                                    // Reached only when all seven lookups returned a view, so
                                    // every field of the new binding is set.
                                    return new BookItemBinding((LinearLayout) rootView, headerBinding, 
                                            coverImage, iconImage, thumbImage, titleLayout, 
                                            contentLayout, footerLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // Reached only when a lookup returned null. id still holds that view's id: with the cover
        // found but the icon absent it is iconId, so the message names the icon view.
        android.content.res.Resources resources = rootView.getResources();
        String resourceName = resources.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public final LinearLayout rootView;
    public final HeaderBinding header;
    public final ImageView coverImage;
    public final ImageView iconImage;
    public final ImageView thumbImage;
    public final LinearLayout titleLayout;
    public final LinearLayout contentLayout;
    public final LinearLayout footerLayout;
}
