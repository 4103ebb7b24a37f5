/*
 * Draws a tree-growth gauge that fills from the bottom. The background drawable is the empty
 * gauge, and gageBitmap is a full-gauge image chosen from the step's program name. setStepData
 * picks that image, stores the maximum and resets progress to zero. setProgress stores a raw
 * value, and onDraw copies a bottom slice of the image sized to one step less than that value.
 * Each step is the view height integer-divided by maxValue.
 */
package com.brabezo.vena_talk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.model.ItemStep;

import app.fileutil.AppLog;

/**
 * 위젯 나무 진행바
 */

public class ProgressWidget extends RelativeLayout {

    public Bitmap gageBitmap = null;
    public Paint paint = null;

    /**
     * Raw progress. onDraw shows one step less than this, so 1 still draws an empty gauge.
     */
    public int progressValue = 0;
    /**
     * Returned by getValue. setStepData resets it to 0, and nothing else here changes it.
     */
    public int value = 0;
    public int maxValue;

    public ProgressWidget(Context context, AttributeSet attrs) {

        super(context, attrs);
        setBackgroundResource(R.drawable.widget_gage_empty);
        gageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_gage_full_sprout);
        paint = new Paint();

    }

    /**
     * Matches the program name by substring, ignoring case and surrounding spaces. SEEDBED is
     * tested before SEED because "SEEDBED" also contains "SEED". Any other name falls back to the
     * sprout image.
     */
    private void setProgramImage(String program) {

        if (program.toUpperCase().trim().contains("SEEDBED")) {
            gageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_gage_full_seedbed);
        } else if (program.toUpperCase().trim().contains("SEED")) {
            gageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_gage_full_seed);
        } else if (program.toUpperCase().trim().contains("SAPLING")) {
            gageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_gage_full_sapling);
        } else {
            gageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_gage_full_sprout);
        }

    }

    /**
     * A null step leaves the image, maximum and progress unchanged. Otherwise the gauge restarts
     * at zero for the new maximum.
     */
    public final void setStepData(ItemStep itemStep, int max) {

        if (itemStep != null) {
            setProgramImage(itemStep.getStep_program());

            maxValue = max;
            value = 0;
            setProgress(0);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        int newValue = progressValue - 1;

        if (progressValue > 0) {

            AppLog.logInfo("mMaxValue : " + maxValue);
            AppLog.logInfo("mProgressValue : " + progressValue);
            AppLog.logInfo("ValueValue : " + (float) maxValue / newValue);

            // Skipping a zero maximum keeps the step-height division below from dividing by zero.
            if (maxValue > 0) {

                // Progress beyond the maximum is drawn as a full gauge of maxValue steps, without
                // changing the stored value.
                if (newValue > maxValue) {
                    int newProgressValue = (int) (maxValue);
                    Rect src = new Rect(0, getHeight() - (newProgressValue * (int) (getHeight() / maxValue)), getWidth(), getHeight());
                    Rect dst = new Rect(0, getHeight() - (newProgressValue * (int) (getHeight() / maxValue)), getWidth(), getHeight());
                    canvas.drawBitmap(gageBitmap, src, dst, paint);
                } else {

                    // Example: height 205 and maxValue 10 give 20 px steps. progressValue 4 draws
                    // 3 steps, rows 145–205, copied onto the same rows.
                    Rect src = new Rect(0, getHeight() - (newValue * (int) (getHeight() / maxValue)), getWidth(), getHeight());
                    Rect dst = new Rect(0, getHeight() - (newValue * (int) (getHeight() / maxValue)), getWidth(), getHeight());
                    canvas.drawBitmap(gageBitmap, src, dst, paint);
                }
            }

        }
    }

    /**
     * No clamping happens here; onDraw limits what is drawn.
     */
    public void setProgress(int progress) {
        progressValue = progress;
        invalidate();
    }

    public int getValue() {

        return value;
    }


}
