/*
 * Holds a comment's id and its list of replies, each reply a nested
 * DynamicCommentReplyResponsesBean with its own id.
 */
package com.caltavex.guobao.bean.measurement;

import java.util.ArrayList;
import java.util.List;

/** A comment on a post, with the replies to it. */
public class MeasurementCommentBean {
    private Integer id;
    /**
     * The list starts empty, so a new object never returns null from the getter, but the setter
     * accepts null, after which the getter returns null too.
     */
    private List<DynamicCommentReplyResponsesBean> dynamicCommentReplyResponses = new ArrayList<>();

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public List<DynamicCommentReplyResponsesBean> getDynamicCommentReplyResponses() { return dynamicCommentReplyResponses; }
    public void setDynamicCommentReplyResponses(List<DynamicCommentReplyResponsesBean> list) { this.dynamicCommentReplyResponses = list; }

    /** A reply to a comment. */
    public static class DynamicCommentReplyResponsesBean {
        private Integer id;

        public Integer getId() { return id; }
        public void setId(Integer id) { this.id = id; }
    }
}
