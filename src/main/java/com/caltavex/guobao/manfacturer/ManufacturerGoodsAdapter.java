/*
 * Shows recommended goods as rows of thumbnail and product name from the item_manufacturer_goods
 * layout. Every position reports its own view type, although all types inflate that same layout.
 */
package com.caltavex.guobao.manfacturer;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.caltavex.guobao.R;
import com.caltavex.guobao.bean.CommendGoodsBean;

public class ManufacturerGoodsAdapter extends ListBaseAdapter<CommendGoodsBean> {
    public boolean editMode = false;

    public ManufacturerGoodsAdapter(Context context) {
        super(context);
    }

    /**
     * Returning the position gives every row a distinct view type, so a holder is reused only for
     * the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getLayoutId(int id) {
        return R.layout.item_manufacturer_goods;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CommendGoodsBean item = mDataList.get(position);

        AppCompatImageView thumbView = holder.getView(R.id.thumb);
        TextView titleView = holder.getView(R.id.title);
        // The image and name are set on every bind, so reused holders do not keep the previous
        // item's values.
        BitmapUtil.displayImage(item.productImg, thumbView, mContext);
        titleView.setText(item.productName);
    }
}
