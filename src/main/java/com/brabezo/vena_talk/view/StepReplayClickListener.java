/*
 * Calls onClickStep03 on the ClassRoomStepButtonView's listener while its enabled flag is set,
 * then clears the flag and restores it after one second. The listener call sits outside the try,
 * so an exception from it escapes before the lock is applied.
 */
package com.brabezo.vena_talk.view;

import android.view.View;

public final class StepReplayClickListener implements View.OnClickListener {
    public final ClassRoomStepButtonView stepView;

    public StepReplayClickListener(ClassRoomStepButtonView stepView) {
        this.stepView = stepView;
    }

    @Override
    public void onClick(View v) {
        if (stepView.enabled) {
            stepView.listener.onClickStep03();
        }
        try {
            stepView.enabled = false;
            stepView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stepView.enabled = true;
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
