/*
 * Collects view ids under the nested ViewIds object, so callers write AppRes.ViewIds.payBtn. Each
 * const val copies an R.id value, which is only legal while R.id fields are compile-time
 * constants, as they are in an application module. Moving this object into a library module, where
 * R fields are not final, would stop it compiling.
 */
package com.caltavex.guobao

/**
 * 启动页与订单详情页id
 */
object AppRes {
    object ViewIds {
        /**
         * The first two constants are the shimmer text pair. The rest, from buyAgainBtn down, are
         * in alphabetical order, which makes a duplicate or missing name easy to spot when a
         * layout changes.
         */
        const val welcomeShimmerText = R.id.welcome_shimmer_text
        const val welcomeShimmerTextSub = R.id.welcome_shimmer_text_sub
        const val buyAgainBtn = R.id.buyAgainBtn
        const val cancelOrderBtn = R.id.cancelOrderBtn
        const val confirmReceiptBtn = R.id.confirmReceiptBtn
        const val copyOrderNoBtn = R.id.copyOrderNoBtn
        const val couponDiscountLabel = R.id.couponDiscountLabel
        const val couponDiscountTxt = R.id.couponDiscountTxt
        const val couponValueLabel = R.id.couponValueLabel
        const val couponValueTxt = R.id.couponValueTxt
        const val createTimeTxt = R.id.createTimeTxt
        const val deleteOrderBtn = R.id.deleteOrderBtn
        const val extraDiscountLabel = R.id.extraDiscountLabel
        const val extraDiscountTxt = R.id.extraDiscountTxt
        const val freeFreightTxt = R.id.freeFreightTxt
        const val freightTxt = R.id.freightTxt
        const val goodsListView = R.id.goodsListView
        const val logisticsBtn = R.id.logisticsBtn
        const val orderAmountLabel = R.id.orderAmountLabel
        const val orderAmountTxt = R.id.orderAmountTxt
        const val orderChatBtn = R.id.orderChatBtn
        const val orderDelayTxt = R.id.orderDelayTxt
        const val orderNoTxt = R.id.orderNoTxt
        const val orderStatusIcon = R.id.orderStatusIcon
        const val orderStatusTxt = R.id.orderStatusTxt
        const val payAmountTxt = R.id.payAmountTxt
        const val payBtn = R.id.payBtn
        const val payTimeLayout = R.id.payTimeLayout
        const val payTimeTxt = R.id.payTimeTxt
        const val payTypeTxt = R.id.payTypeTxt
        const val platformDiscountLabel = R.id.platformDiscountLabel
        const val platformDiscountTxt = R.id.platformDiscountTxt
        const val priceAndFreightTxt = R.id.priceAndFreightTxt
        const val receiverAddressTxt = R.id.receiverAddressTxt
        const val receiverNameTxt = R.id.receiverNameTxt
        const val receiverPhoneTxt = R.id.receiverPhoneTxt
        const val saleDetailBtn = R.id.saleDetailBtn
        const val serviceChatBtn = R.id.serviceChatBtn
        const val statusDescTxt = R.id.statusDescTxt
        const val statusTitleTxt = R.id.statusTitleTxt
        const val totalMoneyLabel = R.id.totalMoneyLabel
        const val totalMoneyTxt = R.id.totalMoneyTxt
        const val uploadReleaseBtn = R.id.uploadReleaseBtn
    }
}
