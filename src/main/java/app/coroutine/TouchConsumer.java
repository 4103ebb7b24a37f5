/*
 * Claims every touch as handled, so the touched view's own touch handling never runs.
 */
package app.coroutine;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumer implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        return true;
    }
}
