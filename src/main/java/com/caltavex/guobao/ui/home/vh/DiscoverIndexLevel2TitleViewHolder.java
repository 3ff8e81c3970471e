/*
 * Shows the title header of a second-level industry group on the discover home page. bindData
 * writes the group's title, or an empty string for a null group. The "more" label is looked up but
 * its text is not changed here, and taps on the whole row go to the holder itself.
 */
package com.caltavex.guobao.ui.home.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavex.guobao.R;
import com.caltavex.guobao.bean.goods.DiscoverOper;
import com.caltavex.guobao.bean.goods.ExRvItemViewHolderBase;

/**
 * 发现首页 二级行业 vh 头部
 */
public class DiscoverIndexLevel2TitleViewHolder extends ExRvItemViewHolderBase {

    TextView titleText;
    TextView moreText;

    public DiscoverIndexLevel2TitleViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_discover_index_level2_vh_title);
        titleText = (TextView) itemView.findViewById(R.id.tvTitle);
        moreText = (TextView) itemView.findViewById(R.id.tvMore);
    }


    public void bindData(DiscoverOper opers) {
        if (opers == null) {
            titleText.setText("");
            return;
        }

        titleText.setText(opers.getTitle());

    }

    @Override
    protected void initConvertView(View convertView) {
        convertView.setOnClickListener(this);
    }


}
