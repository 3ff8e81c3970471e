/*
 * Binds CommendGoodsBean items from ListBaseAdapter's mDataList to item_goods rows. For each
 * position it loads the product image and writes the name and the price.
 */
package com.caltavex.guobao.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavex.guobao.R;
import com.caltavex.guobao.bean.CommendGoodsBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;

/**
 * 商品列表：图片、名称、价格
 */
public class MallLikeGoodsV2Adapter extends ListBaseAdapter<CommendGoodsBean> {

    public MallLikeGoodsV2Adapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_goods;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CommendGoodsBean bean = mDataList.get(position);
        BitmapUtil.displayImage(bean.productImg, holder.<ImageView>getView(R.id.goods_image), mContext);
        holder.<TextView>getView(R.id.goods_name).setText(bean.productName);
        // Because price is a double, concatenation prints it in Java's default form: 12.5 becomes
        // ¥12.5 and 12.0 becomes ¥12.0, with no fixed two decimals.
        holder.<TextView>getView(R.id.goods_price).setText("¥" + bean.price);
    }
}
