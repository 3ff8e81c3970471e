/*
 * Lists view ids as constants under ResourceIds.ViewIds, each the same int as the R.id field it
 * names, in alphabetical order.
 */
package com.caltavex.guobao

/**
 * 我的页面id
 */
object ResourceIds {
    object ViewIds {
        const val addressLayout = R.id.addressLayout
        const val afterSaleLayout = R.id.afterSaleLayout
        const val avatarImage = R.id.avatarImage
        const val businessLayout = R.id.businessLayout
        const val customerServiceLayout = R.id.customerServiceLayout
        const val goldLayout = R.id.goldLayout
        const val goodsLayout = R.id.goodsLayout
        const val goodsRecyclerView = R.id.goodsRecyclerView
        const val goodsTitleText = R.id.goodsTitleText
        const val moneyText = R.id.moneyText
        const val nicknameText = R.id.nicknameText
        const val oldToNewLayout = R.id.oldToNewLayout
        /**
         * Only order tab 0 is named by a text id, while tabs 1 to 4 are named by their layouts.
         * Code that treats all five tabs alike therefore cannot build every id from one name
         * pattern.
         */
        const val orderTab0Text = R.id.orderTab0Text
        const val orderTab1Layout = R.id.orderTab1Layout
        const val orderTab2Layout = R.id.orderTab2Layout
        const val orderTab3Layout = R.id.orderTab3Layout
        const val orderTab4Layout = R.id.orderTab4Layout
        const val scoreText = R.id.scoreText
        const val scrollView = R.id.scrollView
        const val settingsLayout = R.id.settingsLayout
        const val shoppingCardLayout = R.id.shoppingCardLayout
        const val subsidyText = R.id.subsidyText
        const val titleBarLayout = R.id.titleBarLayout
        const val userInfoLayout = R.id.userInfoLayout
        const val walletLayout = R.id.walletLayout
    }
}
