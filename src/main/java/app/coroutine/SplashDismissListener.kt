/*
 * Handles dialogs closed on the splash screen, choosing by the kind given at construction. Kind 0
 * either finishes the activity or opens this app's system details screen. Any other kind ends the
 * process on result 1, and on -1 opens the app store before ending it.
 */
package app.coroutine

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.fileutil.AppLog
import com.brabezo.vena_talk.activity.SplashActivity
import dialog.ConfirmDialog

class SplashDismissListener (private val activity: SplashActivity,
                            private val kind: Int) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> {
                val confirmDialog = (dialog as ConfirmDialog)
                if (confirmDialog.getResult() == 1) {
                    activity.finish()
                } else if (confirmDialog.getResult() == -1) {
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    intent.data = Uri.parse("package:" + activity.applicationContext.packageName)
                    // If the settings screen cannot be started, the failure is only logged as a
                    // warning and the splash activity stays open.
                    try {
                        activity.startActivityForResult(intent, activity.settingsRequestCode)
                    } catch (e: Exception) {
                        Log.w("System.out", AppLog.formatWithCaller(e.toString()))
                    }
                }
            }
            else -> {
                val message = (dialog as ConfirmDialog)
                val result = message.getResult()
                if (result == 1) {
                    System.exit(0)
                } else if (result == -1) {
                    // openAppStore is called before the process exits.
                    activity.openAppStore()
                    System.exit(0)
                }
            }
        }
    }
}
