/*
 * Applies two blocked flags to a bottom view: each flag is stored on the view, and when the
 * matching icon exists it is either disabled and greyed or enabled in the accent colour. The speed
 * flag comes from busy, which the only constructor sets to false, so only the retry state differs
 * between instances.
 */
package app.chat;

import android.graphics.Color;

import com.brabezo.vena_talk.view.ClassRoomBottomView;

public final class BottomViewStateRunnable implements Runnable {

    @Override
    public final void run() {

        boolean isSpeed = false;
        isSpeed = busy;
        final boolean isObject = isSpeed;
        bottomView.speedBlocked = isObject;

        // A null speedIcon still gets speedBlocked set above; only the visual update is skipped.
        if (bottomView.speedIcon != null) {
            if (isObject == true) {
                bottomView.speedIcon.setEnabled(false);
                bottomView.speedIcon.setTextColor(Color.rgb(200, 200, 200));
            } else {
                bottomView.speedIcon.setEnabled(true);
                bottomView.speedIcon.setTextColor(Color.rgb(253, 133, 108));
            }
        }

        boolean isRetry = false;
        isRetry = locked;
        final boolean isRetryTarget = isRetry;
        bottomView.retryBlocked = isRetryTarget;

        // Same pattern for retry: retryBlocked is stored from locked before the null check. True
        // gives a disabled icon in (200,200,200) and false an enabled icon in (253,133,108).
        if (bottomView.pauseIcon != null) {
            if (isRetryTarget == true) {
                bottomView.pauseIcon.setEnabled(false);
                bottomView.pauseIcon.setTextColor(Color.rgb(200, 200, 200));
            } else {
                bottomView.pauseIcon.setEnabled(true);
                bottomView.pauseIcon.setTextColor(Color.rgb(253, 133, 108));
            }
        }

    }

    public final ClassRoomBottomView bottomView;

    public final boolean busy;

    public final boolean locked;

    public BottomViewStateRunnable(ClassRoomBottomView bottomView, boolean locked) {
        this.bottomView = bottomView;
        busy = false;
        this.locked = locked;
    }
}
