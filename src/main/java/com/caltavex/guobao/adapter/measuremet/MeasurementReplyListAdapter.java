package com.caltavex.guobao.adapter.measuremet;

import com.caltavex.guobao.bean.measurement.MeasurementCommentBean.DynamicCommentReplyResponsesBean;

import java.util.List;

/** The replies under a comment; the post pages answer its reply taps. */
public class MeasurementReplyListAdapter {

    public interface ReplyActionListener {
        void onReply(MeasurementReplyListAdapter adapter, List<DynamicCommentReplyResponsesBean> list,
                     String replyToName, String replyToUserId, String commentId, String isReply);
    }
}
