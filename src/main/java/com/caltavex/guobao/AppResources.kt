package com.caltavex.guobao

/**
 * 消息页id
 */
object AppResources {
    object ViewIds {
        const val demo_rec_xx = R.id.demo_rec_xx
        const val dy = R.id.dy
        const val info = R.id.info
        const val progress = R.id.progress
        const val rl_chat = R.id.rl_chat
        const val rl_pending = R.id.rl_pending
        const val tv_nMessageCount = R.id.tv_nMessageCount
        const val tv_nPayOrderCount = R.id.tv_nPayOrderCount
        const val view_scroll = R.id.view_scroll
    }
}
