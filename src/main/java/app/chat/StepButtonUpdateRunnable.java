/*
 * Sets the click and selection state of three step buttons from three step records, in two passes.
 * The first pass makes each button clickable and selected only when its record's step equals the
 * button's number. The second pass changes clickability alone. The first button becomes clickable
 * for any step above -1. Each later button is clickable only when the previous record's
 * step_complete is 1 and its own step is above -1.
 */
package app.chat;

import app.fileutil.AppLog;

import com.brabezo.vena_talk.model.ItemStep;
import com.brabezo.vena_talk.view.ClassRoomStepButtonView;

public final class StepButtonUpdateRunnable implements Runnable {

    @Override
    public final void run() {
        final ItemStep target1 = this.step01;
        final ItemStep target2 = this.step02;
        final ItemStep target3 = this.step03;

        AppLog.logInfo("step01.getStep() : " + target1.getStep());
        AppLog.logInfo("step02.getStep() : " + target2.getStep());
        AppLog.logInfo("step02.getStep() : " + target3.getStep());


        // A button is clickable and selected only when its step has been loaded with its number.
        if (target1.getStep() == 1) {
            buttonView.step1Button.setClickable(true);
            buttonView.step1Button.setSelected(true);
        } else {
            buttonView.step1Button.setClickable(false);
            buttonView.step1Button.setSelected(false);
        }

        if (target2.getStep() == 2) {
            buttonView.step2Button.setClickable(true);
            buttonView.step2Button.setSelected(true);
        } else {
            buttonView.step2Button.setClickable(false);
            buttonView.step2Button.setSelected(false);
        }

        if (target3.getStep() == 3) {
            buttonView.step3Button.setClickable(true);
            buttonView.step3Button.setSelected(true);
        } else {
            buttonView.step3Button.setClickable(false);
            buttonView.step3Button.setSelected(false);
        }

        if (target1 == null || target2 == null || target3 == null) {

        } else {
            // From here only clickability changes, so a button can end up clickable but not
            // selected. Example: a step01 with step 0 fails the first pass, leaving it neither
            // selected nor clickable, then becomes clickable because 0 > -1.
            if (target1.getStep() > -1) {
                buttonView.step1Button.setClickable(true);
            }

            // Button 2 is set to unclickable whenever step01's step_complete is not 1, overriding
            // any clickable state from the first pass.
            if (target1.getStep_complete() == 1) {
                if (target2.getStep() > -1) {
                    buttonView.step2Button.setClickable(true);
                } else {
                    buttonView.step2Button.setClickable(false);
                }
            } else {
                buttonView.step2Button.setClickable(false);
            }

            // Example: a step02 with step_complete 0 keeps button 3 unclickable even when
            // step03.getStep() is 3. Button 3 stays selected from the first pass.
            if (target2.getStep_complete() == 1) {
                if (target3.getStep() > -1) {
                    buttonView.step3Button.setClickable(true);
                } else {
                    buttonView.step3Button.setClickable(false);
                }
            } else {
                buttonView.step3Button.setClickable(false);
            }
        }
    }

    public final ClassRoomStepButtonView buttonView;

    public final ItemStep step01;

    public final ItemStep step02;

    public final ItemStep step03;

    public StepButtonUpdateRunnable(ClassRoomStepButtonView buttonView, ItemStep step01, ItemStep step02, ItemStep step03) {
        this.buttonView = buttonView;
        this.step01 = step01;
        this.step02 = step02;
        this.step03 = step03;
    }
}
