/*
 * Draws an indeterminate circular spinner that animates itself by calling invalidate at the end of
 * every onDraw. First comes an intro: a translucent disc grows from the centre, and then a
 * transparent hole opens inside it until only a 4 dp ring is left. The ring holds for 50 frames
 * and then disappears. Once the ring first reaches full thickness, a rotating arc in the solid
 * color is drawn. All animation state lives in public fields that each frame reads and advances.
 */
package com.brabezo.vena_talk.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * 원형 프로그레스 바
 */
public class ProgressBarCircular extends RelativeLayout {

    /**
     * Drawing color for the disc and the arc. setBackgroundColor overwrites it, so an
     * android:background attribute ends up here and not as the view's background.
     */
    public int color = Color.parseColor("#1E88E5");

    public ProgressBarCircular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Intro phase, which stops for good once expandDone is set. The translucent disc grows by
        // 1 px per frame until its radius reaches half the width.
        if(!expandDone){
            if(expandRadius < getWidth()/2.0F){
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.argb(128, Color.red(color), Color.green(color), Color.blue(color)));
                expandRadius = expandRadius >= getWidth()/2.0F ? getWidth()/2.0F : expandRadius + 1;
                canvas.drawCircle(getWidth()/2.0F, getHeight()/2.0F, expandRadius, paint);
            }
            else {
                // 반투명 원
                Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                // Drawing into an offscreen bitmap lets the CLEAR mode below erase only the disc's
                // own pixels.
                Canvas osc = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.argb(128, Color.red(color), Color.green(color), Color.blue(color)));
                osc.drawCircle(getWidth()/2.0F, getHeight()/2.0F, getHeight()/2.0F, paint);
                // 가운데 원 지우기
                Paint clearPaint = new Paint();
                clearPaint.setAntiAlias(true);
                clearPaint.setColor(getResources().getColor(android.R.color.transparent));
                clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                // Until loopCount reaches 50, the hole stops 4 dp short of the edge and leaves a
                // ring. After that it grows to the full radius and erases the ring.
                if(loopCount >= 50){
                    clearRadius = clearRadius >= getWidth()/2.0F ? getWidth()/2.0F : clearRadius + 1;
                }
                else {
                    clearRadius = clearRadius >= getWidth()/2.0F - dpToPx(4, getResources()) ? getWidth()/2.0F - dpToPx(4, getResources()) : clearRadius + 1;
                }
                osc.drawCircle(getWidth()/2.0F, getHeight()/2.0F, clearRadius, clearPaint);
                canvas.drawBitmap(bitmap, 0, 0, new Paint());
                // loopCount counts frames with the ring at full thickness. Its first increment
                // also starts the arc phase, so the ring and the arc are drawn together for a
                // while.
                if(clearRadius >= getWidth()/2.0F - dpToPx(4, getResources()))
                    loopCount += 1;
                if(clearRadius >= getWidth()/2.0F)
                    expandDone = true;
            }

        }

        // Arc phase, where the tail and head move in turns. Starting from sweep 1 at angle 0,
        // sweep grows 6 per frame until the frame it reaches 295. On that frame start moves to 6
        // and sweep drops to 289. From then on start gains 6 and sweep loses 6 each frame, so the
        // head stays at 295. When start hits 294 with sweep 1, lastStartAngle catches up and
        // growth restarts.
        if(loopCount > 0){
            if(startAngle == lastStartAngle){
                sweepAngle += 6;
            }
            if(sweepAngle >= 290 || startAngle > lastStartAngle){
                startAngle += 6;
                sweepAngle -= 6;
            }
            if(startAngle > lastStartAngle + 290){
                lastStartAngle = startAngle;
                startAngle = startAngle;
                sweepAngle = 1;
            }
            // The whole canvas turns a further 4 degrees per frame around the centre, on top of
            // the arc's own motion. Neither angle is ever wrapped back.
            rotationAngle += 4;
            canvas.rotate(rotationAngle, getWidth()/2.0F, getHeight()/2.0F);

            // 호 그리기
            Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas osc = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
            // With useCenter true this draws a filled wedge. The centre erase below turns it into
            // a 4 dp thick arc.
            osc.drawArc(new RectF(0, 0, getWidth(), getHeight()), startAngle, sweepAngle, true, paint);
            // 가운데 원 지우기
            Paint clearPaint = new Paint();
            clearPaint.setAntiAlias(true);
            clearPaint.setColor(getResources().getColor(android.R.color.transparent));
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            osc.drawCircle(getWidth()/2.0F, getHeight()/2.0F, getWidth()/2.0F - dpToPx(4, getResources()), clearPaint);
            canvas.drawBitmap(bitmap, 0, 0, new Paint());
        }
        // Requesting a redraw from inside onDraw schedules the next frame at once. This is the
        // only thing that advances the counters above.
        invalidate();
    }

    /**
     * Frame-to-frame animation state, changed only by onDraw. Angles are in degrees and radii in
     * pixels.
     */
    public float expandRadius = 0, clearRadius = 0;
    public int loopCount = 0;
    public boolean expandDone = false;
    public int sweepAngle = 1;
    public int startAngle = 0;
    public float rotationAngle = 0;
    public int lastStartAngle = 0;

    /**
     * 속성 설정
     */
    public void setAttributes(AttributeSet attrs){
        // 사이즈 설정
        setMinimumHeight(dpToPx(32, getResources()));
        setMinimumWidth(dpToPx(32, getResources()));

        // 색상 설정
        int backgroundAddress = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                "background", -1);
        // 속성값 있는 경우 색상 업데이트
        if(backgroundAddress != -1)
            setBackgroundColor(getResources().getColor(backgroundAddress));
        // 속성값 없는 경우 기본값 설정
        else{
            // hex 색상값 확인
            String hexColor = attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
                    "background");
            // hex 색상값이 있는 경우
            if(hexColor != null)
                setBackgroundColor(Color.parseColor(hexColor));
            // hex 색상값이 없는 경우
            else
                setBackgroundColor(Color.parseColor("#1E88E5"));
        }

        // Replaces the 32 dp minimum height set above with 3 dp. The 32 dp minimum width stays.
        setMinimumHeight(dpToPx(3, getResources()));
    }

    @Override
    public void setBackgroundColor(int color) {
        // The real background is always forced to transparent. The requested color is kept only as
        // the drawing color, so every call recolours the spinner.
        super.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        this.color = color;
    }

    /**
     * Scales dp by the display density and truncates, e.g. 3 dp at density 2.75 gives 8 px.
     */
    public final int dpToPx(float dp, Resources r) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                r.getDisplayMetrics());
    }
}
