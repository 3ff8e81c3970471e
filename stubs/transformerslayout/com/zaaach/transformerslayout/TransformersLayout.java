/*
 * Stand-in for TransformersLayout (com.zaaach:transformerslayout is not served), written from the
 * app's calls: a grid of blocks, five to a row, each inflated and bound by the holder the creator
 * makes; a tap on a block tells the listener its position. No paging or scroll bar.
 */
package com.zaaach.transformerslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;

import com.zaaach.transformerslayout.listener.OnTransformersItemClickListener;
import com.zaaach.transformerslayout.holder.Holder;
import com.zaaach.transformerslayout.holder.TransformersHolderCreator;

import java.util.List;

public class TransformersLayout<T> extends GridLayout {

    private OnTransformersItemClickListener listener;

    public TransformersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(5);
    }

    /** Options are not used by the stand-in. */
    public TransformersLayout<T> apply(TransformersOptions options) {
        return this;
    }

    public TransformersLayout<T> addOnTransformersItemClickListener(OnTransformersItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void load(List<T> data, TransformersHolderCreator<T> creator) {
        removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels / getColumnCount();
        for (int i = 0; i < data.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(creator.getLayoutId(), this, false);
            Holder<T> holder = creator.createHolder(view);
            holder.onBind(getContext(), data, data.get(i), i);
            final int position = i;
            view.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(position);
            });
            addView(view, new LayoutParams(new android.view.ViewGroup.LayoutParams(width, LayoutParams.WRAP_CONTENT)));
        }
    }
}
