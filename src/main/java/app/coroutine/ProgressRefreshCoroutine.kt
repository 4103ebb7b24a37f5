/*
 * Reloads the home screen's progress report. Without network, it shows a connection-lost alert and
 * returns. Otherwise it shows a loading dialog, awaits activity.progressReportCoroutine on
 * activity.ioContext, passes a non-null result to the ProgressLayout, and then dismisses the
 * dialog.
 */
package app.coroutine

import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.HomeActivity
import com.brabezo.vena_talk.layout.ProgressLayout
import app.fileutil.FileUtils
import dialog.ConnectionAlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Reload the progress report data
suspend fun CoroutineScope.progressRefreshData(activity: HomeActivity) {
    // Check network connection
    if (!FileUtils.isNetworkConnected(activity.appContext)) {
        ConnectionAlertDialog(activity.appContext).run {
            setMessage(activity.getString(R.string.alert_connection_is_lost))
            setOnDismissListener(SplashDismissListener2.HOME_CLOSE)
            // The alert is skipped while the activity is finishing.
            if (!activity.isFinishing) {
                show()
            }
        }
        return
    }

    val loadingMessage = activity.getString(R.string.popup_loading)
    activity.showProgressDialog(loadingMessage)

    val progressReportList = async(activity.ioContext) {
        activity.progressReportCoroutine()
    }.await()

    // A null list leaves the layout unchanged, but the loading dialog is still dismissed.
    if (progressReportList != null) {
        activity.findViewById<ProgressLayout>(R.id.progress_layout).setData(progressReportList)
    }

    activity.dismissProgress()
}
