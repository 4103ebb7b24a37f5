/*
 * Builds the report from one layout and keeps its main views and several public flags for the code
 * that fills it. The close buttons share closeClickListener and the retry button uses
 * RetryClickListener. Both go through close, which stores the result before dismissing.
 * dismissReport switches from loading to result on the UI thread, and DonutProgress draws the
 * points ring as an arc.
 */
package dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.model.ItemLessonTopic;

import java.util.ArrayList;

import app.fileutil.AppLog;

/**
 * The end-of-lesson report: a loading view while the results are analysed and uploaded, then the
 * result view (grade rows, total grade, feedback and buttons). getResult() tells the dismiss
 * listener how it was closed: -1 close, 1 retry (go on to the next round), 0 closed otherwise.
 */
public class SummaryReportDialog extends Dialog {

    /**
     * Kept so that getResString can resolve strings.
     */
    public final Context mContext;
    public View loadingView;
    public View resultView;
    public LinearLayout itemLayout;
    public DonutProgress donutProgress;

    /**
     * None of these flags, nor topicList, is read inside this class; they are state for the code
     * that fills the report.
     */
    public boolean isOverTimeSubmit = false;
    public boolean isAllOpen = false;
    public boolean isTopicCompleted = false;
    public boolean isCurrentTopicFirst = false;
    public ArrayList<ItemLessonTopic> topicList = new ArrayList<>();

    private int result = 0;

    /** Closes the report with result -1 (the close buttons). */
    public final View.OnClickListener closeClickListener = v -> close(-1);

    public SummaryReportDialog(Context context) {
        super(context);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_summary_report);
        this.loadingView = findViewById(R.id.summary_loading_layout);
        this.resultView = findViewById(R.id.summary_result_layout);
        this.itemLayout = findViewById(R.id.summary_item_layout);
        this.donutProgress = findViewById(R.id.donut_progress);
    }

    /** Stores the result and closes the report. */
    public void close(int value) {
        this.result = value;
        dismiss();
    }

    /**
     * Sets the result without closing, for a caller that dismisses the report some other way.
     */
    public void setResult(int value) {
        this.result = value;
    }

    /** -1 close, 1 retry, 0 closed without a button. */
    public int getResult() {
        return this.result;
    }

    /** Ends the loading state: the loading view is hidden and the result view shown. */
    public void dismissReport() {
        ViewSwitchRunnable runnable = new ViewSwitchRunnable(this);
        // Posting to the decor view runs the switch on the UI thread after pending work. Without a
        // window it runs at once on the calling thread.
        View decor = getWindow() != null ? getWindow().getDecorView() : null;
        if (decor != null) {
            decor.post(runnable);
        } else {
            runnable.run();
        }
    }

    public String getResString(int resId) {
        return mContext.getString(resId);
    }

    public void setImage(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public void log(String text) {
        AppLog.logInfo("SummaryReportDialog : " + text);
    }

    /** A ring that fills from one percentage to another. */
    public static class DonutProgress extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        /**
         * Percent of a full circle; 100 draws a full ring.
         */
        private float progress = 0f;

        public DonutProgress(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(8f);
            paint.setColor(Color.rgb(253, 133, 108));
        }

        public float getProgress() {
            return progress;
        }

        /** Animates the ring from `from` to `to` percent; `onEnd` (may be null) runs at the end. */
        public void startProgress(int from, int to, Runnable onEnd) {
            // from and to are percent values, animated over 600 ms; each frame stores the value
            // and redraws the ring.
            ValueAnimator animator = ValueAnimator.ofFloat(from, to);
            animator.setDuration(600);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
                // onEnd runs from the update listener once the animated fraction reaches 1, which
                // is on the last frame.
                if (onEnd != null && a.getAnimatedFraction() >= 1f) {
                    onEnd.run();
                }
            });
            animator.start();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The oval is inset by the stroke width so that the stroke stays inside the view's
            // bounds.
            float inset = paint.getStrokeWidth();
            oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise: progress 25 sweeps
            // 90 degrees and 100 sweeps the full circle.
            canvas.drawArc(oval, -90f, 360f * progress / 100f, false, paint);
        }
    }
}
