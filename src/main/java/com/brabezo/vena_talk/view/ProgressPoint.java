/*
 * Fills a point gauge from the bottom up. The background drawable shows the empty gauge, and
 * onDraw copies the lower part of a full-gauge image over it. The height of that part is
 * mProgressValue out of mSegmentCount steps. showProgressPoint picks the small or center image set
 * by isSmall, starts a one-second linear animator from one value to another, and sets the target
 * progress. setProgress stores a value and triggers a redraw.
 */
package com.brabezo.vena_talk.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.brabezo.vena_talk.R;

import app.chat.ProgressPointUpdateListener;
import app.fileutil.AppLog;

/**
 * 포인트 진행도
 */
public class ProgressPoint extends RelativeLayout {

    public Bitmap pointBitmap = null;
    public Paint paint = null;
    /**
     * Number of steps in a full gauge. Progress is drawn as a fraction of it.
     */
    public int mSegmentCount = 60;
    public int mProgressValue = 0;
    /**
     * Selects the image set used by showProgressPoint, so it must be set before that call.
     */
    public boolean isSmall = false;

    public ProgressPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    /**
     * 포인트 애니메이션 실행
     */
    public final void showProgressPoint(int from, int to, AnimatorListenerAdapter listener) {
        AppLog.logInfo("포인트 애니매이션 showProgressPoint  :" + isSmall);

        if (isSmall) {
            setBackgroundResource(R.drawable.lp_small_01);
            pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lp_small_20);
        } else {
            setBackgroundResource(R.drawable.lp_center_01);
            pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lp_center_60);

        }

        mProgressValue = to;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        // Each animator update goes to ProgressPointUpdateListener, which receives this view.
        animator.addUpdateListener(new ProgressPointUpdateListener(this));

        if (listener != null)
            animator.addListener(listener);

        animator.start();

        // The target value is stored and drawn right away, before the animator has produced any
        // update.
        setProgress(mProgressValue);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Zero or negative progress draws nothing. This also keeps the division by mSegmentCount
        // away from zero.
        if (mProgressValue <= 0 || mSegmentCount <= 0)
            return;

        // The image is rescaled to the view's current size and reused on later frames. The old
        // bitmap is recycled only when a different object came back.
        if (pointBitmap.getHeight() != getHeight() || pointBitmap.getWidth() != getWidth()) {
            Bitmap scaledGage = Bitmap.createScaledBitmap(pointBitmap, getWidth(), getHeight(), false);
            if (scaledGage != pointBitmap) {
                pointBitmap.recycle();
            }
            pointBitmap = scaledGage;
        }

        // 최대값 이상 처리
        if (mProgressValue >= mSegmentCount) {
            // Clamping stores the capped value, so later frames also draw the full image.
            mProgressValue = mSegmentCount;
            Rect src = new Rect(0, 0, getWidth(), getHeight());
            Rect dst = new Rect(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(pointBitmap, src, dst, paint);

        } else {
            // Step height uses integer division, e.g. a 300 px view with 60 segments gives 5 px.
            // Progress 12 then copies rows 240–300 onto the same rows. Any remainder rows stay
            // empty until progress reaches the maximum.
            int segmentHeight = getHeight() / mSegmentCount;
            Rect src = new Rect(0, getHeight() - (mProgressValue * segmentHeight), getWidth(), getHeight());
            Rect dst = new Rect(0, (getHeight() - segmentHeight * mProgressValue), getWidth(), getHeight());
            canvas.drawBitmap(pointBitmap, src, dst, paint);
        }

    }

    /**
     * Values above mSegmentCount are accepted here and clamped later in onDraw.
     */
    public void setProgress(int progress) {
        mProgressValue = progress;
        AppLog.logInfo("mProgressValue : " + mProgressValue);
        invalidate();
    }


}
