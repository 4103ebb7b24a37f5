/*
 * Draws a horizontal bar whose filled width is progress divided by maxValue times the view width,
 * using one of two drawables. The drawables come from layout attributes or fall back to built-in
 * resources in the constructor, and can be swapped later. Callers set maxValue, either directly or
 * from an ItemStep's turn count, then raise progress through setProgress, which clamps and
 * redraws. setStep also resets progress to zero, while setMaxvalue, setMaxProgress,
 * setCurrentProgress and setDrawableProgress only store values and do not redraw.
 */
package com.brabezo.vena_talk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.fileutil.FileUtils;
import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.model.ItemStep;

import androidx.core.content.ContextCompat;

public class VenaProgressView extends View {

    public Context context;

    /**
     * Attribute vena_fillDrawable of R.styleable.VenaProgressView is the fill drawable and
     * vena_edgeDrawable is the edge drawable. The TypedArray is recycled once both are read.
     */
    public VenaProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.VenaProgressView);
            progressDrawable = typedArray.getDrawable(R.styleable.VenaProgressView_vena_fillDrawable);
            edgeDrawable = typedArray.getDrawable(R.styleable.VenaProgressView_vena_edgeDrawable);
            typedArray.recycle();
        }
        // Both fallbacks also run when no attribute set was given at all, so a view built without
        // attributes still gets the built-in drawables.
        if (progressDrawable == null) {
            progressDrawable = ContextCompat.getDrawable(getContext(), R.drawable.drawable_progress_vena);
        }
        if (edgeDrawable == null) {
            edgeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.drawable_progress_edge_vena);
        }
    }

    public Drawable progressDrawable, edgeDrawable;
    /**
     * Reused by every onDraw call rather than allocated per frame.
     */
    public Rect progressBounds = new Rect();

    public int maxValue;
    public int progress;

    private int getPaddingWidth() {
        int progressLength = 0;
        if (progress > 0) {
            int drawablePadding = 0;
            progressLength = (int) ((progress / (float) maxValue) * getWidth());
            int paddingMaxWidth = (int) FileUtils.dpToPx(23, context);
            if ((getWidth() - paddingMaxWidth) < 0) {
                drawablePadding = progressLength - (getWidth() - paddingMaxWidth);
            }
            progressLength -= drawablePadding;
        }
        return progressLength;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero or negative progress draws nothing, so the view stays blank until the first
        // positive value.
        if (progress > 0) {
            // A zero maxValue would make the ratio unbounded, so the bar spans the full width
            // instead; since progress is positive here, the branch below then draws the fill
            // drawable.
            if (maxValue == 0) {
                progressBounds.set(0, 0, getWidth(), getHeight());
            } else {
                // Example: progress 3 of maxValue 10 on a 300 px wide view gives a right edge of
                // 0.3 * 300 = 90 px.
                progressBounds.set(0, 0, (int) ((progress / (float) maxValue) * getWidth()), getHeight());
            }
            // A full bar uses the fill drawable and any partial bar uses the edge drawable;
            // because setProgress clamps to maxValue, equality is the only way into the first
            // branch through that setter.
            if (progress >= maxValue) {
                progressDrawable.setBounds(progressBounds);
                progressDrawable.draw(canvas);
            } else {
                edgeDrawable.setBounds(progressBounds);
                edgeDrawable.draw(canvas);
            }
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Clamps at maxValue, e.g. 12 with maxValue 10 stores 10; values below zero are kept, and
        // onDraw skips them.
        if (this.progress > maxValue) {
            this.progress = maxValue;
        }
        // Schedules onDraw so the new width appears.
        invalidate();
    }

    /**
     * A null step is ignored; otherwise the step's maximum turn count becomes the bar's range and
     * progress restarts at zero with a redraw.
     */
    public void setStep(ItemStep step) {
        if (step != null) {
            this.maxValue = step.getStep_max_turns();
            setProgress(0);
        }
    }

    public void setDrawableProgress(int drawableID) {
        // Replaces only the full-bar drawable and does not call invalidate, so the change shows at
        // the next redraw.
        progressDrawable = ContextCompat.getDrawable(getContext(), drawableID);
    }

    /**
     * Stores the range without clamping the current progress or requesting a redraw.
     */
    public void setMaxvalue(int maxValue) {
        this.maxValue = maxValue;
    }

    // The names the class room screen uses for the same two values.
    public int getCurrentProgress() {
        return progress;
    }

    /**
     * Unlike setProgress, stores the value without clamping to maxValue or requesting a redraw.
     */
    public void setCurrentProgress(int value) {
        this.progress = value;
    }

    public int getProgressValue() {
        return progress;
    }

    public int getMaxProgress() {
        return maxValue;
    }

    /**
     * Same effect as setMaxvalue: no clamping of progress and no redraw.
     */
    public void setMaxProgress(int value) {
        this.maxValue = value;
    }
}
