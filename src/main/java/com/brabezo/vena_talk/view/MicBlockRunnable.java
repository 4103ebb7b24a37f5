/*
 * Applies a mic block or unblock to a ClassRoomBottomView, first cancelling any pending re-enable.
 * A block shows the disabled mic icon at once; an unblock makes the record button unclickable and
 * posts MicBlockResetRunnable to undo that after delayMillis.
 */
package com.brabezo.vena_talk.view;

import app.fileutil.AppLog;
import com.brabezo.vena_talk.R;

public final class MicBlockRunnable implements Runnable {
   public final ClassRoomBottomView bottomView;
   public final boolean blocked;

   @Override
   public void run() {
      if (bottomView.pendingRunnable != null) {
         bottomView.removeCallbacks(bottomView.pendingRunnable);
         bottomView.pendingRunnable = null;
      }

      AppLog.logInfo("setRecord setMicBlock isRecordBlock : " + bottomView.recordBlocked);
      // Assigns blocked to recordBlocked and branches on the result, so the view's flag follows
      // the latest mic request.
      if (bottomView.recordBlocked = blocked) {
         if (bottomView.micIcon != null) {
            bottomView.micIcon.setBackgroundResource(R.drawable.icon_mic_d);
         }
      } else {
         if (bottomView.recordingButton != null) {
            bottomView.recordingButton.setClickable(false);
         }

         bottomView.pendingRunnable = new MicBlockClickableRunnable(this);
         bottomView.pendingRunnable = new MicBlockResetRunnable(this);
         // Kept in pendingRunnable so the next mic or record request can remove it; with
         // delayMillis 200 the button is clickable again 200 ms later.
         bottomView.postDelayed(bottomView.pendingRunnable, bottomView.delayMillis);
      }

   }

   public MicBlockRunnable(ClassRoomBottomView viewIn, boolean blockIn) {
      super();
      this.bottomView = viewIn;
      this.blocked = blockIn;
   }
}
