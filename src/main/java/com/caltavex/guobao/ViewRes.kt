/*
 * Groups view ids under ViewRes.Id, each holding the int of the R.id field it names. Renaming or
 * removing an id in a layout without updating it here stops this file compiling.
 */
package com.caltavex.guobao

/**
 * 支付页id
 */
object ViewRes {
    object Id {
        const val addressText = R.id.addressText
        /**
         * Each selectable row has a check id and a layout id: alipayCheck goes with alipayLayout,
         * and likewise for moneyDeduction, trial and wechat. Code can therefore pair a row with
         * its check mark by name.
         */
        const val alipayCheck = R.id.alipayCheck
        const val alipayLayout = R.id.alipayLayout
        /**
         * Discount rows come as label and value pairs, such as cashScoreLabelText with
         * cashScoreDiscountText. All constants here are in alphabetical order.
         */
        const val cashScoreDiscountText = R.id.cashScoreDiscountText
        const val cashScoreLabelText = R.id.cashScoreLabelText
        const val descEdit = R.id.descEdit
        const val discountLayout = R.id.discountLayout
        const val extraPriceText = R.id.extraPriceText
        const val freightText = R.id.freightText
        const val goodsTotalLabelText = R.id.goodsTotalLabelText
        const val moneyDeductionCheck = R.id.moneyDeductionCheck
        const val moneyDeductionLayout = R.id.moneyDeductionLayout
        const val oldForNewDiscountText = R.id.oldForNewDiscountText
        const val oldForNewLabelText = R.id.oldForNewLabelText
        const val orderInfoLayout = R.id.orderInfoLayout
        const val payTypeLayout = R.id.payTypeLayout
        const val platformDiscountLabelText = R.id.platformDiscountLabelText
        const val platformDiscountText = R.id.platformDiscountText
        const val realTotalMoneyText = R.id.realTotalMoneyText
        const val shoppingCardDiscountText = R.id.shoppingCardDiscountText
        const val shoppingCardLabelText = R.id.shoppingCardLabelText
        const val shoppingCardTipText = R.id.shoppingCardTipText
        const val subscribeCardText = R.id.subscribeCardText
        const val subscribeInfoLayout = R.id.subscribeInfoLayout
        const val subscribeNameText = R.id.subscribeNameText
        const val subscribePeopleLayout = R.id.subscribePeopleLayout
        const val totalLabelText = R.id.totalLabelText
        const val totalMoneyText = R.id.totalMoneyText
        const val totalPriceText = R.id.totalPriceText
        const val trialCheck = R.id.trialCheck
        const val trialLayout = R.id.trialLayout
        const val wechatCheck = R.id.wechatCheck
        const val wechatLayout = R.id.wechatLayout
    }
}
