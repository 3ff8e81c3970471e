/*
 * Binds post feed rows to item_measurement, filling the cover, title, author name and like count
 * from each MeasurementBean.
 */
package com.caltavex.guobao.adapter.measuremet;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavex.guobao.R;
import com.caltavex.guobao.bean.measurement.BaseMeasurementBean;
import com.caltavex.guobao.bean.measurement.MeasurementBean;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder;
import com.evsazo.lwblibrary.utils.BitmapUtil;

/** The post feed's cards: cover, title, author and likes; each row's view is tagged with its holder. */
public class MeasurementAdapter extends ListBaseAdapter<BaseMeasurementBean> {

    public MeasurementAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_measurement;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Tagging the row view with its holder lets code that has only the view get the holder
        // back through getTag().
        holder.itemView.setTag(holder);
        // Every item in mDataList must be a MeasurementBean; any other BaseMeasurementBean here
        // throws ClassCastException.
        MeasurementBean bean = (MeasurementBean) mDataList.get(position);
        BitmapUtil.displayImage(bean.getImg(), holder.<ImageView>getView(R.id.cover), mContext);
        holder.<TextView>getView(R.id.title).setText(bean.getTitle());
        holder.<TextView>getView(R.id.user_name).setText(bean.getUserName());
        // String.valueOf(Integer) gives "null" for a missing count instead of throwing. Passing
        // the Integer straight to setText would instead resolve to the resource-id overload.
        holder.<TextView>getView(R.id.like_num).setText(String.valueOf(bean.getCountLike()));
    }
}
