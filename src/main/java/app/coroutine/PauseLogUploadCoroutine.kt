/*
 * After two minutes, shows a progress dialog and requests an analysis on the activity's
 * dispatcher. If a result comes back, it saves the study log, hands the returned message to
 * launchHandler and clears hasStarted. A null result skips all three.
 */
package app.coroutine

import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.ClassRoomActivity
import kotlinx.coroutines.CoroutineScope

class PauseLogUploadCoroutine(private val activity: ClassRoomActivity) {

    suspend fun run(coroutineScope: CoroutineScope) {
        // 120 * 1000 ms is 120 seconds. Cancelling the calling coroutine during this wait stops
        // the upload.
        delay(120 * 1000L)
        val msg = activity.getString(R.string.sending_log_file)
        activity.showProgressDialog(msg)
        val ra = coroutineScope.async(activity.coroutineDispatcher) {
            ClassRoomActivity.requestAnalysis(activity)
        }.await()
        if (ra != null) {
            val message = ClassRoomActivity.saveStudyLog(activity, ra)
            ClassRoomActivity.launchHandler(activity,message)
            activity.hasStarted = false

        }
    }

}
