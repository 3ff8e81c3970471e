/*
 * Lists category blocks, each as an image and a title from the item_mall_block layout. Binding
 * fills the cell and attaches a click handler that captures that row's BlockBean. A click that
 * passes the fast-click check reads the block's event URL and navigates to it. Values containing
 * "http" open in the common web view and other values are used as router paths. After navigating,
 * it reports a shopping-entrance click event tagged with the block id.
 */
package com.caltavex.guobao.manfacturer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.statistical.Analytics;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.caltavex.guobao.R;
import com.caltavex.guobao.bean.commo.BlockBean;

public class ManufacturerBlockAdapter extends ListBaseAdapter<BlockBean> {
    protected ManufacturerBlockAdapter() {
        super(null);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_mall_block;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // mDataList is the base adapter's list; position must be inside it.
        BlockBean bean = mDataList.get(position);
        AppCompatImageView imageView = holder.getView(R.id.block_iv);
        TextView blockName = holder.getView(R.id.block_name);

        // An empty image URL skips loading and leaves the image view as it was.
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            BitmapUtil.displayImageGifSTL(bean.getImgUrl(), imageView, 0, mContext);
        }

        // A title is shown when non-empty; otherwise the name view is GONE so it takes no space.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            blockName.setText(bean.getTitle());
            blockName.setVisibility(View.VISIBLE);
        } else {
            blockName.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a reused holder always routes for the bean it
        // now shows.
        holder.itemView.setOnClickListener(v -> {
            onBlockClick(holder, bean, v);
        });
    }

    private void onBlockClick(SuperViewHolder holder, BlockBean commonBean, View blockView) {
        // The click is handled only when BtnClickUtil.isFastClick returns true for this item view.
        if (BtnClickUtil.isFastClick(mContext, holder.itemView)) {
            // A null or empty event URL does nothing: no navigation and no analytics event.
            if (!TextUtils.isEmpty(commonBean.getEventUrl()) && !commonBean.getEventUrl().equals("")) {
                // Web links open in the common web view, other values are router paths
                if (commonBean.getEventUrl().contains("http")) {
                    ARouter.getInstance().build("/g_common/webview/activity")
                            .withString("url", commonBean.getEventUrl()).navigation();
                } else {
                    ARouter.getInstance().build(commonBean.getEventUrl()).navigation();
                }
                // The event name is the fixed prefix followed by the block id, so id 12 gives the
                // prefix plus "12".
                JSONObject properties = new JSONObject();
                properties.put("eventName", "分类—" + commonBean.getId());
                // mContext is cast to Activity, so the adapter must run in an Activity context or
                // this throws ClassCastException.
                Analytics.reportEvent((Activity) mContext, Analytics.CLICK, "MODEL_SHOPPING", "SHOPPING_ENTRANCE", properties);
            }
        }
    }
}
