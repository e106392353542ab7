/*
 * Supplies the count, item and id parts of an Android BaseAdapter from one list given to the
 * constructor, so subclasses only need getView; every alias field is set once there and never
 * reassigned.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据列表和 LayoutInflater，子类只写 getView。
 * 同一个列表在各子类里分别叫 items、list、dataList、datas。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public final Context context;
    public final LayoutInflater inflater, layoutInflater;
    public final List<T> items, list, dataList, datas;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = this.layoutInflater = LayoutInflater.from(context);
        // All four names hold the caller's list itself, so a change made through one name is seen
        // through every other.
        this.items = this.list = this.dataList = this.datas = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null check here: a null list throws NullPointerException, and a position
        // outside 0 to size-1 throws from the list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids move when rows are inserted or removed.
        return position;
    }
}
