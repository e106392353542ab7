/*
 * Static shortcut that shows the text as a short toast through ToastUtils.
 */
package common.util.base.helper;

import app.toast.ToastUtils;

public class Libs {

    public static void showToast(String text) {
        ToastUtils.showShortToast(text);
    }
}
