/*
 * Delayed step that MicBlockRunnable posts after an unblock: it makes the record button clickable
 * again and restores the normal mic icon when the parent was not a block.
 */
package com.brabezo.vena_talk.view;

import com.brabezo.vena_talk.R;

public final class MicBlockResetRunnable implements Runnable {
   public final MicBlockRunnable parent;

   @Override
   public void run() {
      if (parent.bottomView.recordingButton != null) {
         parent.bottomView.recordingButton.setClickable(true);
      }

      // Unlike MicBlockClickableRunnable, recordBlocked is not rechecked here.
      if (!parent.blocked && parent.bottomView.micIcon != null) {
         parent.bottomView.micIcon.setBackgroundResource(R.drawable.icon_mic_n);
      }

   }

   public MicBlockResetRunnable(MicBlockRunnable m) {
      super();
      this.parent = m;
   }
}
