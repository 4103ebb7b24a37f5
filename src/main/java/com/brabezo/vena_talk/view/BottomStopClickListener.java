package com.brabezo.vena_talk.view;

import android.view.View;

public final class BottomStopClickListener implements View.OnClickListener {
    public final ClassRoomBottomView bottomView;

    public BottomStopClickListener(ClassRoomBottomView bottomView) {
        this.bottomView = bottomView;
    }

    /**
     * Ignored while retryBlocked is set. Otherwise it forwards to onClickStopRecording when a listener
     * is set.
     */
    @Override
    public void onClick(View v) {
        if (bottomView.retryBlocked) {
            return;
        }
        if (bottomView.listener != null) {
            bottomView.listener.onClickStopRecording();
        }
    }
}
