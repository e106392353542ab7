/*
 * Binds the web_page layout: a LinearLayout root with a header, wrapped through HeaderBinding, and
 * a MyWebView. bind checks both and returns them together or throws naming the first missing id;
 * both inflate overloads end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brineria.xxyydct.util.MyWebView;

import syvalin.LayoutRes;
import syvalin.ResourceIds;
import viewutils.ViewFinder;

public final class WebPageBinding {
    public final LinearLayout rootLayout;
    public final HeaderBinding toolbar;
    public final MyWebView webView;

    public WebPageBinding(final LinearLayout rootLayout, final HeaderBinding toolbar, final MyWebView webView) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * root only supplies layout parameters during inflation; attaching happens separately through
     * addView, which needs a non-null root when attachToRoot is true.
     */
    public static WebPageBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        final View rootView = inflater.inflate(LayoutRes.web_page, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    public static WebPageBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WebPageBinding bind(final View rootView) {
        int id;
        id = ResourceIds.header;
        final View toolbarView = ViewFinder.findChildViewById(rootView, id);
        if (toolbarView != null) {
            final HeaderBinding toolbar = HeaderBinding.bind(toolbarView);
            id = ResourceIds.web_view;
            // The cast to MyWebView requires the web_view element in the layout to be that class
            // or a subclass; a plain WebView there would raise ClassCastException.
            final MyWebView webView = (MyWebView) ViewFinder.findChildViewById(rootView, id);
            if (webView != null) {
                return new WebPageBinding((LinearLayout) rootView, toolbar, webView);
            }
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
