/*
 * Subclass that only passes the FragmentManager to BaseFragmentPageAdapter, giving it this package
 * and spelling.
 */
package shared.app.module.adapter;

import androidx.fragment.app.FragmentManager;

/** 即 com.brineria.xxyydct.fragment.BaseFragmentPageAdapter */
public class BaseFragmentPagerAdapter extends com.brineria.xxyydct.fragment.BaseFragmentPageAdapter {
    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
