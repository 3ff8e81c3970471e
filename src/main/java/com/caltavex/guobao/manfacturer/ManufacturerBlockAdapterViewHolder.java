/*
 * Binds a BlockBean to a cached image view and title view, as a holder for the transformers-layout
 * widget. initView looks the two views up once and stores them in fields. onBind reads those
 * fields, so initView must run first or the views are null.
 */
package com.caltavex.guobao.manfacturer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.caltavex.guobao.R;
import com.caltavex.guobao.bean.commo.BlockBean;
import com.zaaach.transformerslayout.holder.Holder;

import java.util.List;

public class ManufacturerBlockAdapterViewHolder extends Holder<BlockBean> {
    private AppCompatImageView imageView;
    private TextView titleView;

    public ManufacturerBlockAdapterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.block_iv);
        titleView = itemView.findViewById(R.id.block_name);
    }

    @Override
    public void onBind(Context context, List<BlockBean> data, BlockBean blockBean, int position) {
        // A null bean leaves the views as the previous bind left them.
        if (blockBean != null) {
            // With no image URL no load is started and the image view keeps its current content.
            if (!TextUtils.isEmpty(blockBean.getImgUrl())) {
                BitmapUtil.displayImageGifSTL(blockBean.getImgUrl(), imageView, 0, context);
            }
            // An empty title hides the view with GONE, and any other title is set and shown.
            if (!TextUtils.isEmpty(blockBean.getTitle())) {
                titleView.setText(blockBean.getTitle());
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }
}
