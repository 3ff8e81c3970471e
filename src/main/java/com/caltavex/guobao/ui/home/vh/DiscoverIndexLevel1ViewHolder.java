/*
 * Shows one first-level industry entry on the discover home page as a name label with a selected
 * and a normal look. bindData sets the title, or an empty string for a null item, then applies
 * exactly one of the two styles. Each bind therefore resets the colour, text size and background
 * left behind by a recycled row, and taps on the row go to the holder itself.
 */
package com.caltavex.guobao.ui.home.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltavex.guobao.R;
import com.caltavex.guobao.bean.goods.ExRvItemViewHolderBase;
import com.caltavex.guobao.bean.goods.Oper;

/**
 * 发现首页 一级行业 vh
 */
public class DiscoverIndexLevel1ViewHolder extends ExRvItemViewHolderBase {
    ImageView tipIcon;
    TextView nameText;
    RelativeLayout rootLayout;

    public DiscoverIndexLevel1ViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_discover_index_level1_vh);
        tipIcon = (ImageView) itemView.findViewById(R.id.ivTip);
        nameText = (TextView) itemView.findViewById(R.id.tvName);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.rlRoot);
    }

    @Override
    protected void initConvertView(View convertView) {
        convertView.setOnClickListener(this);

    }


    public void applySelectedStyle() {
        nameText.setTextColor(0xffff2a24);
        nameText.setTextSize(13.4f);
        // An alpha of 00 makes the selected row's background fully transparent, while the normal
        // style paints it opaque light grey.
        rootLayout.setBackgroundColor(0x00ffffff);

    }

    public void bindData(Oper itemData, boolean isSelected) {
        nameText.setText(itemData == null ? "" : itemData.getTitle());
        if (isSelected) {
            applySelectedStyle();
        } else {
            applyNormalStyle();
        }
    }

    public void applyNormalStyle() {
        nameText.setTextColor(0xff444444);
        nameText.setTextSize(12.5f);
        rootLayout.setBackgroundColor(0xfff6f6f6);
    }


}
