/*
 * Click handler for a ClassRoomStepButtonView that calls the listener's onClickStep01 only while
 * the view's enabled flag is true. It then clears the flag and posts a restore one second later,
 * so further taps within that second are dropped.
 */
package com.brabezo.vena_talk.view;

import android.view.View;

public final class StepBackClickListener implements View.OnClickListener {
    public final ClassRoomStepButtonView stepView;

    public StepBackClickListener(ClassRoomStepButtonView stepView) {
        this.stepView = stepView;
    }

    @Override
    public void onClick(View view) {
        try {
            if (stepView.enabled) {
                stepView.listener.onClickStep01();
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
