/*
 * Binds follower rows, each showing an avatar, a nickname and an optional follow button. Tapping
 * the button, after a fast-click check, sends a follow request for that row's user through
 * MeasurementRepository. When a result comes back, the row is dropped from the list and the whole
 * list is redrawn.
 */
package com.caltavex.guobao.ui.measurement.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.caltavex.guobao.R
import com.caltavex.guobao.bean.me.FansBean
import com.caltavex.guobao.ui.measurement.ActionCallback
import com.caltavex.guobao.ui.measurement.MeasurementRepository
import de.hdodenhof.circleimageview.CircleImageView

class FansListAdapter(context: Context) : ListBaseAdapter<FansBean>(context) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_fans
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val fansBean = mDataList[position]!!

        val headPic = holder.getView(R.id.head_pic) as CircleImageView
        val nickname = holder.getView(R.id.nickname) as TextView
        // The follow button is looked up as nullable, so the layout may omit it; without it the
        // row has no click handling.
        val focusOn = holder.getView(R.id.focusOn) as TextView?

        if (!TextUtils.isEmpty(fansBean.nickname)) {
            nickname.setText(fansBean.nickname)
        }

        if (!TextUtils.isEmpty(fansBean.headImg)) {
            BitmapUtil.displayImage(fansBean.headImg, headPic, mContext)
        }

        if (focusOn != null) {
            focusOn.setOnClickListener { view: View? ->
                if (BtnClickUtil.isFastClick(mContext, view)) {
                    MeasurementRepository.followUser(
                        mContext as Activity,
                        fansBean.userId.toString(),
                        object : ActionCallback {
                            override fun onResult(success: Boolean, isLike: Boolean) {
                                // The row is removed on any result, whether success is true or
                                // false; a missing token, or a failed request that never reaches
                                // onResult, leaves the row in place.
                                mDataList.remove(fansBean)
                                notifyDataSetChanged()
                            }

                            override fun onStart() {
                            }
                        })
                }
            }
        }
    }
}
