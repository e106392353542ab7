/*
 * Binds the pager layout: a LinearLayout root with one ViewPager. inflate loads
 * LayoutIds.pagerLayout and calls bind, which returns the binding or throws if the pager is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.ui.binding.LayoutIds;
import app.ui.binding.ViewIds;
import views.ViewFinder;

public final class PagerLayoutBinding {
    public final LinearLayout rootView;
    public final ViewPager demo2Pager;

    public PagerLayoutBinding(LinearLayout rootView, ViewPager demo2Pager) {
        this.rootView = rootView;
        this.demo2Pager = demo2Pager;
    }

    /**
     * This does a single lookup. A missing pager yields a NullPointerException naming the pager
     * id, and a root that is not a LinearLayout yields a ClassCastException.
     */
    public static PagerLayoutBinding bind(View rootView) {
        int pagerId = ViewIds.pagerId;
        ViewPager demo2Pager = (ViewPager) ViewFinder.findChildView(rootView, pagerId);
        if (demo2Pager != null) {
            return new PagerLayoutBinding((LinearLayout) rootView, demo2Pager);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(pagerId)));
    }

    /**
     * attachToParent true needs a non-null parent, since the view is added with addView after
     * detached inflation.
     */
    public static PagerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.pagerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PagerLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }
}
