/*
 * Routes the closing of class-room dialogs to the ClassRoomActivity by the kind given at
 * construction. Kind 0 and the default branch read the ConfirmDialog passed in. Kind 1 ignores the
 * passed dialog and reads the activity's own summary report dialog instead. Results other than 1
 * and -1 leave the activity untouched.
 */
package app.coroutine

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.ClassRoomActivity
import dialog.ConfirmDialog

class ClassRoomDialogListener (private val activity: ClassRoomActivity,
                              private val kind: Int) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> {
                val confirmDialog = (dialog as ConfirmDialog)
                if (confirmDialog.getResult() == 1) {
                    activity.finish()

                } else if (confirmDialog.getResult() == -1) {
                    // Opens the system application details screen for this package, started for a
                    // result under the activity's settingsRequestCode.
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    intent.data = Uri.parse("package:" + activity.applicationContext.packageName)
                    activity.startActivityForResult(intent, activity.settingsRequestCode)
                }
            }
            1 -> {
                val summaryReportDialog = activity.mSummaryReportDialog

                if (summaryReportDialog.getResult() == -1) {
                    // While chatting is blocked, a result of -1 shows a loading progress dialog
                    // instead of finishing.
                    if (activity.chattingBlocked) {
                        val popupLoading = activity.getString(R.string.popup_loading)
                        activity.showProgressDialog(popupLoading)
                    } else {
                        activity.finish()
                    }
                } else if (summaryReportDialog.getResult() == 1) {
                    activity.startStep(4)
                }
            }
            else -> {
                val confirmDialog2 = (dialog as ConfirmDialog)
                if (confirmDialog2.getResult() == 1) {
                    ClassRoomActivity.retryAfterConfirm(activity)
                } else if (confirmDialog2.getResult() == -1) {
                    activity.finish()
                }
            }
        }
    }
}
