/*
 * Keeps older entry points on top of app.toast.DialogUtils. The two static methods pass every
 * argument, in the same order, to showButtonsDialog and showMessageDialog and return their Dialog.
 */
package com.brineria.xxyydct.view;

import android.app.Dialog;
import android.content.Context;

import app.toast.DialogUtils;

/** 旧名：即 app.toast.DialogUtils */
public abstract class DialogMaker extends DialogUtils {
    /**
     * Declares nothing of its own, so any DialogCallBack can be passed wherever a DialogListener
     * is expected.
     */
    public interface DialogCallBack extends DialogListener {
    }

    /**
     * items, cancelable, touchDismiss and tag reach showButtonsDialog unchanged.
     */
    public static Dialog showCommonAlertDialog(Context context, String title, String msg, String[] items, DialogCallBack callBack, boolean cancelable, boolean touchDismiss, Object tag) {
        return showButtonsDialog(context, title, msg, items, callBack, cancelable, touchDismiss, tag);
    }

    public static Dialog showCommenWaitDialog(Context context, String msg, DialogCallBack callBack, boolean cancelable, Object tag) {
        return showMessageDialog(context, msg, callBack, cancelable, tag);
    }
}
