/*
 * Groups view ids as constants in a nested ViewIds object, each equal to the R.id field of the
 * same name.
 */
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
        /**
         * The two tabs follow one pattern of four ids each (tab, content, indicator, title), so
         * code can handle either tab by picking its matching set.
         */
        const val firstTab = R.id.firstTab
        const val firstTabContent = R.id.firstTabContent
        const val firstTabIndicator = R.id.firstTabIndicator
        const val firstTabTitle = R.id.firstTabTitle
        const val secondTab = R.id.secondTab
        const val secondTabContent = R.id.secondTabContent
        const val secondTabIndicator = R.id.secondTabIndicator
        const val secondTabTitle = R.id.secondTabTitle
        const val recyclerView = R.id.recyclerView
        const val emptyView = R.id.emptyView
    }
}
