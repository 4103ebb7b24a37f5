/*
 * Reacts to the closing of a class-room dialog by reading the result the dialog stored and driving
 * the ClassRoomActivity from it. The kind given at construction decides which dialog type is
 * expected and what each result does, so the listener must be attached to the matching dialog;
 * results not listed leave the activity as it is.
 */
package app.coroutine

import android.content.DialogInterface
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.ClassRoomActivity
import com.brabezo.vena_talk.view.ClassRoomBottomView
import dialog.ConfirmDialog
import dialog.FreeTalkCompletedDialog

class ClassRoomCompletedListener (private val activity: ClassRoomActivity,
                                 private val kind: Int) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> {
                // The cast throws unless the dismissed dialog is a FreeTalkCompletedDialog, so
                // kind 0 may only be attached to that dialog.
                val freeTalkCompletedDialog = (dialog as FreeTalkCompletedDialog)

                if (freeTalkCompletedDialog.getResult() == 0) {
                    activity.startSpeaking()
                } else if (freeTalkCompletedDialog.getResult() == 2) {
                    activity.isBotReplyPending = true
                }
            }
            1 -> {
                val message = (dialog as ConfirmDialog)
                val result = message.getResult()

                if (result == 1) {
                    activity.startSpeaking()

                } else if (result == -1) {
                    activity.finish()
                }
            }
            2 -> {
                val confirmDialog = (dialog as ConfirmDialog)
                if (confirmDialog.getResult() == 1) {
                    ClassRoomActivity.resumeAfterConfirm(activity)
                } else if (confirmDialog.getResult() == -1) {
                    activity.finish()
                }
            }
            else -> {
                // Any other kind ignores the dialog; the bottom view is reset only while the
                // activity is not waiting for a response.
                if (!activity.isWaitingForResponse()) {
                    val bottomView = activity.findViewById<ClassRoomBottomView>(R.id.bottom_layout)
                    bottomView.setRecordingState(2000, activity.isStepEnabled())
                }
            }
        }
    }
}
