/*
 * Draws one drawable under the tab titles of a pager navigator and slides it as pages scroll. The
 * navigator supplies title positions through onPositionDataProvide and scroll state through
 * onPageScrolled. Each redraw interpolates between the edges of the current and next titles, then
 * either keeps that span or, in MODE_EXACTLY, centers a span of drawableWidth on it.
 */
package com.evsazo.lwblibrary.utils.indictors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片指示器：在选中标题下方画一张图。mode 2 为固定宽度（drawableWidth）居中，其他为标题宽度
 */
public class CommonPagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    private int mode;
    private Drawable indicatorDrawable;
    private int drawableWidth;
    private int drawableHeight;
    private int yOffset;
    private int position;
    private float positionOffset;
    private List<PositionData> positions = new ArrayList<>();

    public CommonPagerIndicator(Context context) {
        super(context);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Drawable getIndicatorDrawable() {
        return indicatorDrawable;
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
    }

    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public void setDrawableHeight(int drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page snaps the indicator into place with zero offset.
        onPageScrolled(position, 0f, 0);
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until both a drawable and position data are present.
        if (indicatorDrawable == null || positions.isEmpty()) return;
        int last = positions.size() - 1;
        // Both indexes are clamped to the last title, so on the last page the indicator stays in
        // place.
        PositionData current = positions.get(Math.min(position, last));
        PositionData next = positions.get(Math.min(position + 1, last));
        // Example: current left 0, next left 200 and offset 0.25 give a left edge of 50.
        float left = current.left + (next.left - current.left) * positionOffset;
        float right = current.right + (next.right - current.right) * positionOffset;
        // Any other mode value keeps the interpolated title span as the width.
        if (mode == MODE_EXACTLY) {
            float center = (left + right) / 2;
            left = center - drawableWidth / 2f;
            right = center + drawableWidth / 2f;
        }
        // The drawable is drawableHeight tall, with its bottom edge yOffset above the bottom of
        // the view.
        int bottom = getHeight() - yOffset;
        indicatorDrawable.setBounds((int) left, bottom - drawableHeight, (int) right, bottom);
        indicatorDrawable.draw(canvas);
    }
}
