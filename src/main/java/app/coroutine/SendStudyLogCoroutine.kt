/*
 * Sends the study log only when the network is connected. It shows a loading dialog, awaits
 * activity.studyLogTask on activity.ioContext, then dismisses the dialog. Without network it
 * returns silently.
 */
package app.coroutine

import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.HomeActivity
import app.fileutil.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Sends the study log
suspend fun CoroutineScope.sendStudyLog(activity: HomeActivity) {
    // Check network connection
    if (!FileUtils.isNetworkConnected(activity.appContext))
        return

    val loadingMessage = activity.getString(R.string.popup_loading)
    activity.showProgressDialog(loadingMessage)

    val result = async(activity.ioContext) {
        activity.studyLogTask()
    }.await()

    activity.dismissProgress()

}
