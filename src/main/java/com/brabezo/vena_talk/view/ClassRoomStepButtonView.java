/*
 * Shows three step buttons in a row, labels each with its number and a string resource, and gives
 * each its own click listener object that receives this view. setStep marks the current step by
 * disabling its button and enabling the other two, inside ThreadUtils.runOnUiThread. The listener
 * set through setListener is kept in the public listener field.
 */
package com.brabezo.vena_talk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.model.ItemStep;

public class ClassRoomStepButtonView extends RelativeLayout {
    public StepButton step1Button = null;
    public StepButton step2Button = null;
    public StepButton step3Button = null;
    public boolean enabled = true;

    public StepListener listener;

    public Context context;

    public ClassRoomStepButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = inflate(getContext(), R.layout.class_room_step_button_view, this);

        step1Button = view.findViewById(R.id.button_step01);
        step2Button = view.findViewById(R.id.button_step02);
        step3Button = view.findViewById(R.id.button_step03);

        // Each button gets its number and its resource title once, here in the constructor.
        step1Button.setStepLabels("1", this.context.getString(R.string.step_button_1));
        step2Button.setStepLabels("2", this.context.getString(R.string.step_button_2));
        step3Button.setStepLabels("3", this.context.getString(R.string.step_button_3));

        // Each click listener receives this view, which gives it the public listener field and the
        // buttons.
        step1Button.setOnClickListener(new StepBackClickListener(this));

        step2Button.setOnClickListener(new StepForwardClickListener(this));

        step3Button.setOnClickListener(new StepReplayClickListener(this));
    }

    public void setAllBlockView(boolean enabled) {
    }

    public void setListener(StepListener listener) {
        this.listener = listener;
    }

    public interface StepListener {
        void onClickStep01();

        void onClickStep02();

        void onClickStep03();
    }

    /**
     * A null step, or a step number outside 1 to 3, leaves every button as it was. Example: step 2
     * disables step2Button and enables the first and third.
     */
    public void setStep(ItemStep itemStep) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (itemStep != null) {
                    if (itemStep.getStep() == 1) {
                        step1Button.setEnabled(false);
                        step2Button.setEnabled(true);
                        step3Button.setEnabled(true);
                    } else if (itemStep.getStep() == 2) {
                        step1Button.setEnabled(true);
                        step2Button.setEnabled(false);
                        step3Button.setEnabled(true);
                    } else if (itemStep.getStep() == 3) {
                        step1Button.setEnabled(true);
                        step2Button.setEnabled(true);
                        step3Button.setEnabled(false);
                    }
                }
            }
        });

    }
}
