/*
 * Abstract subclass forwarding the context and item list to adapter.BaseListAdapter; subclasses
 * must still implement whatever that base leaves abstract.
 */
package shared.app.module.listadapter;

import android.content.Context;

import java.util.List;

/** 列表适配器：即 adapter.BaseListAdapter */
public abstract class BaseWordListAdapter<T> extends adapter.BaseListAdapter<T> {
    public BaseWordListAdapter(Context context, List<T> items) {
        super(context, items);
    }
}
