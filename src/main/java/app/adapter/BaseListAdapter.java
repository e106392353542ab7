/*
 * Gives adapter.BaseListAdapter this package's name, passing context and list straight through and
 * adding nothing.
 */
package app.adapter;

import android.content.Context;

import java.util.List;

/** 列表适配器：即 adapter.BaseListAdapter */
public abstract class BaseListAdapter<T> extends adapter.BaseListAdapter<T> {
    public BaseListAdapter(Context context, List<T> items) {
        super(context, items);
    }
}
