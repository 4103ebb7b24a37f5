/*
 * Click handler for a ClassRoomStepButtonView that calls the listener's onClickStep02 only while
 * the view's enabled flag is true. Every tap then clears the flag and posts a runnable that sets
 * it back after 1000 ms, so taps inside that window do nothing.
 */
package com.brabezo.vena_talk.view;

import android.view.View;

public final class StepForwardClickListener implements View.OnClickListener {
    public final ClassRoomStepButtonView stepView;

    public StepForwardClickListener(ClassRoomStepButtonView stepView) {
        this.stepView = stepView;
    }

    @Override
    public void onClick(View v) {
        try {
            if (stepView.enabled) {
                stepView.listener.onClickStep02();
            }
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
