/*
 * Places one icon along the view's width at progress divided by maxValue. Callers set maxValue
 * first and then call setProgress, which clamps the value and redraws.
 */
package com.brabezo.vena_talk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brabezo.vena_talk.R;

/**
 * Companion of VenaProgressView with the same API (setMaxvalue, setProgress): it draws a point icon
 * at the progress position instead of a bar.
 */
public class VenaProgressIconView extends View {

    public Drawable iconDrawable;

    public int maxValue;
    public int progress;

    public VenaProgressIconView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // ContextCompat.getDrawable may return null, and onDraw then draws nothing.
        iconDrawable = ContextCompat.getDrawable(context, R.drawable.icon_point_default);
    }

    /**
     * The icon is as tall as the view and centred on the progress point, kept inside the view at
     * both ends. Nothing is drawn while progress is 0 or below.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0 || iconDrawable == null) {
            return;
        }
        int size = getHeight();
        // For example, width 300, height 20, maxValue 100 and progress 50 give x 150 and left 140.
        // Progress 100 gives x 300, which is clamped to left 280. A maxValue of 0 puts the point
        // at the right end.
        int x = maxValue == 0 ? getWidth() : (int) ((progress / (float) maxValue) * getWidth());
        int left = Math.max(0, Math.min(getWidth() - size, x - size / 2));
        iconDrawable.setBounds(left, 0, left + size, size);
        iconDrawable.draw(canvas);
    }

    /**
     * Only the upper bound is clamped to maxValue, as in VenaProgressView.
     */
    public void setProgress(int progress) {
        // The clamp uses maxValue as it is at call time, so calling this before setMaxvalue, while
        // maxValue is 0, stores 0 and nothing is drawn.
        this.progress = progress;
        if (this.progress > maxValue) {
            this.progress = maxValue;
        }
        invalidate();
    }

    public void setMaxvalue(int maxValue) {
        this.maxValue = maxValue;
    }
}
