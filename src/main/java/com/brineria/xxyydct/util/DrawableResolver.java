/*
 * Looks up a drawable by resource id through ContextCompat, which picks the platform call suitable
 * for the device's API level.
 */
package com.brineria.xxyydct.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class DrawableResolver {

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
