/*
 * Shows a second-level industry entry in the compact style on the discover home page, as a cover
 * image with a title. A null item clears the title but leaves the recycled row's cover image in
 * place. Otherwise the title is set and the picture is loaded through BitmapUtil with the row's
 * context, and taps on the whole row go to the holder itself.
 */
package com.caltavex.guobao.ui.home.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.caltavex.guobao.R;
import com.caltavex.guobao.bean.goods.ExRvItemViewHolderBase;
import com.caltavex.guobao.bean.goods.Oper;

/**
 * 发现首页 二级行业 vh 小样式
 */
public class DiscoverIndexLevel2MiniViewHolder extends ExRvItemViewHolderBase {

    AppCompatImageView coverImage;
    TextView titleText;

    public DiscoverIndexLevel2MiniViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_discover_index_level2_vh_mini);
        coverImage = (AppCompatImageView) itemView.findViewById(R.id.fivCover);
        titleText = (TextView) itemView.findViewById(R.id.tvName);
    }


    public void bindData(Oper opers) {
        if (opers == null) {
            titleText.setText("");
            return;
        }

        titleText.setText(opers.getTitle());
        BitmapUtil.displayImage(opers.getPic(), coverImage, itemView.getContext());

    }

    @Override
    protected void initConvertView(View convertView) {
        convertView.setOnClickListener(this);
    }


}
