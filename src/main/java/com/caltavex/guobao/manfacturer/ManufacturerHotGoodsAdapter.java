/*
 * Adapter for hot goods. It inflates item_manufacturer_hot_goods for every row, and each position
 * reports its own view type, so holders are reused only for the same position.
 */
package com.caltavex.guobao.manfacturer;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.caltavex.guobao.R;
import com.caltavex.guobao.bean.manufacturer.ManufacturerHotGoodsBean;

public class ManufacturerHotGoodsAdapter extends ListBaseAdapter<ManufacturerHotGoodsBean> {
    public ManufacturerHotGoodsAdapter(Context context) {
        super(context);
    }

    /**
     * A distinct type per position keeps the recycler from handing one row's holder to another
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getLayoutId(int id) {
        return R.layout.item_manufacturer_hot_goods;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The row's bean is read from the base adapter's mDataList by position.
        ManufacturerHotGoodsBean item = mDataList.get(position);

        AppCompatImageView thumbView = holder.getView(R.id.thumb);
        TextView titleView = holder.getView(R.id.title);
    }
}
