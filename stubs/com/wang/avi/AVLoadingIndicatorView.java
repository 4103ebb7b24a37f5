// Stand-in for com.wang.avi:library AVLoadingIndicatorView (not served on Maven Central): a view that draws a pulsing dot.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime = System.currentTimeMillis();

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads none of the library's XML attributes, such as indicatorName or indicatorColor, so
        // the dot stays white until setIndicatorColor is called.
        paint.setColor(Color.WHITE);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float phase = ((System.currentTimeMillis() - startTime) % 1000) / 1000f;
        float radius = Math.min(getWidth(), getHeight()) / 2f * (0.5f + 0.5f * phase);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(50);
        }
    }
}
