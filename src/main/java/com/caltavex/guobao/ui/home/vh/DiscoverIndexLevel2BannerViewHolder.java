/*
 * Shows a second-level industry banner image on the discover home page, sized from the banner's
 * own picture dimensions. bindData first replaces the image view's layout params from the banner's
 * width and height, then loads the picture into that view. A null banner returns at once and
 * leaves the recycled row's image and size in place.
 */
package com.caltavex.guobao.ui.home.vh;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.TCLayoutParamsUtil;
import com.caltavex.guobao.R;
import com.caltavex.guobao.bean.goods.ExRvItemViewHolderBase;
import com.caltavex.guobao.bean.goods.Oper;

/**
 * 发现首页 二级行业 vh 广告
 */
public class DiscoverIndexLevel2BannerViewHolder extends ExRvItemViewHolderBase {

    AppCompatImageView coverImage;


    private int position;

    public DiscoverIndexLevel2BannerViewHolder(ViewGroup parent, int position) {
        super(parent, R.layout.item_discover_index_level2_vh_banner);
        coverImage = (AppCompatImageView) itemView.findViewById(R.id.fivCover);
        this.position = position;
    }


    public void bindData(Oper banner) {
        if (banner == null) {
            return;
        }

        // The layout params are replaced before loading, so the view's size comes from this
        // banner's width and height rather than from a recycled row's.
        coverImage.setLayoutParams(TCLayoutParamsUtil.layoutParamsUtil.getFLLayoutParams(banner.getPic_width(), banner.getPic_height()));


        BitmapUtil.displayImage(banner.getPic(), coverImage, itemView.getContext());
    }

    @Override
    protected void initConvertView(View convertView) {
        convertView.setOnClickListener(this);
    }


}
