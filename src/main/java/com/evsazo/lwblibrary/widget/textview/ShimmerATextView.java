/*
 * Text view painted with a horizontal gradient: the text color at both edges and the shimmer color
 * at the centre. The shader is rebuilt in onSizeChanged from the width and the text color current
 * at that moment.
 */
package com.evsazo.lwblibrary.widget.textview;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 闪光文字：文字色与闪光色的横向渐变
 */
public class ShimmerATextView extends AppCompatTextView {

    /**
     * Centre color of the gradient; it is 0 until setColor is called.
     */
    private int shimmerColor;

    public ShimmerATextView(Context context) {
        super(context);
    }

    public ShimmerATextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        shimmerColor = color;
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int text = getCurrentTextColor();
        // With null positions the three colors are spread evenly, so for w = 200 the shimmer color
        // peaks at x = 100. CLAMP keeps the end color past the edges.
        getPaint().setShader(new LinearGradient(0, 0, w, 0, new int[]{text, shimmerColor, text}, null, Shader.TileMode.CLAMP));
    }
}
