/*
 * Static wrapper that passes a context to ContextUtil.of and returns its result unchanged.
 */
package common.core.base.util;

import android.content.Context;

import common.util.base.tools.ContextUtil;

public class AppContext {

    public static Context from(Context context) {
        return ContextUtil.of(context);
    }
}
