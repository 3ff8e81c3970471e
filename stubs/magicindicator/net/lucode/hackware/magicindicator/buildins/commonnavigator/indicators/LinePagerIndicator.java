/*
 * Stand-in for MagicIndicator's LinePagerIndicator (MagicIndicator is not served), written from the
 * app's calls. Draws a rounded line along the bottom under the selected title, sliding and
 * changing colour with the pager's scroll.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * In the library, 1 is MODE_WRAP_CONTENT and MODE_EXACTLY is 2. Here 1 is MODE_EXACTLY and there
 * is no wrap-content mode. This stub also lacks the library's setters for line height, x and y
 * offsets and interpolators.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line is lineWidth pixels wide, centred under the title. */
    public static final int MODE_EXACTLY = 1;

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    private final float lineHeight;
    private float roundRadius;
    private List<Integer> colors = new ArrayList<>();
    private List<PositionData> positions = new ArrayList<>();
    private int position;
    private float positionOffset;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Any value is accepted here, and every value other than MODE_EXACTLY draws as match-edge. The
     * library's setMode throws IllegalArgumentException for a mode it does not support.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    /** One colour per page, repeated when there are more pages than colours. */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.positionOffset = 0f;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions.isEmpty()) return;
        int last = positions.size() - 1;
        PositionData current = positions.get(Math.min(position, last));
        PositionData next = positions.get(Math.min(position + 1, last));
        float left;
        float right;
        if (mode == MODE_EXACTLY) {
            float center = current.horizontalCenter() + (next.horizontalCenter() - current.horizontalCenter()) * positionOffset;
            left = center - lineWidth / 2;
            right = center + lineWidth / 2;
        } else {
            left = current.left + (next.left - current.left) * positionOffset;
            right = current.right + (next.right - current.right) * positionOffset;
        }
        if (!colors.isEmpty()) {
            int from = colors.get(position % colors.size());
            int to = colors.get((position + 1) % colors.size());
            paint.setColor((Integer) EVALUATOR.evaluate(positionOffset, from, to));
        }
        lineRect.set(left, getHeight() - lineHeight, right, getHeight());
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
