/*
 * Backs a ListView adapter with a list given at construction: count, items and ids come from it,
 * and subclasses supply getView.
 */
package com.evsazo.lwblibrary.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * ListView 适配器基类：持有数据列表，子类实现 getView
 */
public abstract class CommonBaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    private final List<T> dataList;

    public CommonBaseAdapter(Context context, List<T> datas) {
        mContext = context;
        // The list is held by reference, so the caller's later changes show on the next
        // notifyDataSetChanged.
        dataList = datas;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items move.
        return position;
    }
}
