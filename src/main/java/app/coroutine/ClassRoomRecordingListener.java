/*
 * Forwards recording and retry block signals to the class-room bottom bar, but only while the exam
 * step layout is visible (visibility 0). At any other visibility both callbacks do nothing.
 */
package app.coroutine;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.activity.ClassRoomActivity;
import com.brabezo.vena_talk.model.ChattingFreeTalkListener;
import com.brabezo.vena_talk.view.ClassRoomBottomView;

public final class ClassRoomRecordingListener implements ChattingFreeTalkListener.Listener {
    public final ClassRoomActivity activity;

    public ClassRoomRecordingListener(ClassRoomActivity classRoomActivity) {
        this.activity = classRoomActivity;
    }

    @Override
    public final void onRecordingBlock(boolean z) {
        // Passes the inverse of z, so z true calls setRecordBlock(false).
        if (((ConstraintLayout) this.activity.findView(R.id.exam_step_layout)).getVisibility() == 0) {
            ((ClassRoomBottomView) this.activity.findView(R.id.bottom_layout)).setRecordBlock(!z);
        }
    }

    @Override
    public final void onRetryBlock(boolean z) {
        if (((ConstraintLayout) this.activity.findView(R.id.exam_step_layout)).getVisibility() == 0) {
            // z true always blocks the retry menu. z false blocks it only when the step is not
            // enabled: for example, isStepEnabled() true gives setRetryMenuBlock(false).
            if (z) {
                ((ClassRoomBottomView) this.activity.findView(R.id.bottom_layout)).setRetryMenuBlock(true);
            } else {
                ((ClassRoomBottomView) this.activity.findView(R.id.bottom_layout)).setRetryMenuBlock(!this.activity.isStepEnabled());
            }
        }
    }
}
