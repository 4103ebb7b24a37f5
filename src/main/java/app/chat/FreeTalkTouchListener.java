/*
 * Feeds touches on any view it is attached to into the free-talk view's gestureDetector, and
 * returns the detector's answer as whether the touch was consumed.
 */
package app.chat;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.brabezo.vena_talk.view.FreeTalkChattingView;

public final class FreeTalkTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Stays false when the detector or the event is null, or when an exception is caught, so
        // such touches are reported as not consumed.
        boolean touchEvent = false;
        FreeTalkChattingView view;
        try {
            view = this.view;
            GestureDetector detector = view.gestureDetector;
            if (detector != null) {
                if (event != null) {
                    touchEvent = detector.onTouchEvent(event);
                }
            } else {
                touchEvent = false;
            }
        } catch (Exception e) {
            // ignored
        }

        return touchEvent;
    }

    public final FreeTalkChattingView view;

    public FreeTalkTouchListener(FreeTalkChattingView view) {
        this.view = view;
    }
}
