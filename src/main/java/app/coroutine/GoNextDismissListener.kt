/*
 * Reads the choice stored in the dismissed ConfirmDialog; any result other than 1 or -1 leaves the
 * login screen as it is.
 */
package app.coroutine

import android.content.DialogInterface
import com.brabezo.vena_talk.activity.LoginActivity
import dialog.ConfirmDialog
import kotlinx.coroutines.launch

/**
 * Dismiss listener of the retry/close dialog shown when the sync after a successful login fails.
 * Retry (1) runs the post-login step again (sync check, then Intro or Home); close (-1) drops the
 * session and closes the login screen, like the retry/close dialog of the login call itself.
 */
class GoNextDismissListener(private val activity: LoginActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        // Any other DialogInterface here throws ClassCastException.
        val confirmDialog = dialog as ConfirmDialog
        if (confirmDialog.result == 1) {
            // The retry runs in the activity's mainScope, which is passed on as the step's scope.
            activity.mainScope.launch { GoNextActivity(activity).invoke(this) }
        } else if (confirmDialog.result == -1) {
            activity.clearSession()
            activity.finish()
        }
    }
}
