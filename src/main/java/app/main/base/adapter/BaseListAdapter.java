/*
 * Base for list adapters that keeps a list and a LayoutInflater built from the given context,
 * leaving views to subclasses. Count and item lookups treat a null list as empty, giving 0 and
 * null.
 */
package app.main.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    public LayoutInflater inflater = null ;
    public List<T> items = null ;

    public BaseListAdapter(Context context, List<T> items) {
        this.items = items ;
        this.inflater = LayoutInflater.from(context) ;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0 ;
    }

    @Override
    public T getItem(int pos) {
        return items != null ? items.get(pos) : null ;
    }
}
