/*
 * Inherits the goods row binding unchanged from MallLikeGoodsV2Adapter.
 */
package com.caltavex.guobao.adapter;

import android.content.Context;

/**
 * 积分商品列表
 */
public class MallScoreGoodsAdapter extends MallLikeGoodsV2Adapter {

    public MallScoreGoodsAdapter(Context context) {
        super(context);
    }
}
