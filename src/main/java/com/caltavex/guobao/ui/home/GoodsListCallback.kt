/*
 * Receives the result of a goods list request, either parsed goods or an error message.
 */
package com.caltavex.guobao.ui.home

import com.caltavex.guobao.bean.CommendGoodsBean

interface GoodsListCallback {
    fun onSuccess(categorys: List<CommendGoodsBean>)
    fun onError(error: String)
    fun onFinish()
}
