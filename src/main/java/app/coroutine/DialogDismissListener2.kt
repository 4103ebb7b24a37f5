/*
 * Reacts when a confirmation dialog closes, branching on the type given at construction. With type
 * 0, the result of the dismissed dialog decides whether ClassRoomActivity retries a recording or
 * finishes. Otherwise, a result of 1 from the stored ConfirmDialog clears the user in AppConfig
 * and the saved token, then restarts the app.
 */
package app.coroutine

import android.content.DialogInterface
import com.brabezo.vena_talk.activity.ClassRoomActivity
import com.brabezo.vena_talk.layout.SettingLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dialog.ConfirmDialog
import app.core.AppConfig
import app.fileutil.AppLog

// type 0: confirm dialog shown by ClassRoomActivity; otherwise: logout confirmation in SettingLayout
class DialogDismissListener2 : DialogInterface.OnDismissListener {
    /**
     * activity and etc are untyped, and onDismiss casts them by type, so a pair that doesn't match
     * type throws ClassCastException at dismissal.
     */
    val activity: Any?
    val etc: Any?
    val type: Int

    constructor(activity: Any?, etc: Any?, type: Int) {
        this.activity = activity
        this.etc = etc
        this.type = type
    }

    override fun onDismiss(dialog: DialogInterface?) {
        if (type == 0) {
            val activity: ClassRoomActivity = activity as ClassRoomActivity;
            val mp3Path: String = etc as String
            val confirmDialog = dialog as ConfirmDialog
            // Only 1 (retry) and -1 (close) act; any other result does nothing.
            if (confirmDialog.result == 1) {
                activity.retryRecording(mp3Path);
                AppLog.logInfo("");
            } else if (confirmDialog.result == -1) {
                activity.finish()
            }
        } else {
            // In this branch the dialog argument is ignored; the result comes from the
            // ConfirmDialog passed in as activity.
            val activity: ConfirmDialog = activity as ConfirmDialog;
            val settingLayout: SettingLayout = etc as SettingLayout
            if (activity.result == 1) {
                FirebaseCrashlytics.getInstance().log("Logout")
                AppLog.logUserInfo("logout : " + AppConfig.user.user_id)
                // Identity is cleared before restartApp, and KEY_LAST_LOGIN_TOKEN is blanked as
                // well.
                AppConfig.user.user_login_token = ""
                AppConfig.user.user_id = ""
                AppConfig.user.user_name = ""
                settingLayout.mConfig.putString("KEY_LAST_LOGIN_TOKEN", "")
                AppLog.logInfo("로그아웃 유무 : " + activity.result)
                settingLayout.restartApp()
            }
        }
    }
}
