/*
 * Receives a page of comment replies that MeasurementRepository has parsed from a successful
 * request.
 */
package com.caltavex.guobao.ui.measurement

import com.caltavex.guobao.bean.measurement.MeasurementCommentBean

interface CommentListListener {
    /**
     * 评论回复列表加载完成的回调
     */
    fun onCommentsLoaded(list: List<MeasurementCommentBean.DynamicCommentReplyResponsesBean>?)
}
