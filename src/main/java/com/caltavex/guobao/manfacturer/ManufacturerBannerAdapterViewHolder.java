/*
 * Shows one banner entry as an image with an optional title and an optional remark line, as a
 * holder for the transformers-layout banner. Each text view is either filled and shown or set to
 * GONE, so an entry without text takes no space in the item.
 */
package com.caltavex.guobao.manfacturer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.caltavex.guobao.R;
import com.caltavex.guobao.bean.commo.CommonBannerBean;
import com.zaaach.transformerslayout.holder.Holder;

import java.util.List;

/**
 * Binds one CommonBannerBean into the banner item. The views are looked up in initView and kept in
 * fields, so onBind relies on initView having run first.
 */
public class ManufacturerBannerAdapterViewHolder extends Holder<CommonBannerBean> {
    private AppCompatImageView imageView;
    private TextView titleView;
    private TextView remarksView;

    protected ManufacturerBannerAdapterViewHolder() {
        super(null);
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.block_iv);
        titleView = itemView.findViewById(R.id.block_name);
        remarksView = itemView.findViewById(R.id.remarks);
    }

    @Override
    public void onBind(Context context, List<CommonBannerBean> data, CommonBannerBean commonBannerBean, int position) {
        // A null bean returns without touching any view, so the item keeps whatever the previous
        // bind set.
        if (commonBannerBean != null) {
            // With no image URL no load is started and the image view is left unchanged.
            if (!TextUtils.isEmpty(commonBannerBean.getImgUrl())) {
                BitmapUtil.displayImageGifSTL(commonBannerBean.getImgUrl(), imageView, 0, context);
            }
            // The title is shown only for a non-null, non-empty value; otherwise GONE removes it
            // from the layout.
            if (!TextUtils.isEmpty(commonBannerBean.getTitle())) {
                titleView.setText(commonBannerBean.getTitle());
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
            // Remarks follow the same rule as the title: a null or empty value hides the line and
            // a non-empty one is shown.
            if (!TextUtils.isEmpty(commonBannerBean.getRemarks()) && !commonBannerBean.getRemarks().equals("")) {
                remarksView.setText(commonBannerBean.getRemarks());
                remarksView.setVisibility(View.VISIBLE);
            } else {
                remarksView.setVisibility(View.GONE);
            }
        }
    }
}
