/*
 * Applies a record block request to a ClassRoomBottomView, cancelling any pending re-enable first.
 * It never writes recordBlocked: the mic stays disabled if either this request or that flag is
 * set. Only when both are clear does the button go unclickable for delayMillis before
 * RecordBlockClickableRunnable makes it clickable again.
 */
package com.brabezo.vena_talk.view;

import app.fileutil.AppLog;
import com.brabezo.vena_talk.R;

public final class RecordBlockRunnable implements Runnable {
   public final ClassRoomBottomView bottomView;
   public final boolean blocked;

   @Override
   public void run() {
      if (bottomView.pendingRunnable != null) {
         bottomView.removeCallbacks(bottomView.pendingRunnable);
         bottomView.pendingRunnable = null;
      }

      AppLog.logInfo("setRecord block: " + blocked);
      AppLog.logInfo("setRecord isRecordBlock : " + bottomView.recordBlocked);
      // Example: after setRecordingState(1000) has set recordBlocked through the mic block,
      // setRecordBlock(false) still shows the disabled icon.
      if (blocked || bottomView.recordBlocked) {
         if (bottomView.micIcon != null) {
            AppLog.logInfo("setRecord isRecordBlock BBBBBCCC : " + bottomView.recordBlocked);
            bottomView.micIcon.setBackgroundResource(R.drawable.icon_mic_d);
         }
      } else {
         if (bottomView.recordingButton != null) {
            bottomView.recordingButton.setClickable(false);
         }

         bottomView.pendingRunnable = new RecordBlockClickableRunnable(this);
         // Stored so a later mic or record request can cancel it before it fires.
         bottomView.postDelayed(bottomView.pendingRunnable, bottomView.delayMillis);
      }

   }

   public RecordBlockRunnable(ClassRoomBottomView viewIn, boolean blockIn) {
      super();
      this.bottomView = viewIn;
      this.blocked = blockIn;
   }
}
