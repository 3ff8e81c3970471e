/*
 * Adds nothing to MallLikeGoodsV2Adapter, so its rows bind exactly as that adapter's do.
 */
package com.caltavex.guobao.adapter;

import android.content.Context;

/**
 * 推荐商品列表
 */
public class MallSkillGoodsAdapter extends MallLikeGoodsV2Adapter {

    public MallSkillGoodsAdapter(Context context) {
        super(context);
    }
}
