/*
 * Binds each comment of a measurement post into a row and handles the row's three actions:
 * toggling a like, loading more replies and starting a reply. Each bind builds a fresh reply
 * adapter and wires click lambdas that capture that row's bean. The handlers then change the bean
 * itself (like count and state, reply page, reply list), so a later rebind shows those changes.
 * Server calls go through MeasurementRepository with context cast to Activity, so the adapter
 * needs an Activity context. The host sets replyListener and dynamicAuthorId before the user taps.
 */
package com.caltavex.guobao.ui.measurement;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.utils.date.DateUtils;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.evsazo.lwblibrary.widget.CustomLinearLayoutManager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.caltavex.guobao.R;
import com.caltavex.guobao.adapter.measuremet.MeasurementReplyListAdapter;
import com.caltavex.guobao.bean.measurement.MeasurementCommentBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MeasurementCommentsListAdapter extends ListBaseAdapter<MeasurementCommentBean> {

    /**
     * Receives reply requests from taps on comment text and is handed to every row's reply
     * adapter; while it is null, tapping comment text does nothing.
     */
    public MeasurementReplyListAdapter.ReplyActionListener replyListener;
    /**
     * The post author's user id, sent as dynamicAuthorId when more replies are loaded; the host
     * sets it like replyListener.
     */
    public String dynamicAuthorId;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_measurement_comment;
    }

    /**
     * 点赞操作
     * 正常操作:点赞为点赞数+1,图标为亮起状态,取消点赞为点赞数-1,图标为灰色状态
     *
     * @param bean        当前内容数据
     * @param praiseImg   点赞图标
     * @param praiseValue 点赞数量
     * @param view        被点击的视图
     */
    private void onLikeClick(MeasurementCommentBean bean,
                             AppCompatImageView praiseImg, TextView praiseValue, View view) {
        // The request is sent only when isFastClick returns true; otherwise the tap is dropped and
        // nothing on screen changes.
        if (BtnClickUtil.isFastClick(context, view)) {
            // The comment's type, id and dynamicId are converted with toString, so each must be
            // non-null; the user id comes from UserInfoCache.
            MeasurementRepository.INSTANCE.toggleLike(
                    (Activity) context,
                    bean.getType().toString(),
                    bean.getId().toString(),
                    bean.getDynamicId().toString(),
                    UserInfoCache.getUserId(context) + "",
                    new ActionCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onResult(boolean success, boolean isLike) {
                            // Only success == true changes anything. The new state is the opposite
                            // of the icon's current selected state, and isLike is not read.
                            // Example: 5 likes with the icon unselected becomes 6 and selected.
                            if (success) {
                                // A null count, shown as an empty label, counts from 0.
                                int likeNum = bean.getLikeNum() == null ? 0 : bean.getLikeNum();
                                if (!praiseImg.isSelected()) {
                                    bean.setIsLikeComment(1);
                                    bean.setLikeNum(likeNum + 1);
                                    praiseValue.setText(bean.getLikeNum() + "");
                                    praiseImg.setSelected(true);
                                    praiseValue.setSelected(true);
                                } else {
                                    bean.setIsLikeComment(0);
                                    bean.setLikeNum(likeNum - 1);
                                    praiseValue.setText(bean.getLikeNum() + "");
                                    praiseImg.setSelected(false);
                                    praiseValue.setSelected(false);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 加载更多回复列表
     *
     * @param bean         当前评论数据
     * @param adapter      回复适配器
     * @param loadMoreView 加载更多的视图
     */
    private void loadMoreReplies(MeasurementCommentBean bean,
                                 MeasurementReplyListAdapter adapter,
                                 View loadMoreView) {
        // Stays empty when the comment holds no replies yet; otherwise it becomes the id of the
        // first reply already held, sent along with the page number.
        String firstDataId = "";
        if (bean.getDynamicId() == null) {
            return;
        }

        // Calls size on the reply list directly, so the list must be non-null here.
        if (bean.getDynamicCommentReplyResponses().size() > 0) {
            MeasurementCommentBean.DynamicCommentReplyResponsesBean reply = bean.getDynamicCommentReplyResponses().get(0);
            firstDataId = reply.getId().toString();
        }
        MeasurementRepository.INSTANCE.loadCommentReplies(
                (Activity) context,
                bean.getDynamicId().toString(),
                dynamicAuthorId,
                bean.getId().toString(),
                UserInfoCache.getUserId(context) + "",
                firstDataId,
                bean.getPage(),
                new CommentListListener() {
                    @Override
                    public void onCommentsLoaded(List<? extends MeasurementCommentBean.DynamicCommentReplyResponsesBean> dynamicCommentReplyResponses) {
                        // The page advances only inside this callback, so the next tap asks for
                        // the following page only after a batch has been delivered here.
                        bean.setPage(bean.getPage() + 1);
                        // New replies are appended to the bean's own list and the adapter receives
                        // that whole list, so a rebind of this row shows every reply loaded so
                        // far.
                        bean.getDynamicCommentReplyResponses().addAll(dynamicCommentReplyResponses);
                        adapter.setDataList(bean.getDynamicCommentReplyResponses());
                        // A batch of 10 or more keeps the link visible for another load: 10
                        // returned shows it, 7 returned hides it. The link's text is not
                        // recomputed here.
                        loadMoreView.setVisibility(dynamicCommentReplyResponses.size() >=10 ? View.VISIBLE : View.GONE);
                    }
                }
        );
    }

    /**
     * 点击 “展开更多回复” 操作
     *
     * @param bean        当前评论数据
     * @param adapter     回复适配器
     * @param loadMoreTv  加载更多的TV
     * @param view        被点击的视图
     */
    private void onReplyMoreClick(MeasurementCommentBean bean,
                                  MeasurementReplyListAdapter adapter,
                                  TextView loadMoreTv,
                                  View view) {
        this.loadMoreReplies(bean, adapter, loadMoreTv);
    }

    /**
     * 点击回复操作
     *
     * @param bean    当前评论数据
     * @param adapter 回复适配器
     */
    private void onReplyClick(MeasurementCommentBean bean,
                              MeasurementReplyListAdapter adapter, List replies, View view) {
        // With no listener set, the tap is ignored without any message.
        if (replyListener != null) {
            // A tap on one's own comment is refused with a toast. For any other author, the
            // nickname, user id, comment id and type go to the host together with this row's reply
            // adapter and list.
            if(bean.getUserId() != UserInfoCache.getUserId((context))) {
                replyListener.onReply(adapter, replies,
                        bean.getNickname(),
                        bean.getUserId().toString(),
                        bean.getId().toString(),
                        bean.getType().toString());
            } else {
                TCToastUtils.showToast(context, "不能回复自己！");
            }

        }
    }

    @Override
    public void bindItemView(SuperViewHolder holder, final int position) {
        CircleImageView userHeadImg = holder.getView(R.id.user_thumb);
        TextView userNickName = holder.getView(R.id.user_name);
        TextView userTag = holder.getView(R.id.user_tag);
        TextView userComment = holder.getView(R.id.user_content);
        TextView userTime = holder.getView(R.id.user_date);
        TextView loadMoreTv = holder.getView(R.id.load_more);
        LinearLayout praiseLayout = holder.getView(R.id.measurement_detail_praise_view);
        AppCompatImageView praiseImg = holder.getView(R.id.measurement_detail_praise);
        TextView praiseValue = holder.getView(R.id.measurement_detail_praise_value);
        LRecyclerView commentList = holder.getView(R.id.child_comment_list);

        // The bean is taken by position from the base's data list and captured by all three click
        // lambdas below.
        MeasurementCommentBean bean = getDataList().get(position);
        if (!TextUtils.isEmpty(bean.getHeadImg())) {
            BitmapUtil.displayImage(bean.getHeadImg(), userHeadImg, context);
            userHeadImg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the avatar's space in the layout, unlike GONE.
            userHeadImg.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(bean.getNickname())) {
            userNickName.setText(bean.getNickname());
        } else {
            userNickName.setText("");
        }

        if (bean.getLikeNum() != null) {
            praiseValue.setText(bean.getLikeNum().toString());
        } else {
            praiseValue.setText("");
        }

        if (!TextUtils.isEmpty(bean.getContent())) {
            userComment.setText(bean.getContent());
        } else {
            userComment.setText("");
        }

        // Both the author tag and the like icon treat only the value 1 as true; null or any other
        // value means no.
        if (bean.getIsAuthor() != null && bean.getIsAuthor() == 1) {
            userTag.setVisibility(View.VISIBLE);
        } else {
            userTag.setVisibility(View.GONE);
        }

        //设置点赞图标状态
        if (bean.getIsLikeComment() != null && bean.getIsLikeComment() == 1) {
            praiseImg.setSelected(true);
        } else {
            praiseImg.setSelected(false);
        }

        userTime.setText(DateUtils.getCommentTime(bean.getCreateTime()));

        List<MeasurementCommentBean.DynamicCommentReplyResponsesBean> replies =
                bean.getDynamicCommentReplyResponses();
        // A new reply adapter is built on every bind, and the load-more and reply handlers below
        // use the one made here.
        MeasurementReplyListAdapter adapter =
                new MeasurementReplyListAdapter(context);
        adapter.setDynamicId(bean.getDynamicId());
        if (replies != null && !replies.isEmpty()) {
            // The remaining count is replyTotal minus the replies shown, capped at 10 in the
            // label. For example, a total of 25 with 3 shown leaves 22, labelled as 10; a total of
            // 8 with 3 shown leaves 5.
            loadMoreTv.setText(
                    bean.getReplyTotal() - replies.size() >= 10 ?
                            "展开10条回复" :
                            "展开" + (bean.getReplyTotal() - replies.size()) + "条回复");
            CustomLinearLayoutManager layoutManager =
                    new CustomLinearLayoutManager(context);
            // Pull-to-refresh, load-more and scrolling are all turned off for the nested list, so
            // more replies come only through loadMoreTv.
            commentList.setPullRefreshEnabled(false);
            layoutManager.setScrollEnabled(false);
            commentList.setLayoutManager(layoutManager);
            adapter.setReplyActionListener(replyListener);
            commentList.setAdapter(new LRecyclerViewAdapter(adapter));
            adapter.setDataList(replies);
            commentList.setLoadMoreEnabled(false);
            commentList.setVisibility(View.VISIBLE);
            //剩余未展示的回复数大于0展示展开更多，否则不展示
            if (bean.getReplyTotal() - replies.size() > 0) {
                loadMoreTv.setVisibility(View.VISIBLE);
            } else {
                loadMoreTv.setVisibility(View.GONE);
            }
            // Listeners are reassigned on every bind and replace whatever a recycled row held, so
            // each tap acts on the bean at this position.
            loadMoreTv.setOnClickListener(view -> {
                this.onReplyMoreClick(bean, adapter, loadMoreTv, view);
            });
        } else {
            // With no replies, the nested list and the link are hidden, but the reply click below
            // still receives the new adapter and the list, which may be null.
            commentList.setVisibility(View.GONE);
            loadMoreTv.setVisibility(View.GONE);
        }

        userComment.setOnClickListener(view -> {
            this.onReplyClick(bean, adapter, replies, view);
        });

        praiseLayout.setOnClickListener(view -> {
            this.onLikeClick(bean, praiseImg, praiseValue, view);
        });
    }

    /**
     * Protected, so only classes in this package or subclasses can create the adapter.
     */
    protected MeasurementCommentsListAdapter() {
        super(null);
    }

}
