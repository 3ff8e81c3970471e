/*
 * A color-transition pager title that also scales itself: full size when selected, minScale when
 * not, and in between in step with the scroll percentage.
 */
package com.evsazo.lwblibrary.utils.indictors;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 选中放大的标签：未选中时缩小到 minScale，可设粗体
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setBold(boolean bold) {
        // Fake bold draws thicker glyphs with the current typeface instead of switching to a bold
        // face.
        getPaint().setFakeBoldText(bold);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Example with minScale 0.75: enterPercent 0.4 gives 0.75 + 0.25 × 0.4 = 0.85.
        scale(minScale + (1f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The mirror of onEnter: leavePercent 0.4 gives 1 − 0.25 × 0.4 = 0.9.
        scale(1f + (minScale - 1f) * leavePercent);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        scale(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        scale(minScale);
    }

    /**
     * X and Y are scaled together about the view's pivot.
     */
    private void scale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
