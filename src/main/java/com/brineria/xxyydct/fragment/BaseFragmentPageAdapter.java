/*
 * Pager adapter that reports zero pages and keeps no saved state, so subclasses must override
 * getCount and getItem to show fragments.
 */
package com.brineria.xxyydct.fragment;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * 数据适配器
 */
public class BaseFragmentPageAdapter extends FragmentStatePagerAdapter {

	public BaseFragmentPageAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Fragment getItem(int position) {
		return null;
	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
	
	@Override
    public Parcelable saveState() {
        // Returning null means no page state is saved, and restoreState above ignores whatever it
        // is given.
        return null;
    }

}
