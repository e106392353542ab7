/*
 * Declares the abstract contract for a contextual action mode and leaves its title, subtitle,
 * custom view, menu and lifecycle operations to subclasses. The base class itself stores only an
 * arbitrary tag object and a title-optional flag, each with a plain getter and setter. A nested
 * callback interface receives the events of the mode, from creation and preparation through item
 * clicks to destruction.
 */
package ui.menu;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionMode {
    public Object tag;
    public boolean titleOptional;

    public ActionMode() {
    }

    public abstract void setTitle(CharSequence title);

    public abstract void setTitle(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setSubtitle(int resId);

    public abstract void setCustomView(View view);

    public abstract void invalidate();

    public abstract void finish();

    public abstract Menu getMenu();

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();

    public abstract View getCustomView();

    public abstract MenuInflater getMenuInflater();

    public Object getTag() {
        return this.tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isTitleOptional() {
        return this.titleOptional;
    }

    public void setTitleOptional(boolean titleOptional) {
        this.titleOptional = titleOptional;
    }

    public abstract boolean isFocusable();

    /**
     * Each hook receives the mode it concerns, so one callback instance can serve more than one
     * mode.
     */
    public interface ActionModeCallback {
        boolean onCreateActionMode(ActionMode mode, Menu menu);

        boolean onPrepareActionMode(ActionMode mode, Menu menu);

        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        void onDestroyActionMode(ActionMode mode);
    }
}
