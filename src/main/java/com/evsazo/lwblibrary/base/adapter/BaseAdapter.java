/*
 * Adds getItems and getInflater as other names for CommonBaseAdapter's data list and inflater, and
 * keeps the context again in the field context.
 */
package com.evsazo.lwblibrary.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * ListView 适配器基类（购物车行用）：getItems、getInflater
 */
public abstract class BaseAdapter<T> extends CommonBaseAdapter<T> {

    protected Context context;

    public BaseAdapter(Context context, List<T> list) {
        super(context, list);
        this.context = context;
    }

    public List<T> getItems() {
        return getDataList();
    }

    public LayoutInflater getInflater() {
        return getLayoutInflater();
    }
}
