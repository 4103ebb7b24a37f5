/*
 * Routes the result of a closed ConfirmDialog to the owning screen according to type. Type 0
 * closes the home screen on 1 or opens this app's system settings page on -1. Type 1 refreshes
 * topics on 1 or closes on -1. Other types continue login on 1 or close the splash screen on -1.
 */
package app.coroutine

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.fileutil.AppLog
import com.brabezo.vena_talk.activity.HomeActivity
import com.brabezo.vena_talk.activity.SplashActivity
import dialog.ConfirmDialog

/**
 * Types 0 and 1 require owner to be a HomeActivity, and any other type a SplashActivity. The
 * dialog must be a ConfirmDialog, or the cast throws. Only result values 1 and -1 act; any
 * other value does nothing.
 */
class ConfirmDismissListener(
    val owner: CommonActivity,
    val type: Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {

        when(type) {
            0 -> {
                val activity = owner as HomeActivity
                val result = (di as ConfirmDialog).result
                if (result == 1) {
                    activity.finish()
                } else if (result == -1) {
                    val intent: Intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    ).setData(Uri.parse("package:" + activity.applicationContext.packageName))
                    // The settings screen is started for result with the owner's
                    // settingsRequestCode, so the home screen's result handling receives it under
                    // that code when the user returns.
                    activity.startActivityForResult(intent, activity.settingsRequestCode)
                }
            }
            1 -> {
                val activity = owner as HomeActivity
                val result = (di as ConfirmDialog).result
                if (result == 1) {
                    activity.topicRefreshData()
                    AppLog.logInfo("")
                } else if (result == -1) {
                    activity.finish()
                }
            }
            else -> {
                val activity = owner as SplashActivity
                val result = (di as ConfirmDialog).result
                if (result == 1) {
                    activity.checkLoginAndNavigate()
                    AppLog.logInfo("")
                } else if (result == -1) {
                    activity.finish()
                }
            }
        }
    }
}
