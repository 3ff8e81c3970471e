/*
 * Binds each PreferentialGoodsBean to an item_preferential_goods row: ListBaseAdapter inflates the
 * row and calls onBindItemHolder, which fills rank, image, name and price from mDataList.
 */
package com.caltavex.guobao.preferential;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavex.guobao.R;
import com.caltavex.guobao.bean.preferential.PreferentialGoodsBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;

/**
 * 优惠榜单：名次、图片、名称、价格
 */
public class PreferentialGoodsAdapter extends ListBaseAdapter<PreferentialGoodsBean> {

    public PreferentialGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_preferential_goods;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PreferentialGoodsBean bean = mDataList.get(position);
        // The rank comes from the list position plus one, so the first item shows 1 and ranks
        // follow the list order, not a field of the bean.
        holder.<TextView>getView(R.id.goods_rank).setText(String.valueOf(position + 1));
        BitmapUtil.displayImage(bean.productImg, holder.<ImageView>getView(R.id.goods_image), mContext);
        holder.<TextView>getView(R.id.goods_name).setText(bean.productName);
        holder.<TextView>getView(R.id.goods_price).setText("¥" + bean.price);
    }
}
