/*
 * Forwards each integer frame of a ValueAnimator to a ProgressPoint and logs every value on the
 * way.
 */
package app.chat;

import android.animation.ValueAnimator;

import com.brabezo.vena_talk.view.ProgressPoint;

import java.util.Objects;

import app.fileutil.AppLog;

public final class ProgressPointUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressPoint progressPoint;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ProgressPoint point = this.progressPoint;
        // This cast needs an animator built from integer values, such as ValueAnimator.ofInt;
        // float frames would throw ClassCastException.
        int value = ((Integer) animation.getAnimatedValue()).intValue();
        // A listener built with a null point fails here, before logging or setProgress.
        Objects.requireNonNull(point);
        AppLog.logInfo("value : " + value);
        point.setProgress(value);
    }

    public ProgressPointUpdateListener(ProgressPoint point) {
        this.progressPoint = point;
    }
}
