/*
 * Eagerly created singleton whose getContext asks MyApplication.getAppContext on every call, so
 * nothing is cached here.
 */
package context;

import android.content.Context;

import com.brineria.xxyydct.application.MyApplication;

/** 给没有界面的代码取应用的 Context。 */
public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return MyApplication.getAppContext();
    }
}
