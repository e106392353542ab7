/*
 * Runs a fixed chain of empty build hooks and turns two platform visibility signals into one set
 * of hook calls. buildContent() calls ten no-op steps in a fixed order, so a subclass overrides
 * only the steps it needs, and each override runs after the steps listed before it.
 * setUserVisibleHint and onHiddenChanged both feed dispatchVisible, which passes one flag to every
 * visibility hook, and onPause also fires the two pause hooks. The context and launch helpers all
 * resolve to the attached Activity, so once the fragment is detached they give null or do nothing.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;

import com.brineria.xxyydct.application.MyApplication;

/**
 * 页面 Fragment 的基类：宿主上下文、页面跳转、页面内容的构建步骤和可见性回调。
 * 各页面以不同的名字覆盖构建步骤，buildContent() 依次调用它们（未覆盖的为空）。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Defaults to false, and nothing in this class reads it.
     */
    public boolean isLoginRequired() {
        return false;
    }

    public void onInit() {
    }

    /** 构建页面内容：先读参数，再取数据、建视图 */
    public void buildContent() {
        // Arguments are read first so that later steps such as loadData can use them; reordering
        // these calls changes what each override can rely on.
        initArguments();
        loadQuestion();
        loadData();
        initViews();
        setupViews();
        bindLesson();
        setupExercise();
        loadExercise();
        showExercise();
        initState();
    }

    public void initArguments() {}

    public void loadQuestion() {}

    public void loadData() {}

    public void initViews() {}

    public void setupViews() {}

    public void bindLesson() {}

    public void setupExercise() {}

    public void loadExercise() {}

    public void showExercise() {}

    public void initState() {}

    /** 可见性回调：ViewPager 切页（setUserVisibleHint）和 show/hide（onHiddenChanged）时触发 */
    public void onVisibleChanged(boolean visible) {}

    public void onVisibilityChanged(boolean visible) {}

    public void onUserVisibleHint(boolean visible) {}

    public void onShow() {}

    public void onPause2() {}

    public void onPause3() {}

    /**
     * Every hook gets the same flag; hiding then calls onPause2 before onPause3, and showing calls
     * only onShow.
     */
    public void dispatchVisible(boolean visible) {
        onVisibleChanged(visible);
        onVisibilityChanged(visible);
        onUserVisibleHint(visible);
        if (visible) {
            onShow();
        } else {
            onPause2();
            onPause3();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The change is measured before super stores the new hint, and nothing is dispatched until
        // the view exists, so a hint set before onCreateView fires no hooks.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed && getView() != null) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike setUserVisibleHint, this dispatches without checking for a view or for a real
        // change.
        dispatchVisible(!hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPause2();
        onPause3();
    }

    public boolean isVisibleToUser() {
        // Counts as visible only when the pager hint is set and no transaction has hidden the
        // fragment.
        return getUserVisibleHint() && !isHidden();
    }

    public boolean isCurrentPage() { return isVisibleToUser(); }

    public boolean isLoggedIn() { return isVisibleToUser(); }

    public Context getHostContext() {
        return getActivity();
    }

    public Context getActivityContext() { return getHostContext(); }

    public Activity getHostActivity() {
        return getActivity();
    }

    public Context getAppContext() {
        return MyApplication.getAppContext();
    }

    public String getResString(int resId) {
        return getResources().getString(resId);
    }

    public Resources getAppResources() {
        return getResources();
    }

    /** 未附着到 Activity 时不跳转 */
    public void startActivitySafely(Intent intent) {
        if (getActivity() != null) {
            startActivity(intent);
        }
    }

    public void launchActivity(Intent intent) { startActivitySafely(intent); }

    public void launchIntent(Intent intent) { startActivitySafely(intent); }
}
