/*
 * Gives adapter.BaseListAdapter another name in this package, passing context and list straight
 * through and adding nothing.
 */
package com.brineria.xxyydct.adpter;

import android.content.Context;

import java.util.List;

/** 列表适配器：即 adapter.BaseListAdapter */
public abstract class SimpleBaseAdapter<T> extends adapter.BaseListAdapter<T> {
    public SimpleBaseAdapter(Context context, List<T> items) {
        super(context, items);
    }
}
