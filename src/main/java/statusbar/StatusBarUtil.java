/*
 * Wraps one ImmersionBar per Activity or Fragment. Each chainable setter forwards to that bar and
 * returns this, so settings pile up until init() or apply() pushes them to the window. The
 * fragment field exists only so destroy() can release a Fragment's bar; an Activity-built instance
 * holds null there and destroy() does nothing. The static helpers need no instance. They cast the
 * Context to Activity, so any context that is not itself an Activity throws ClassCastException.
 * Most of the differently named static helpers end in setTitleBar.
 */
package statusbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 沉浸式状态栏：基于 ImmersionBar（com.gyf.immersionbar）。
 * 链式调用 with(...)...apply()/init()，静态方法把标题栏下移一个状态栏的高度。
 */
public class StatusBarUtil {

    /**
     * Created once in the constructor; every setter below configures this same bar object.
     */
    public final ImmersionBar bar;
    /**
     * Null when built from an Activity; destroy() tests it to decide whether there is anything to
     * release.
     */
    public final Fragment fragment;

    public StatusBarUtil(Activity activity) {
        bar = ImmersionBar.with(activity);
        fragment = null;
    }

    public StatusBarUtil(Fragment fragment) {
        bar = ImmersionBar.with(fragment);
        this.fragment = fragment;
    }

    public static StatusBarUtil with(Activity activity) {
        return new StatusBarUtil(activity);
    }

    public static StatusBarUtil with(Fragment fragment) {
        return new StatusBarUtil(fragment);
    }

    public static StatusBarUtil of(Fragment fragment) {
        return with(fragment);
    }

    public StatusBarUtil titleBar(int viewId) {
        bar.titleBar(viewId);
        return this;
    }

    public StatusBarUtil setTitleBar(int viewId) {
        return titleBar(viewId);
    }

    public StatusBarUtil statusBarDarkFont(boolean dark) {
        bar.statusBarDarkFont(dark);
        return this;
    }

    public StatusBarUtil darkStatusBarFont(boolean dark) {
        return statusBarDarkFont(dark);
    }

    public StatusBarUtil setStatusBarDarkFont(boolean dark) {
        return statusBarDarkFont(dark);
    }

    public StatusBarUtil keyboardEnable(boolean enable) {
        bar.keyboardEnable(enable);
        return this;
    }

    /**
     * The flag is passed to ImmersionBar's autoDarkModeEnable, so it switches automatic dark-font
     * choice.
     */
    public StatusBarUtil allowModeChange(boolean enable) {
        bar.autoDarkModeEnable(enable);
        return this;
    }

    public void init() {
        bar.init();
    }

    /**
     * apply() and init() end the chain the same way; either one is enough, and nothing reaches the
     * window before one of them runs.
     */
    public void apply() {
        init();
    }

    /** Activity 的状态栏随其生命周期释放；Fragment 的需手动释放 */
    public void destroy() {
        // With fragment null, as for every Activity-built instance, this call does nothing.
        if (fragment != null) {
            ImmersionBar.destroy(fragment);
        }
    }

    public void release() {
        destroy();
    }

    /** EMUI 3.x 从后台返回时需要重新设置状态栏 */
    public static boolean shouldReapply() {
        return com.gyf.immersionbar.OSUtils.isEMUI3_x();
    }

    /** 标题栏顶部让出状态栏的高度 */
    public static void setTitleBar(Context context, View view) {
        ImmersionBar.setTitleBar((Activity) context, view);
    }

    /** 把一个占位视图设为状态栏的高度；传入的是标题栏（有子视图的容器）时保留其高度，顶部让出状态栏 */
    public static void setStatusBarView(Context context, View view) {
        // The choice is made by type. For example, a Toolbar, which is a ViewGroup, keeps its
        // height and gets top space from setTitleBar. A plain View used as a placeholder is
        // resized to the status bar height by ImmersionBar.setStatusBarView.
        if (view instanceof ViewGroup) {
            setTitleBar(context, view);
        } else {
            ImmersionBar.setStatusBarView((Activity) context, view);
        }
    }

    /**
     * Sets no colour; it only sizes or pads the view through setStatusBarView, with the same
     * Activity cast.
     */
    public static void setStatusBarColor(Context context, View view) { setStatusBarView(context, view); }

    /**
     * From here on every helper passes straight to setTitleBar, with the same requirement that the
     * context be an Activity.
     */
    public static void setupStatusBar(Context context, View view) { setTitleBar(context, view); }

    public static void applyStatusBar(Context context, View view) { setTitleBar(context, view); }

    public static void setStatusBar(Context context, View view) { setTitleBar(context, view); }

    public static void initStatusBar(Context context, View view) { setTitleBar(context, view); }

    public static void fitTitleBar(Context context, View view) { setTitleBar(context, view); }

    public static void adjustToolbar(Context context, View view) { setTitleBar(context, view); }

    public static void setToolbar(Context context, View view) { setTitleBar(context, view); }

    public static void progressTicker(Context context, View view) { setTitleBar(context, view); }

    public static void setStatusBarPadding(Context context, View view) { setTitleBar(context, view); }

    public static void applyStatusBarPadding(Context context, View view) { setTitleBar(context, view); }

    public static void setup(Context context, View view) { setTitleBar(context, view); }
}
