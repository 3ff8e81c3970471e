/*
 * Backs a RecyclerView adapter with its own list: onCreateViewHolder inflates the subclass's
 * layout into a SuperViewHolder and onBindViewHolder hands each position to onBindItemHolder.
 * setDataList replaces the items and redraws all rows, addAll appends and announces only the new
 * range, and setData and addData delegate to them.
 */
package com.evsazo.lwblibrary.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器基类：子类给出条目布局并绑定数据
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    protected Context mContext;
    /**
     * setDataList and addAll copy items into this list, so later changes to the caller's
     * collection are not seen.
     */
    protected List<T> mDataList = new ArrayList<>();

    public ListBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /** Replaces the items; null leaves the list empty. */
    public void setDataList(Collection<T> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> list) {
        int start = mDataList.size();
        // addAll returns false for an empty collection, so nothing is announced; appending 3 items
        // to 5 announces positions 5 to 7.
        if (list != null && mDataList.addAll(list)) {
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void setData(List<T> list) {
        setDataList(list);
    }

    public void addData(List<T> list) {
        addAll(list);
    }
}
