/*
 * Reacts to a dialog closing on the classroom screen, choosing its action from the type given at
 * construction. Type 0 and the fallback type read a result code, while type 1 reads the bottom
 * view's record state.
 */
package app.coroutine

import android.content.DialogInterface
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.ClassRoomActivity
import dialog.ConfirmDialog
import com.brabezo.vena_talk.view.ClassRoomBottomView

class DialogDismissListener(val activity: ClassRoomActivity, val type: Int) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        when (type) {
            0 -> {
                val confirmDialog = activity.mConfirmDialog
                // Type 0 reads the activity's own mConfirmDialog, not the dismissed interface, and
                // does nothing for any result other than 1.
                if (confirmDialog.result == 1) {

                    if(activity.currentStep.step==3 && activity.canStepBack()){
                        activity.msgStartSpeak()
                    }else{
                        activity.stopSttAndTts()
                        activity.finish()
                    }
                }
            }
            1 -> {
                if (activity.findViewById<ClassRoomBottomView>(R.id.bottom_layout).recordState == 3000) {
                    activity.findViewById<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(2000, activity.currentStepForStepEnabled)
                } else {

                    activity.stopSttAndTts()
                }
            }
            else -> {
                // Any other type assumes the dismissed dialog is a ConfirmDialog; a result other
                // than 1 or -1 leaves the activity as it is.
                val confirmDialog = (di as ConfirmDialog)
                if (confirmDialog.result == 1) {
                    ClassRoomActivity.proceed(activity)
                } else if (confirmDialog.result == -1) {
                    activity.finish()
                }
            }
        }
    }
}
