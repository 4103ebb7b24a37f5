/*
 * Forwards a click on a ClassRoomBottomView control to its listener as onRetryClicked, unless the
 * view's speedBlocked flag is set or no listener is attached.
 */
package com.brabezo.vena_talk.view;

import android.view.View;

public final class BottomActionClickListener implements View.OnClickListener {
    public final ClassRoomBottomView bottomView;

    public BottomActionClickListener(ClassRoomBottomView bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public void onClick(View v) {
        if (bottomView.speedBlocked) {
            return;
        }
        if (bottomView.listener != null) {
            bottomView.listener.onRetryClicked();
        }
    }
}
