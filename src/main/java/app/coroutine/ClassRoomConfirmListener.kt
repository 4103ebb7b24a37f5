/*
 * Handles the closing of a ConfirmDialog in the class room. Result 1 continues with the two
 * strings given at construction, result -1 finishes the activity, and any other result does
 * nothing. The kind chooses how the activity continues.
 */
package app.coroutine

import android.content.DialogInterface
import kotlinx.coroutines.launch
import app.fileutil.AppLog
import com.brabezo.vena_talk.activity.ClassRoomActivity
import dialog.ConfirmDialog

class ClassRoomConfirmListener (private val activity: ClassRoomActivity,
                               private val first: String?,
                               private val second: String?,
                               private val kind: Int) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> {
                val confirmDialog = (dialog as ConfirmDialog)
                if (confirmDialog.getResult() == 1) {
                    activity.requestNextStep(first, second)
                    AppLog.logInfo("")

                } else if (confirmDialog.getResult() == -1) {
                    activity.finish()
                }
            }
            else -> {
                val dialog2 = dialog as ConfirmDialog

                if (dialog2.getResult() == 1) {
                    // Here nulls are passed on as empty strings, while kind 0 hands them to
                    // requestNextStep unchanged.
                    activity.coroutineScope.launch { startUserFirstCoroutine(activity, first ?: "", second ?: "") }
                } else if (dialog2.getResult() == -1) {
                    activity.finish()
                }
            }
        }
    }
}
