/*
 * Gives the list a holder whose view is a bare View with no inflated layout, for rows that show
 * nothing. The static create method is the only way to build one: it makes the view from the
 * parent's context with wrap-content RecyclerView layout params. The holder attaches no click
 * listener.
 */
package com.caltavex.guobao.ui.home.vh;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caltavex.guobao.bean.goods.ExRvItemViewHolderBase;

public class ExRvItemViewHolderEmpty extends ExRvItemViewHolderBase {


    private static View createPlaceholderView(ViewGroup parentView, int viewId) {
        View convertView = new View(parentView.getContext());
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(layoutParams);

        return convertView;
    }

    private ExRvItemViewHolderEmpty(ViewGroup parentView, int viewId) {
        super(createPlaceholderView(parentView, viewId));
    }


    @Override
    protected void initConvertView(View convertView) {

    }

    public static ExRvItemViewHolderEmpty create(ViewGroup parentView) {
        return new ExRvItemViewHolderEmpty(parentView, 1);
    }

}
