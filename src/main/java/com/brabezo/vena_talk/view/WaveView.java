/*
 * Custom view that, while its state is RECORD_VOLUME_PROGRESS, draws two translucent concentric
 * circles that pulse with microphone volume. Entering recording through setRecordState starts a
 * loop of two animators: a 300 ms grow toward the radius for mVolumeLevel, then a 100 ms slight
 * shrink, each starting the other when it ends. setRecordVolume only updates mVolumeLevel, which
 * the next step reads. onDraw paints the circles from the two zoom fields the animators write, and
 * cancelling the current animator ends the loop.
 */
package com.brabezo.vena_talk.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import app.fileutil.AppLog;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;

public class WaveView extends View {

    /**
     * These record states share their numeric values with the VOLUME_LEVEL constants below, so an
     * int alone does not tell which set it belongs to.
     */
    public static final int RECORD_VOLUME_DISABLED = 1000; //사용불가
    public static final int RECORD_VOLUME_READY = 2000; //대기
    public static final int RECORD_VOLUME_PROGRESS = 3000; //시작

    public static final int VOLUME_LEVEL_01 = 1000;
    public static final int VOLUME_LEVEL_02 = 2000;
    public static final int VOLUME_LEVEL_03 = 3000;
    private Bitmap mBitmapDisable;
    private Bitmap mBitmapReady;
    private Bitmap mBitmapRecord;

    private Paint mRecordIconPaint;
    private Paint mOutsideCirclePaint;
    private Paint mInsideCirclePaint;

    /**
     * Cached diameter in px, taken from the view height on the first non-zero read and not
     * refreshed afterwards.
     */
    private int mCircleSize = 0;
    private int mIsRecordState = RECORD_VOLUME_DISABLED;
    private int mVolumeLevel = VOLUME_LEVEL_01;

    /**
     * Current radii in px of the two circles, written by the animators' update listeners as
     * truncated ints and read by onDraw.
     */
    private float mOutsideCircleZoom = 0;
    private float mInsideCircleZoom = 0;

    private ValueAnimator mEventValueAnimator = null;

    public WaveView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initLayout();
    }

    public WaveView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initLayout();
    }

    public WaveView(Context context) {
        super(context);
        initLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    private void doAnimatorInZoom(int level) {
        if (mEventValueAnimator != null && mEventValueAnimator.isRunning()) {
            mEventValueAnimator.cancel();
        }
        // Before layout the radius is 0, so level 01 is used, and getLevelRadiusCircleSize then
        // also yields 0.
        int rawRadius = getRadiusCircleSize() == 0 ? VOLUME_LEVEL_01 : level;
        int radius = getLevelRadiusCircleSize(rawRadius);
        // Each step animates from the current zoom values, so a new step continues from wherever
        // the previous one ended or was cancelled.
        PropertyValuesHolder holderUp = PropertyValuesHolder.ofFloat("OutsideCircleZoom", mOutsideCircleZoom, radius);
        // The inner target is two thirds of the outer, using integer math: height 200 at level 03
        // gives outer 100 and inner 100/3*2 = 66.
        PropertyValuesHolder holderBack = PropertyValuesHolder.ofFloat("InsideCircleZoom", mInsideCircleZoom, radius/3*2);
        mEventValueAnimator = ObjectAnimator.ofPropertyValuesHolder(this,holderUp,holderBack).setDuration(300);
        mEventValueAnimator.setInterpolator(new AccelerateInterpolator());
        mEventValueAnimator.addListener(mZoomInAnimatorListener);
        mEventValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                try {
                    final Float outsideStrokeWidth = (Float) animation.getAnimatedValue("OutsideCircleZoom");
                    mOutsideCircleZoom = outsideStrokeWidth.intValue();
                    final Float insideStrokeWidth = (Float)animation.getAnimatedValue("InsideCircleZoom");
                    mInsideCircleZoom = insideStrokeWidth.intValue();
                    invalidate();
                } catch (Exception e) {
                }
            }
        });
        mEventValueAnimator.start();
    }

    private void doAnimatorOutZoom(int level) {
        if (mEventValueAnimator != null && mEventValueAnimator.isRunning()) {
            mEventValueAnimator.cancel();
        }
        int rawRadius = getRadiusCircleSize() == 0 ? VOLUME_LEVEL_01 : level;
        // Shrink targets are 90% of the level radius for the outer circle and two thirds of 95%
        // for the inner; radius 100 gives 90 and 95/3*2 = 62.
        int radius = getLevelRadiusCircleSize(rawRadius) - getLevelRadiusCircleSize(rawRadius)/10;
        int radius2 = getLevelRadiusCircleSize(rawRadius) - getLevelRadiusCircleSize(rawRadius)/20;
        PropertyValuesHolder holderUp = PropertyValuesHolder.ofFloat("OutsideCircleZoom", mOutsideCircleZoom, radius);
        PropertyValuesHolder holderBack = PropertyValuesHolder.ofFloat("InsideCircleZoom", mInsideCircleZoom, radius2/3*2);
        mEventValueAnimator = ObjectAnimator.ofPropertyValuesHolder(this,holderUp,holderBack).setDuration(100);
        mEventValueAnimator.setInterpolator(new AccelerateInterpolator());
        mEventValueAnimator.addListener(mZoomOutAnimatorListener);
        mEventValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                try {
                    final Float outsideStrokeWidth = (Float) animation.getAnimatedValue("OutsideCircleZoom");
                    mOutsideCircleZoom = outsideStrokeWidth.intValue();
                    final Float insideStrokeWidth = (Float)animation.getAnimatedValue("InsideCircleZoom");
                    mInsideCircleZoom = insideStrokeWidth.intValue();
                    invalidate();
                } catch (Exception e) {
                }
            }
        });
        mEventValueAnimator.start();
    }

    /**
     * The end of the grow step starts the shrink step at the latest volume level; the listener
     * below does the reverse, which forms the loop.
     */
    private Animator.AnimatorListener mZoomInAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            doAnimatorOutZoom(mVolumeLevel);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // cancel() also reports onAnimationEnd, and removing the listeners first keeps that
            // from starting the next step, so a cancel stops the loop.
            animation.removeAllListeners();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    private Animator.AnimatorListener mZoomOutAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            doAnimatorInZoom(mVolumeLevel);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animation.removeAllListeners();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    private int getCircleSize() {
        if(mCircleSize == 0){
            mCircleSize = getHeight();
        }
        return mCircleSize;
    }

    private int getRadiusCircleSize() {
        return getCircleSize() > 0 ? getCircleSize() / 2 : 0;
    }

    /**
     * Levels 01 and 02 both give half the circle radius and level 03 gives the full radius; any
     * other value gives 0. For height 200 that is 50, 50 and 100.
     */
    public int getLevelRadiusCircleSize(int level) {
        int radius = 0;
        if (level == VOLUME_LEVEL_01) {
            radius = getRadiusCircleSize() / 2;
        } else if (level == VOLUME_LEVEL_02) {
            radius = getRadiusCircleSize() / 2;
        } else if (level == VOLUME_LEVEL_03) {
            radius = getRadiusCircleSize();
        }
        return radius;
    }

    private void initLayout(){
        initDrawingPaint();
    }

    private void initDrawingPaint() {
        mRecordIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mOutsideCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Both circles share one color at alpha 100 of 255; where the inner circle is drawn over
        // the outer, the translucency stacks and looks stronger.
        mOutsideCirclePaint.setARGB(100,253,133,108);

        mInsideCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInsideCirclePaint.setARGB(100,253,133,108);
    }

    /**
     * Decodes a drawable resource at full size and scales it to w by h without filtering. Any
     * exception returns null, including a failed decode whose null bitmap makes the scale call
     * throw, and so does running out of memory.
     */
    public static Bitmap loadBitmapInResource(Resources res, int resId, int w, int h) {
        try {
            int sampleSize = 1;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPurgeable = true;
            options.inDither = true;
            Bitmap tempBitmap = BitmapFactory.decodeResource(res, resId, options);
            Bitmap bitmap = Bitmap.createScaledBitmap(tempBitmap, w, h, false);
            return bitmap;
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        canvas.save();

        // The circles are drawn only while recording and only once the view has a size. Both are
        // centred at half the height in x and y, so they sit in the square at the left edge.
        if(mIsRecordState == RECORD_VOLUME_PROGRESS){
            if (getWidth() > 0 && getHeight() > 0) {
                if(mCircleSize == 0){
                    mCircleSize = getHeight();
                }
                canvas.drawCircle(getRadiusCircleSize(), getRadiusCircleSize(), mOutsideCircleZoom, mOutsideCirclePaint);
                canvas.drawCircle(getRadiusCircleSize(), getRadiusCircleSize(), mInsideCircleZoom, mInsideCirclePaint);
            }
            canvas.restore();
        }

        super.onDraw(canvas);
    }

    /**
     * The isRunning check happens now, but the cancel itself runs later through
     * ThreadUtils.runOnUiThread; its listener removal then ends the loop.
     */
    private void stopAnimatorIn() {
        if (mEventValueAnimator != null && mEventValueAnimator.isRunning()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mEventValueAnimator.cancel();
                }
            });
        }
    }

    /**
     * Starting recording always begins a grow step at level 01; any other state cancels the
     * running animator.
     */
    public void setRecordState(int recordState) {
        mIsRecordState = recordState;
        AppLog.logInfo("RECORD_VOLUME : " + mIsRecordState);
        if(mIsRecordState == RECORD_VOLUME_PROGRESS){
            doAnimatorInZoom(VOLUME_LEVEL_01);
        } else{
            stopAnimatorIn();
        }

        // VOLUME_LEVEL_01, which is 1000, is passed here as a volume; getVolumeToLevel treats
        // exactly 1000 as 0, so the level resets to 01.
        mVolumeLevel = getVolumeToLevel(VOLUME_LEVEL_01);
        // The animator started above has already taken the previous zoom values as its start
        // points, so this reset shows only until its first update.
        mOutsideCircleZoom = 0;
        mInsideCircleZoom = 0;
    }

    public int IsRecordState() {
        return mIsRecordState;
    }

    /**
     * Forces the recording state without starting an animation, so the circles pulse only if a
     * loop from setRecordState is already running. The new level is used when the next step
     * starts.
     */
    public void setRecordVolume(int volume) {
        AppLog.logInfo("RECORD_VOLUME : " + RECORD_VOLUME_PROGRESS);
        mIsRecordState = RECORD_VOLUME_PROGRESS;
        AppLog.logInfo("setRecordGaugeProgress : setRecordVolume2");
        mVolumeLevel = getVolumeToLevel(volume);
    }

    /**
     * Buckets a volume: below 20 is level 01, 20 to 29 is level 02, and 30 and up is level 03,
     * with negatives and exactly 1000 becoming 0 first. For example, 25 gives 2000 and 45 gives
     * 3000.
     */
    public int getVolumeToLevel(int volume){
        int volumeLevel = 0;

        if(volume < 0 || volume == 1000){
            volume = 0;
        }

        if(volume < 20){ //low
            volumeLevel = VOLUME_LEVEL_01; //1000
        } else if(volume < 30){ //middle
            volumeLevel = VOLUME_LEVEL_02; //2000
        } else { //high
            volumeLevel = VOLUME_LEVEL_03; //3000
        }

        AppLog.logInfo("setRecordGaugeProgress - 볼륨 : " + volume + " mCurrentTopicLevel : " + volumeLevel);
        return volumeLevel;
    }
}
