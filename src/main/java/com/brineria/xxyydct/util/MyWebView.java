/*
 * A WebView subclass whose every constructor passes its Context through getFixedContext before it
 * reaches the WebView superclass, so apart from that context the view behaves exactly like
 * WebView. On API level 22 the view is built on a context created from an empty Configuration; on
 * every other level the caller's context is used as given. The five constructors mirror WebView's
 * own, including the attribute, style, style-resource and private-browsing variants, and the class
 * adds no state of its own.
 */
package com.brineria.xxyydct.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {

    // API 22 上改用以全新 Configuration 创建的 Context
    private static Context getFixedContext(Context context) {
        // The test is for equality, so only level 22 is affected; levels 21 and 23 fall through
        // and get the original context back unchanged.
        if (Build.VERSION.SDK_INT == 22) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    /**
     * My web view.
     *
     * @param context the context
     */
    public MyWebView(Context context) {
        super(getFixedContext(context));
    }

    /**
     * My web view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public MyWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    /**
     * My web view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    /**
     * Instantiates a new My web view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     * @param defStyleRes  the def style res
     */
    @TargetApi(21)
    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        // Annotated for API 21 because the superclass constructor that also takes a style resource
        // exists only from that level on.
        super(getFixedContext(context), attrs, defStyleAttr,
                defStyleRes);
    }

    /**
     * My web view.
     *
     * @param context         the context
     * @param attrs           the attrs
     * @param defStyleAttr    the def style attr
     * @param privateBrowsing the private browsing
     */
    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr,
                     boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyleAttr,
                privateBrowsing);
    }

}
