package com.chinamobile.mcloudtv.phone.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T: subclasses create the holders, and each holder binds
 * its item through BaseViewHolder.onBind.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected Context context;
    protected List<T> list;
    private final LayoutInflater inflater;

    public BaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one; a given list is kept as is, so it is shared with the
        // caller.
        this.list = list == null ? new ArrayList<T>() : list;
    }

    public BaseAdapter(Context context) {
        this(context, null);
    }

    /**
     * Subclasses make their holders here, using the inflater built once from the constructor's
     * context.
     */
    public abstract BaseViewHolder<T> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        // subclasses that keep their own rows (mDatas) count and bind from those and get no item here
        holder.onBind(position < list.size() ? list.get(position) : null, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<T> getCollection() {
        return list;
    }

    /** Replaces the items (null means none) and redraws the list. */
    public void setCollection(List<T> collection) {
        // Keeps the caller's list, not a copy; null means no rows.
        this.list = collection == null ? new ArrayList<T>() : collection;
        notifyDataSetChanged();
    }

    /** Adds the items after the current ones and redraws the list. */
    public void appendCollection(List<T> collection) {
        if (collection != null) {
            // Adds into the held list, which may be the caller's own list. Null adds nothing but
            // still redraws.
            list.addAll(collection);
        }
        notifyDataSetChanged();
    }

    /** Adds the items after the current ones and tells the list only about the new rows. */
    public void appendAndNotify(List<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        // The start is taken before adding. With 10 rows and 5 new ones, rows 10 to 14 are
        // reported as inserted.
        int start = list.size();
        list.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    public T getItem(int position) {
        // An out-of-range position throws IndexOutOfBoundsException.
        return list.get(position);
    }
}
