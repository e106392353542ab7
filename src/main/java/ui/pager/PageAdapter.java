/*
 * Supplies pages to a ViewPager: subclasses create, match and destroy page objects, and the update
 * callbacks forward to View-typed hooks that do nothing by default. Observers are kept in
 * observable, while setDataSetObserver stores one more observer apart from it. By default pages
 * are full width, untitled and save no state.
 */
package ui.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base adapter that supplies pages and notifies registered observers of data changes.
 */
public abstract class PageAdapter extends androidx.viewpager.widget.PagerAdapter {

    public final DataSetObservable observable = new DataSetObservable();

    public DataSetObserver dataSetObserver;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract Object instantiateItem(ViewGroup parent, int position);

    public abstract void destroyItem(ViewGroup parent, int position, Object object);

    /**
     * Returning -1, the PagerAdapter POSITION_UNCHANGED value, keeps existing pages in place when
     * the data set changes instead of rebuilding them.
     */
    public int getItemPosition(Object object) { return -1; }

    public float getPageWidth(int position) { return 1.f; }

    public CharSequence getPageTitle(int position) { return null; }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    /**
     * This observer is only stored in the field and is never added to observable, so notifications
     * sent through observable do not reach it.
     */
    public synchronized void setDataSetObserver(DataSetObserver observer) {
        dataSetObserver = observer;
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * Each ViewGroup callback forwards to a matching View hook, so a subclass overrides only the
     * hook it needs.
     */
    public void startUpdate(ViewGroup parent) {
        startUpdateView(parent);
    }

    public void startUpdateView(View parent) {
    }

    public void setPrimaryItem(ViewGroup parent, int position, Object object) {
        setPrimaryItemView(parent, position, object);
    }

    public void setPrimaryItemView(View parent, int position, Object object) {
    }

    public void finishUpdate(ViewGroup parent) {
        finishUpdateView(parent);
    }

    public void finishUpdateView(View parent) {
    }

    public Parcelable saveState() { return null; }

    public void restoreState(Parcelable state, ClassLoader loader) { }

}
