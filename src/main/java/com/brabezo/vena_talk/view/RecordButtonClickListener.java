/*
 * Handles taps on the record button of a ClassRoomBottomView. Taps are ignored while recordBlocked
 * is set. Otherwise the button is made unclickable for the view's maxDelay, and the tap then
 * starts or stops recording depending on the WaveView's current state.
 */
package com.brabezo.vena_talk.view;

import android.view.View;

public final class RecordButtonClickListener implements View.OnClickListener {
    public final ClassRoomBottomView bottomView;

    public RecordButtonClickListener(ClassRoomBottomView bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public void onClick(View v) {
        if (bottomView.recordBlocked) {
            return;
        }

        // Block repeated taps on the record button for a short delay
        try {
            if (bottomView.recordingButton != null) {
                bottomView.recordingButton.setClickable(false);
            }
            // The re-enable runs on the view's message queue after maxDelay ms and reads
            // recordingButton again, so it skips a button that has since become null.
            bottomView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bottomView.recordingButton != null) {
                        bottomView.recordingButton.setClickable(true);
                    }
                }
            }, bottomView.maxDelay);
        } catch (Exception e) {
            // An exception while setting up the delay is only printed, and the tap is still routed
            // below.
            e.printStackTrace();
        }
        // Any state other than in-progress goes to onMicClicked. In-progress goes to
        // onClickStopRecording.
        if (bottomView.waveView.IsRecordState() != WaveView.RECORD_VOLUME_PROGRESS) {
            bottomView.setSpeedAndRetryBlock(true);
            bottomView.listener.onMicClicked();
        } else {
            bottomView.listener.onClickStopRecording();
        }
    }
}
