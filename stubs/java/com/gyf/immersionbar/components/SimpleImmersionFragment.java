package com.gyf.immersionbar.components;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Stands in for SimpleImmersionFragment of ImmersionBar's "components" artifact (not served; the
 * served ImmersionBar 3.2.2 core lacks it): a Fragment that sets its status bar in
 * initImmersionBar() once its view exists and whenever it becomes visible.
 */
public abstract class SimpleImmersionFragment extends Fragment {

    public abstract void initImmersionBar();

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            initImmersionBar();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            initImmersionBar();
        }
    }
}
