/*
 * Returns the given Context unchanged, so a screen passes itself to requests.
 */
package common.util.base.tools;

import android.content.Context;

public class ContextUtil {

    /** 界面交给请求用的 Context（就是该界面本身）。common.core.base.util.AppContext.from 同此。 */
    public static Context of(Context context) {
        return context;
    }
}
