/*
 * Makes the record button clickable again and, only if neither the parent MicBlockRunnable's
 * request nor the bottom view's recordBlocked flag is a block, switches the mic icon back to its
 * normal image.
 */
package com.brabezo.vena_talk.view;

import app.fileutil.AppLog;
import com.brabezo.vena_talk.R;

public final class MicBlockClickableRunnable implements Runnable {
   public final MicBlockRunnable parent;

   @Override
   public void run() {
      if (parent.bottomView.recordingButton != null) {
         parent.bottomView.recordingButton.setClickable(true);
      }

      // recordBlocked is read as it stands when this runs rather than when the parent ran.
      if (!parent.blocked && !parent.bottomView.recordBlocked) {
         AppLog.logInfo("setRecord block : " + parent.blocked + " isRecordBlock  : " + parent.bottomView.recordBlocked);
         if (parent.bottomView.micIcon != null) {
            parent.bottomView.micIcon.setBackgroundResource(R.drawable.icon_mic_n);
         }
      }

   }

   public MicBlockClickableRunnable(MicBlockRunnable m) {
      super();
      this.parent = m;
   }
}
