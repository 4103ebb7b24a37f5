/*
 * Delayed step that RecordBlockRunnable posts after an unblock: it makes the record button
 * clickable again and restores the normal mic icon only when neither the parent's request nor
 * recordBlocked is a block.
 */
package com.brabezo.vena_talk.view;

import app.fileutil.AppLog;
import com.brabezo.vena_talk.R;

public final class RecordBlockClickableRunnable implements Runnable {
   public final RecordBlockRunnable parent;

   @Override
   public void run() {
      if (parent.bottomView.recordingButton != null) {
         parent.bottomView.recordingButton.setClickable(true);
      }

      // recordBlocked is read as it stands when this runs rather than when the parent posted it.
      if (!parent.blocked && !parent.bottomView.recordBlocked) {
         AppLog.logInfo("setRecord block : " + parent.blocked + " isRecordBlock  : " + parent.bottomView.recordBlocked);
         if (parent.bottomView.micIcon != null) {
            parent.bottomView.micIcon.setBackgroundResource(R.drawable.icon_mic_n);
         }
      }

   }

   public RecordBlockClickableRunnable(RecordBlockRunnable re) {
      super();
      this.parent = re;
   }
}
